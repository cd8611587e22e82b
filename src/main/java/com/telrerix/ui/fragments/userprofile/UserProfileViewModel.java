/*
 * Holds an editable copy of the user profile, plus a username and email, for the profile screens.
 * It also forwards navigation requests to the root fragment. initProfile must run before any
 * setter or photo loader, because these write into the profile copy; updateAccount then sends the
 * fields to the account manager. startObserving and stopObserving register and unregister both the
 * controller's events and this object's bus subscriptions. The subscriptions refresh waypoints,
 * refresh the controller or navigate back. Photo and cover images are compressed on the disk
 * executor, stored in the profile copy and posted as bitmaps through LiveData.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.UserProfilePrivate;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;

import app.command.UserProfileHelper;

import app.core.AppExecutors;
import app.core.BitmapUtils;

import app.dialog.DialogUtils;

import app.di.AppContainer;

import app.ui.main.MainController;

import events.ChangedEvent;
import events.DownloadsRefreshEvent;
import events.ProfileRefreshEvent;
import events.ReloadEvent;
import events.ResetEvent;

import base.MainControllerFragment;

import app.core.DelayedDispatcher;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the editable profile draft, username and email for the profile screens, and relays bus
 * events to the root fragment or the controller.
 */
public class UserProfileViewModel {

    private Context context;
    private MainControllerFragment fragment;
    /**
     * Set only when the given fragment is a UserProfileRootFragment; the show methods and
     * resetPassword use it without a null check, while the event handlers check it.
     */
    private UserProfileRootFragment rootFragment;

    private AccountManager accountManager;
    private AppExecutors executors;
    private DataManager dataManager;

    private String username;
    /**
     * Null until initProfile and again after clearProfile; the setters and image loaders need it
     * non-null.
     */
    private UserProfilePrivate profile;
    private String email;

    private UserProfileController controller;
    private DelayedDispatcher eventBus;
    private MainController viewHost;
    /**
     * The guide that was open when this object was created; ResetEvent compares the currently
     * opened guide against it.
     */
    private Guide lastGuide;

    public UserProfileViewModel(Context context, MainControllerFragment fragment) {
        this.fragment = fragment;

        if (fragment instanceof UserProfileRootFragment) {
            this.rootFragment = (UserProfileRootFragment) fragment;
        }

        this.context = context;
        this.accountManager = AppContainer.getInstance().getAccountManager();
        AppContainer.getInstance().getAppExecutors();
        this.executors = AppContainer.getInstance().getAppExecutors();
        this.dataManager = AppContainer.getInstance().getDataManager();
        // Each view model creates its own profile controller bound to the same fragment.
        controller = new UserProfileController(this.fragment);

        lastGuide = dataManager.getOpenedGuide();

        eventBus = AppContainer.getInstance().getEventBus();
    }

    void setDisplayName(String displayName) {
        // The name is trimmed before it is stored, so a null argument throws NullPointerException.
        profile.setDisplayName(displayName.trim());
    }

    void setEmail(String email) {
        this.email = email;
    }

    void setFirstName(String firstName) {
        profile.setFirstName(firstName.trim());
    }

    void setPrivacyIsPublic(boolean privacyIsPublic) {
        profile.setPrivacyIsPublic(privacyIsPublic);
    }

    void setLastName(String lastName) {
        profile.setLastName(lastName.trim());
    }

    void setUsername(String username) {
        this.username = username;
    }

    /**
     * The host is also handed to the controller, so both use the same MainController.
     */
    public void setViewHost(MainController host) {
        this.viewHost = host;
        controller.setMainController(host);
    }

    void showProfileEditor() {
        rootFragment.openProfileEditor();
    }

    void showOverview() {
        rootFragment.openOverview();
    }

    void showSocialSettings() {
        rootFragment.openSocialSettings();
    }

    void showAccountSettings() {
        rootFragment.openAccountSettings();
    }

    void showTrips() {
        rootFragment.openTrips();
    }

    void showPhotos() {
        rootFragment.openPhotos();
    }

    void showFavorites() {
        rootFragment.openFavorites();
    }

    void showPurchases() {
        rootFragment.openPurchases();
    }

    void showNotes() {
        rootFragment.openNotes();
    }

    void showCheckins() {
        rootFragment.openCheckins();
    }

    void initProfile() {
        // Starts from a copy of the signed-in user's profile when one exists; otherwise it starts
        // from an empty profile.
        if (accountManager.isSignedIn() && accountManager.getUserProfile() != null) {
            profile = new UserProfilePrivate(accountManager.getUserProfile());
        } else {
            profile = new UserProfilePrivate();
        }
    }

    void clearProfile() {
        profile = null;
    }

    AccountManager getAccountManager() {
        return accountManager;
    }

    String getEmail() {
        return email;
    }

    String getUsername() {
        return username;
    }

    UserProfilePrivate getProfile() {
        return profile;
    }

    /**
     * Returns null when no view host has been set.
     */
    TrackPoint getTrackPoint() {
        if (viewHost != null) {
            return viewHost.getCurrentSession();
        }
        return null;
    }

    public List<Guide> getCustomRoutes() {
        return accountManager.getFavoriteItems();
    }

    /**
     * An empty list gives an empty string. One guide named A gives the warning followed by "
     * 'A'.". Three guides give the warning, ": ", and then each name on its own indented line,
     * separated by commas.
     */
    String buildSignOutWarning(List<Guide> guides) {

        String message = "";

        if (guides.size() > 0) {
            String warning = context.getString(R.string.sign_out_warning_guides);

            if (guides.size() == 1) {
                message = warning + " '" + guides.get(0).getDisplayName() + "'.";
            } else {
                // at most ten guide names are listed
                for (int i = 0; i < guides.size(); i++) {
                    // With twelve guides, ten names are listed and " etc." is appended instead of
                    // the last two.
                    if (i >= 10) {
                        message += " etc.";
                        break;
                    }

                    Guide guide = guides.get(i);

                    // A comma goes before every name except the first, because the message is
                    // still empty then.
                    if (message.length() > 0) {
                        message += ",";
                    }

                    message += "\n   " + "'" + guide.getDisplayName() + "'";
                }
                return warning + ": " + message;
            }
        }

        return message;
    }

    UserProfileController getController() {
        return controller;
    }

    /**
     * Reports whether sync is enabled on the account manager.
     */
    public boolean isLoggedIn() {
        return accountManager.isSyncEnabled();
    }
    
    /**
     * A ChangedEvent closes the current screen through the fragment's navigator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangedEvent event) {
        fragment.getNavigator().goBack();
    }

    public LiveData<StatusResult> getUserGuides() {
        return dataManager.getGuideLoader().signOut();
    }

    /**
     * The controller's events are registered first; the bus registration is skipped when already
     * registered, so repeated calls subscribe this object only once.
     */
    public void startObserving() {
        controller.registerEvents();

        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void stopObserving() {
        controller.unregisterEvents();

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Nothing happens when ensureOnline returns false; otherwise a progress indicator is shown
     * until handleResetPassword sees a finished result.
     */
    void resetPassword(String email) {

        boolean ok = UserProfileHelper.ensureOnline(context);

        if (!ok) {
            return;
        }

        rootFragment.showProgress();

        LiveData<StatusResult> resultData = accountManager.resetPassword(email);
        resultData.observeForever(result -> handleResetPassword(email, result));
    }


    private void handleResetPassword(String email, StatusResult result) {
        // Null and unfinished results are ignored, so progress stays visible until a finished
        // result arrives.
        if (result!=null && result.isFinished()) {

            rootFragment.hideProgress();

            if (result.isCompleted()) {
                // The email address is inserted into the localized message that tells the user
                // where the reset link was sent.
                String message = String.format(context.getString(R.string.a_link_to_change_your_password), email);
                DialogUtils.showMessage(context, context.getString(R.string.check_your_email), message, new DialogUtils.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // nothing
                    }
                });
            } else {
                UserProfileHelper.showLoginError(context, result, null, email);
            }
        }
    }

    LiveData<StatusResult> updateAccount() {
        // Sends the current username, email and profile copy.
        return accountManager.updateAccount(username, email, profile);
    }

    /**
     * Compression runs on the disk executor, so the result is delivered with postValue; observers
     * receive null when compression produces no bytes.
     */
    LiveData<Bitmap> loadPhotoAsync(Uri uri) {
        MediatorLiveData<Bitmap> photoData = new MediatorLiveData<>();
        executors.getDiskIO().execute(()-> loadPhoto(uri, photoData));
        return photoData;
    }

    LiveData<Bitmap> loadCoverAsync(Uri uri) {
        MediatorLiveData<Bitmap> photoData = new MediatorLiveData<>();
        executors.getDiskIO().execute(()-> loadCover(uri, photoData));
        return photoData;
    }

    private void loadPhoto(Uri uri, MediatorLiveData<Bitmap> photoData) {

        byte[] bytes = BitmapUtils.compressToFile(context, uri, 144, 0);
        if (bytes != null) {
            // The compressed bytes are stored in the profile copy before the bitmap is posted, so
            // a later updateAccount includes them.
            profile.setPhoto(bytes);
            photoData.postValue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            photoData.postValue(null);
        }
    }

    private void loadCover(Uri uri, MediatorLiveData<Bitmap> coverData) {

        byte[] bytes = BitmapUtils.compressToFile(context, uri, 1280, 1024);
        if (bytes != null) {
            profile.setCover(bytes);
            coverData.postValue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            coverData.postValue(null);
        }
    }

    /**
     * Only arrays over 200 * 1024 = 204800 bytes are recompressed; a 150 KB photo or a null array
     * comes back unchanged, while a 300 KB photo is compressed.
     */
    public static byte[] compressPhoto(byte[] photo) {
        if (photo != null && photo.length > 200 * 1024) {
            return BitmapUtils.compressBytes(photo, 144);
        }
        return photo;
    }

    public static byte[] compressCover(byte[] cover) {
        // The threshold is 1024 * 1024 bytes; smaller or null covers are returned as given.
        if (cover != null && cover.length > 1048576) {
            return BitmapUtils.compressBytes(cover, 1280);
        }
        return cover;
    }

    void setBio(String bio) {
        // Trimmed like the other text fields; a null bio throws NullPointerException.
        profile.setBio(bio.trim());
    }

    /**
     * ProfileRefreshEvent and ReloadEvent both refresh waypoints, and only while a root fragment
     * is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileRefreshEvent event) {
        if (rootFragment != null) {
            rootFragment.refreshWaypoints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        if (rootFragment != null) {
            rootFragment.refreshWaypoints();
        }
    }

    /**
     * DownloadsRefreshEvent refreshes the controller, whatever kind of fragment created this
     * object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadsRefreshEvent event) {
        controller.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {

        if (rootFragment == null) {
            return;
        }

        // Navigates back only when a guide is open and it differs from the one open at
        // construction; lastGuide is not updated here.
        Guide guide = dataManager.getOpenedGuide();
        if (guide != null && !guide.equals(lastGuide)) {
            rootFragment.getNavigator().goBack();
        }
    }
}
