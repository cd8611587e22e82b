/*
 * Hosts the app's main screen: the constructor takes shared services from AppContainer, and
 * onCreate picks the root fragment, which is MainFragment once terms are accepted and the user is
 * logged in, and onboarding otherwise. The lifecycle callbacks tie the location service, recurring
 * check-ins, track manager and AppParamHandler to this activity while it is visible. Activity and
 * permission results go to the navigator and AppController. A back press goes to the navigator
 * first; if it is not handled, an exit dialog appears, and confirming it subscribes to the app's
 * exit event, which finishes the activity and ends the process.
 */
package com.telrerix.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.BaseActivity;
import app.command.AppParamHandler;
import com.telrerix.R;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import com.telrerix.ui.fragments.imagepicker.ImagePickerViewModel;
import app.account.AppController;
import app.core.AppsFlyerTracker;
import app.core.DynamicLinkHandler;
import app.di.AppContainer;
import app.dialog.MessageDialog;
import logging.AppLog;
import app.ui.main.MainController;
import app.ui.main.MainFragment;
import onboarding.OnboardingRootFragment;
import app.track.RecordedTrackManager;

public class MainActivity extends BaseActivity {

    private AppController permissionHandler;
    private LocationService locationTracker;
    private RecurringCheckinController recurringTaskManager;
    private MainController mainController;
    private RecordedTrackManager trackingController;

    /**
     * Runs at instantiation, before onCreate, so AppContainer must already be set up when the
     * system creates this activity.
     */
    public MainActivity() {
        permissionHandler = AppContainer.getInstance().getAppController();
        locationTracker = AppContainer.getInstance().getLocationService();
        recurringTaskManager = AppContainer.getInstance().getRecurringController();
        trackingController = AppContainer.getInstance().getTrackManager();
    }

    /**
     * The Void parameter lets this serve as the observer for the exit event; System.exit ends the
     * whole process, not just this activity.
     */
    private void exitApp(Void noArg) {
        finish();
        System.exit(0);
    }

    /**
     * The Bundle parameter only matches the dialog's listener shape and is ignored; nothing exits
     * until the exit event emits, and the observation follows this activity's lifecycle.
     */
    private void observeExitRequests(Bundle noArg) {
        AppContainer.getInstance().getAppEvents().getExitEvent().observe(this, this::exitApp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The navigator sees the result before AppController, and AppController gets only the
        // codes, not the returned data.
        getNavigator().onActivityResult(requestCode, resultCode, data);
        permissionHandler.onActivityResult(this, requestCode,  resultCode);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        if (fragment instanceof MainFragment){
            mainController = ((MainFragment) fragment).getMainController();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is shown only when the navigator reports that it did not consume the
        // press.
        if (!getNavigator().handleBackPressed(true)){
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.debug("MainActivity", "onCreate()");

        // Orientation is requested before super.onCreate and before the layout is inflated.
        if (permissionHandler.isLoggedIn()){
            setOrientationLocked(true);
        }

        // The saved state is only restored when the image picker allows it
        if (AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class).isLoading()){
            super.onCreate(savedInstanceState);
        } else {
            // With null, the fragment manager restores no fragments, so the containsFragment check
            // below starts from an empty stack.
            super.onCreate(null);
        }
        initLayout(
                R.layout.activity_main,
                R.id.drawer_layout,
                R.id.drawer,
                R.id.main_container,
                R.id.coordinator_layout,
                R.id.appBar,
                R.id.toolbar
        );

        getToolbarController().setBackButtonVisible(false);

        if (permissionHandler.isTermsAccepted() && permissionHandler.isLoggedIn()) {
            // Avoids stacking a second MainFragment when restored state already brought one back.
            if (!getNavigator().containsFragment(MainFragment.class)) {
                getNavigator().setRootFragment(new MainFragment());
            }
        } else {
            // Onboarding becomes the root if either terms or login is missing.
            getNavigator().setRootFragment(new OnboardingRootFragment());
        }

        // Launch links are handled after the root fragment exists, so any navigation they trigger
        // has a stack to work on.
        DynamicLinkHandler.handleLaunch(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Each new intent goes in turn to dynamic links, deep-link attribution and the app action
        // handler.
        DynamicLinkHandler.handleIntent(this, intent);
        AppsFlyerTracker.handleDeepLink(this, intent);
        AppParamHandler.getInstance().handleActionIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationTracker.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationTracker.onResume(this);
        // The activity stays attached from onResume until onStop, so during a pause without a stop
        // the services still hold it.
        recurringTaskManager.attachActivity(this);
        trackingController.setActivity(this);
        AppParamHandler.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationTracker.onAppBackgrounded();
        recurringTaskManager.detachActivity();
        trackingController.clearActivity();
        AppParamHandler.getInstance().detachController();
    }

    public MainController getMainController() {
        return mainController;
    }

    /**
     * True maps to SCREEN_ORIENTATION_USER, which follows the user's rotation setting; false maps
     * to NOSENSOR, which ignores the rotation sensor.
     */
    public void setOrientationLocked(boolean enabled){
        if (enabled){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    public void setMainController(MainController mainController) {
        this.mainController = mainController;
    }

    public void showExitDialog() {
        // The question changes while a track is recording; for example, isRecording true selects
        // close_app_when_tracking.
        MessageDialog dialog = MessageDialog.newInstanceFromResources(
                0,
                trackingController.isRecording() ? R.string.close_app_when_tracking : R.string.close_app_question,
                R.string.close,
                R.string.keep_open
        );
        // Confirming does not exit right away; it starts observing the exit event.
        dialog.setPositiveListener(this::observeExitRequests);
        dialog.show(getSupportFragmentManager(), "dlg");
    }

}
