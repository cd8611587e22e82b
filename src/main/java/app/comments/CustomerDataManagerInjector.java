/*
 * Static setters that assign each injected dependency of a CustomerDataManager. The class sits in
 * the same package because those fields are protected, and each setter overwrites its field
 * without checking for null.
 */
package app.comments;

import android.content.Context;

import app.account.AccountManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.download.RoutesDataStorage;
import app.social.SocialManager;

public final class CustomerDataManagerInjector {

    /**
     * Every setter follows this shape: the target instance first, then the value to store.
     */
    public static void setSessionManager(CustomerDataManager object, AccountManager x) {
        object.sessionManager = x;
    }

    public static void setContext(CustomerDataManager object, Context x) {
        object.context = x;
    }

    public static void setDatabase(CustomerDataManager object, AppDatabaseManager x) {
        object.database = x;
    }

    public static void setEventBus(CustomerDataManager object, DelayedDispatcher x) {
        object.eventBus = x;
    }

    public static void setAppExecutors(CustomerDataManager object, AppExecutors x) {
        object.appExecutors = x;
    }

    public static void setBackend(CustomerDataManager object, RoutesDataStorage x) {
        object.backend = x;
    }

    public static void setCheckinManager(CustomerDataManager object, SocialManager x) {
        object.checkinManager = x;
    }
}
