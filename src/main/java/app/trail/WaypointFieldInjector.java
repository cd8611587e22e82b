/*
 * Static setters that each write one collaborator into the protected fields of a WaypointManager,
 * which are reachable because both classes share a package. None of the setters checks for null or
 * checks whether a field is already set.
 */
package app.trail;

import android.content.Context;

import app.account.AccountManager;
import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.download.RoutesDataStorage;

public final class WaypointFieldInjector {
  public static void setSettings(WaypointManager instance, AccountManager value) {
    instance.settings = value;
  }

  public static void setExecutors(WaypointManager instance, AppExecutors value) {
    instance.executors = value;
  }

  public static void setDao(WaypointManager instance, CommentRepository value) {
    instance.dao = value;
  }

  /**
   * The WaypointManager constructor reads context right after
   * AppContainer.getInstance().inject(this), so this field must be filled during that call.
   */
  public static void setContext(WaypointManager instance, Context value) {
    instance.context = value;
  }

  public static void setCacheStore(WaypointManager instance, CustomerDataManager value) {
    instance.cacheStore = value;
  }

  public static void setDbProvider(WaypointManager instance, AppDatabaseManager value) {
    instance.dbProvider = value;
  }

  public static void setEventBus(WaypointManager instance, DelayedDispatcher value) {
    instance.eventBus = value;
  }

  public static void setPhotoStore(WaypointManager instance, RoutesDataStorage value) {
    instance.photoStore = value;
  }
}
