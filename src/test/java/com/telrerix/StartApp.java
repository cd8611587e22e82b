package com.telrerix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.telrerix.internals.backend.AppBackend;

/**
 * The start command: Robolectric creates the application named in the manifest, then this
 * starts the backend stand-in (unless one is up) and points the app at it through its backend
 * settings, launches the manifest's launcher activity, idles the main looper, prints the texts
 * on screen and writes a PNG of the window to target/screenshots/start.png.
 * Not part of the default test run (its name does not end in Test); run it with
 *   mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  @SuppressWarnings("unchecked")
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppBackend.point();
    System.out.println("Application: " + context.getClass().getName());
    bindLocalServices(context);
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    try (ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(launcher, launch).setup()) {
      ShadowLooper.idleMainLooper();
      Activity activity = controller.get();
      View window = activity.getWindow().getDecorView();
      System.out.println("Activity: " + launcher.getName() + ", texts on screen:");
      printTexts(window);

      Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
      window.draw(new Canvas(bitmap));
      File out = new File("target/screenshots/start.png");
      out.getParentFile().mkdirs();
      try (OutputStream os = new FileOutputStream(out)) {
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
      }
      System.out.println(bitmap.getWidth() + "x" + bitmap.getHeight() + " px written to " + out.getAbsolutePath());
    }
  }

  /**
   * As Android does on bindService: creates each of the app's own services and hands its binder to
   * whoever binds it (Robolectric otherwise connects with a null binder).
   */
  @SuppressWarnings("unchecked")
  public static void bindLocalServices(Context context) throws Exception {
    PackageInfo info = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
    for (ServiceInfo service : info.services) {
      Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
      Service created = Robolectric.buildService(type).create().get();
      IBinder binder = created.onBind(new Intent(context, type));
      if (binder != null) {
        shadowOf((Application) context)
            .setComponentNameAndServiceForBindService(new ComponentName(context, type), binder);
      }
    }
  }

  private static void printTexts(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
