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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.SignupFragment;
import app.ui.main.MainFragment;
import onboarding.LocationPermissionFragment;
import onboarding.OnboardingRootFragment;
import onboarding.RootContainerFragment;

import com.telrerix.internals.backend.AppBackend;

/**
 * The start command: Robolectric creates the application named in the manifest, then this
 * starts the backend stand-in (unless one is up) and points the app at it through its backend
 * settings, launches the manifest's launcher activity, idles the main looper, prints the texts
 * on screen and writes a PNG of the window to target/screenshots/start.png.
 * With -Dstart.onboarded=true it first goes through the onboarding as a person does: taps the
 * area under "Next" on each page, signs up on the sign-in page (a new user on the backend
 * stand-in), grants location on the last page and taps allow; the PNG then shows the main screen.
 * Not part of the default test run (its name does not end in Test); run it with
 *   mvn -B test -Dtest=StartApp [-Dstart.onboarded=true]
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
    if (Boolean.getBoolean("start.onboarded")) {
      // A first start through the onboarding; the app is then closed and started again.
      try (ActivityController<? extends Activity> first = Robolectric.buildActivity(launcher, launch).setup()) {
        walkOnboarding((FragmentActivity) first.get());
        System.out.println("Onboarding done, screens: " + screens((FragmentActivity) first.get()));
      }
      ShadowLooper.idleMainLooper();
    }
    try (ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(launcher, launch).setup()) {
      ShadowLooper.idleMainLooper();
      Activity activity = controller.get();
      if (Boolean.getBoolean("start.onboarded")) {
        screen = activity.getWindow().getDecorView();
        shown = (FragmentActivity) activity;
        waitFor(() -> hasMainFragment(shown), 60_000);
      }
      ShadowLooper.idleMainLooper();
      System.out.println("Main looper idle: " + shadowOf(Looper.getMainLooper()).isIdle());
      View window = activity.getWindow().getDecorView();
      System.out.println("Activity: " + launcher.getName() + ", screens: " + screens((FragmentActivity) activity) + ", texts on screen:");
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

  /**
   * Taps through the onboarding pages with the app's own views until the main screen is the root.
   */
  private static void walkOnboarding(FragmentActivity activity) {
    screen = activity.getWindow().getDecorView();
    shown = activity;
    ViewPager pager = activity.findViewById(R.id.pager);
    String name = "hiker" + System.currentTimeMillis();
    // A person taps again only once the page has come to rest.
    boolean[] moving = new boolean[1];
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        moving[0] = state != ViewPager.SCROLL_STATE_IDLE;
      }
    });
    while (isAdded(activity, OnboardingRootFragment.class)) {
      int position = pager.getCurrentItem();
      Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
      System.out.println("Onboarding page " + position + ": " + page.getClass().getSimpleName());
      if (page instanceof RootContainerFragment) {
        // The sign-up form shows once the app's start work is done (the wait dialog is gone).
        waitFor(() -> findSignup(page) != null && findSignup(page).getView() != null
            && activity.findViewById(R.id.signUpButton).isShown(), 120_000);
        View form = findSignup(page).getView();
        ((TextView) form.findViewById(R.id.username)).setText(name);
        ((TextView) form.findViewById(R.id.email)).setText(name + "@example.com");
        ((TextView) form.findViewById(R.id.password)).setText("walk-" + name);
        ((ViewGroup) form.findViewById(R.id.termsOfService)).getChildAt(0).performClick();
        settle();
        form.findViewById(R.id.signUpButton).performClick();
      } else if (page instanceof LocationPermissionFragment) {
        // As the person answers the system's question with allow.
        shadowOf(activity.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION);
        page.getView().findViewById(R.id.allowButton).performClick();
        // The main screen becomes the root; the app may open another screen over it.
        waitFor(() -> !isAdded(activity, OnboardingRootFragment.class), 60_000);
        break;
      } else {
        page.getView().findViewById(R.id.bottomPanelSpacer).performClick();
      }
      waitFor(() -> pager.getCurrentItem() != position && !moving[0] || !isAdded(activity, OnboardingRootFragment.class), 30_000);
    }
    settle();
  }

  private static Fragment findSignup(Fragment page) {
    for (Fragment container : page.getChildFragmentManager().getFragments()) {
      Fragment child = container.getChildFragmentManager().findFragmentByTag(SignupFragment.class.getSimpleName());
      if (child != null) {
        return child;
      }
    }
    return null;
  }

  private static String screens(FragmentActivity activity) {
    StringBuilder names = new StringBuilder();
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      names.append(names.length() > 0 ? ", " : "").append(fragment.getClass().getSimpleName())
          .append(fragment.isResumed() ? " (resumed)" : "");
    }
    return names.toString();
  }

  private static boolean isAdded(FragmentActivity activity, Class<? extends Fragment> type) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment) && fragment.isAdded()) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasMainFragment(FragmentActivity activity) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof MainFragment && fragment.isResumed()) {
        return true;
      }
    }
    return false;
  }

  /** Runs the main looper, letting the clock move, while the app's background work goes on. */
  private static void waitFor(BooleanSupplier condition, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        ViewPager pager = screen.findViewById(R.id.pager);
        throw new AssertionError("the app did not move on within " + timeoutMillis + " ms; screens: "
            + screens(shown) + (pager != null ? ", page " + pager.getCurrentItem() : ""));
      }
      settle();
    }
  }

  /** The window, drawn on each settle as a device's screen does (scrolls advance as they draw). */
  private static View screen;
  private static FragmentActivity shown;

  private static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    if (screen.getWidth() > 0) {
      screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
    try {
      Thread.sleep(50);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    ShadowLooper.idleMainLooper();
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
