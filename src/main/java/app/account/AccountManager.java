/*
 * Keeps the signed-in account's state: it wraps the current Parse user, holds one cached
 * UserProfilePrivate mirrored in the local database, and runs login, sign-up, logout, password
 * reset, edit and deletion on the network executor. Each of those returns a MediatorLiveData that
 * receives StatusResult values. Login is a chain of steps: Parse login, a backend profile read,
 * initializeUserData, then a full update check by the guide loader, and only then is the sign-in
 * preference set and SignInEvent posted. The cached profile is read and replaced under the lock of
 * this object, and two volatile flags mark login and logout in progress. initialize() loads the
 * profile before other callers rely on getUserProfile or isAdmin.
 */
package app.account;

import android.content.Context;
import android.database.sqlite.SQLiteBlobTooBigException;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.comments.Comment;
import app.core.AppExecutors;
import app.core.MailchimpSubscriber;
import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import events.ChangedEvent;
import events.ResetEvent;
import events.SignInEvent;
import logging.AppLog;
import app.prefs.AppPreferences;
import app.task.TaskStatus;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.UserProfilePrivate;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;

/**
 * Several paths fetch from the backend first and take the lock of this object only to merge and
 * store the result, so each locked block must re-check that a profile is still held.
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    private Context context;

    private BackendManager session;

    /**
     * Local database whose waypoint DAO stores the profile row that saveProfileLocally replaces.
     */
    private AppDatabaseManager profileStore;

    /**
     * Cached profile of the signed-in user; null before initialize, after clearSessionData, or
     * when no profile could be loaded.
     */
    private UserProfilePrivate userProfile;

    private AppExecutors executors;

    private AppPreferences preferences;

    public AccountManager(Context context, BackendManager session,
                          AppDatabaseManager profileStore, AppPreferences preferences,
                          AppExecutors executors) {

        this.context = context;
        this.session = session;
        this.profileStore = profileStore;
        this.preferences = preferences;
        this.executors = executors;
    }

    /**
     * A profile left cached after the Parse user is gone is hidden here, not cleared.
     */
    public synchronized UserProfilePrivate getUserProfile() {
        if (isSignedIn()) {
            return userProfile;
        } else {
            return null;
        }
    }

    public boolean isSyncEnabled() {
        return isSignedIn();
    }

    /**
     * Tries the local store first, keyed by the current Parse object id, and falls back to the
     * backend. A blob-too-big error from the backend read is logged and handled like a missing
     * profile. Does nothing when already loaded or not signed in.
     */
    public synchronized void initialize() {
        AppLog.debug(TAG, "initialize(): enter");

        if (isSignedIn() && userProfile == null) {
            userProfile = profileStore.getWaypointDao().get(ParseUser.getCurrentUser().getObjectId());

            try {
                if (userProfile == null) {
                    AppLog.debug(TAG, "initialize(): readUserProfileFromBackend");
                    readUserProfileFromBackend();
                }
            }
            catch (SQLiteBlobTooBigException e) {
                AppLog.errorWithException(TAG, e);
            }

            if (userProfile != null) {
                // A profile belonging to another user id means the session and the local data
                // disagree, so the session is dropped and the local data is wiped; logOut must
                // come first because clearSessionData returns early while signed in.
                if (!ParseUser.getCurrentUser().getObjectId().equals(userProfile.getUserId())) {
                    ParseUser.logOut();
                    clearSessionData();
                } else {
                    initializeUserData(false);
                }
            } else {
                // With no profile available only the Parse user is logged out; local data is left
                // as it is.
                ParseUser.logOut();
            }
        }

        AppLog.debug(TAG, "initialize(): exit");
    }

    /**
     * Runs initializeUserData on the network executor and then posts Completed, which carries no
     * error even when initialization returned early.
     */
    LiveData<StatusResult> fetchUserProfileLive(boolean fromLogin) {
        MediatorLiveData<StatusResult> readUserProfileRes = new MediatorLiveData<>();

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> initializeAndPost(fromLogin, readUserProfileRes));

        return readUserProfileRes;
    }

    /**
     * Posts whatever readUserProfileFromBackend returns, success or error, from the network
     * thread.
     */
    private LiveData<StatusResult> readUserProfileLive() {
        MediatorLiveData<StatusResult> userProfileLiveData = new MediatorLiveData<>();

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> postUserProfile(userProfileLiveData));

        return userProfileLiveData;
    }

    /**
     * The social manager is notified on every call while signed in; the admin-flag sync runs only
     * while the profile is not yet marked inited.
     */
    public void initializeUserData(boolean isFromLogin) {
        AppLog.debug(TAG, "initializeUserData: isFromLogin=" + isFromLogin);

        if (!isSignedIn()) {
            AppLog.debug(TAG, "initializeUserData: !isSignedIn()");
            return;
        }

        AppContainer.getInstance().getPreferences().setFromLogin(isFromLogin);
        // Runs at each start and after a login or sign-up: the social part takes the signed-in
        // account; after a login or sign-up it also loads its relations and check-ins from the backend.
        AppContainer.getInstance().getSocialManager().onAccountChanged(isFromLogin);

        synchronized (this) {
            if (userProfile.isInited()) {
                return;
            }

            AppLog.debug(TAG, "initializeUserData: !isInitialized");
        }

        // Called outside the lock because it makes a network call.
        syncAdminFlag();
    }

    /**
     * Offline it returns without marking the profile inited, so the next initializeUserData tries
     * again. The stored row is updated only when the admin flag changed or the profile was not yet
     * inited, and any exception is reported and swallowed.
     */
    private void syncAdminFlag() {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        try {
            final boolean isAdmin = UserBackendAdapter.checkCredentials("admin");

            // The lock is taken only after the network call, and the profile may have been cleared
            // in the meantime, which is why null is checked here.
            synchronized (this) {
                if (userProfile == null) {
                    return;
                }

                if (userProfile.isAdmin() != isAdmin || ! userProfile.isInited()) {
                    userProfile.setAdmin(isAdmin);
                    userProfile.setInited(true);
                    profileStore.getWaypointDao().update(userProfile);
                }
            }
        }
        catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    // True when relations, checkins, custom waypoints and custom routes have all been loaded at least once
    private boolean isDataFullyLoaded() {
        // Each timestamp stays 0 until its data has arrived; checkupSource uses the result to
        // choose between Completed and PartialDataLoaded, and the cached profile must not be null
        // here.
        return userProfile.getRelationsLastUpdate() > 0
                && userProfile.getCheckinsLastUpdate() > 0
                && userProfile.getCustomWaypointsLastUpdate() > 0
                && userProfile.getCustomRoutesLastUpdate() > 0;
    }


    // Is signed in indicator (actual current user)
    public synchronized boolean isSignedIn() {
        // The session must be initialized before ParseUser is queried, and a user without an
        // object id counts as signed out.
        return session.isInitialized()
                && ParseUser.getCurrentUser() != null
                && !StringUtils.isNullOrEmpty(ParseUser.getCurrentUser().getObjectId());
    }

    public boolean isAdmin() {
        if (isSignedIn()) {
            // Copied to a local because this method is not synchronized and the field can be set
            // to null between the check and the use.
            UserProfilePrivate profile = userProfile;
            if (profile != null && profile.isAdmin()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void saveUserProfile() {
        saveProfileLocally(userProfile);
    }

    /**
     * updateAccountRemote waits on this source to finish after a username or email change.
     */
    public LiveData<StatusResult> observeSyncState() {
        return AppContainer.getInstance().getDataManager().getGuideLoader().getSource();
    }

    /***
     * LOGIN, LOGOUT AND OTHER SESSION FUNCTIONS
     */

    public LiveData<StatusResult> login(String username, String password) {
        AppLog.debug(TAG, "login(" + username + ")");

        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();
        // setValue runs on the calling thread and LiveData requires that to be the main thread, so
        // login, signUp and updateAccount must be called from it.
        res.setValue(new StatusResult(TaskStatus.StatusSigningIn));

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> loginRemote(username, password, res));

        return res;
    }

    public String getUsername() {
        if (isSignedIn()) {
            return ParseUser.getCurrentUser().getUsername();
        } else {
            return null;
        }
    }

    public List<Guide> getFavoriteItems() {
        return AppContainer.getInstance().getPurchaseManager().getProducts();
    }

    public boolean isCurrentUser(Comment comment) {
        return isSignedIn() && getUserId().equals(comment.getUserId());
    }

    public String getUserId() {
        if (isSignedIn()) {
            return ParseUser.getCurrentUser().getObjectId();
        }
        else {
            return null;
        }
    }

    /**
     * Logs out of Parse and wipes local data under the lock; the reset and change events are
     * posted after the lock is released and after the data is cleared, so listeners observe the
     * signed-out state.
     */
    public void performLogout() {
        synchronized (this) {
            if (isLogoutInProgress) {
                AppLog.debug(TAG, "logoutImpl: isLogoutInProgress = true, exit");
                return;
            }

            AppLog.debug(TAG, "logoutImpl");

            isLogoutInProgress = true;

            // Must come before clearSessionData, which does nothing while a user is still signed
            // in.
            ParseUser.logOut();
            MailchimpSubscriber.subscribeWithMarketing();

            AppLog.debug(TAG, "logoutImpl: logOutBackground done");

            isLogoutInProgress = false;

            clearSessionData();
        }

        AppContainer.getInstance().getEventBus().post(new ResetEvent());
        AppContainer.getInstance().getEventBus().post(new ChangedEvent());
    }

    private volatile boolean isLogoutInProgress;

    private volatile boolean isLoginInProgress;

    /**
     * Refuses to run while signed in, so callers log the Parse user out first. An exception in any
     * step skips the remaining steps but is reported, and the sign-in preference is still set to
     * false afterwards.
     */
    private synchronized void clearSessionData() {
        if (isSignedIn()) {
            return;
        }

        userProfile = null;

        try {
            AppContainer.getInstance().getBackendManager().initParse();
            AppContainer.getInstance().getDataManager().clearData();
            AppContainer.getInstance().getDatabaseManager().getWaypointDao().remove();
            AppContainer.getInstance().getPreferences().reset();
            AppContainer.getInstance().getLocalCache().clear();
            AppContainer.getInstance().getSocialManager().reload();

            AppContainer.getInstance().getPurchaseManager().refreshPurchases();
        } catch (Exception exception) {
            AppLog.reportException(exception);
        }

        setSignInState(false);
    }

    private void postUserProfile(MediatorLiveData<StatusResult> userProfileLiveData) {
        userProfileLiveData.postValue(readUserProfileFromBackend());
    }

    private void initializeAndPost(boolean fromLogin, MediatorLiveData<StatusResult> userProfileLiveData) {
        initializeUserData(fromLogin);
        userProfileLiveData.postValue(StatusResult.ofCompleted());
    }

    /**
     * Fails when the response is unsuccessful or the Parse user vanished during the call. On
     * success it takes the username from the Parse user, carries local-only fields over from any
     * cached profile, then stores the profile and makes it the cache. The lock is reentrant, so
     * this also works when called from initialize().
     */
    public StatusResult readUserProfileFromBackend() {
        ValueResult<UserProfilePrivate> infoResponse = UserBackendAdapter.getCurrentUserProfile();

        if (!infoResponse.isSuccess() || ParseUser.getCurrentUser() == null) {
            return BackendHelper.fromBackendError(infoResponse, 1025);
        } else {
            UserProfilePrivate remoteUserProfile = infoResponse.getValue();
            remoteUserProfile.setUserName(ParseUser.getCurrentUser().getUsername());

            synchronized (this) {
                if (userProfile != null) {
                    remoteUserProfile.copyLocalDataFields(userProfile);
                }

                saveProfileLocally(remoteUserProfile);
                userProfile = remoteUserProfile;
            }

            return StatusResult.ofCompleted();
        }
    }

    /**
     * The DAO's remove() runs before each insert, and the returned row id is written back onto the
     * profile so the object carries its stored id.
     */
    private void saveProfileLocally(UserProfilePrivate userProfile) {
        profileStore.getWaypointDao().remove();

        long id = profileStore.getWaypointDao().insert(userProfile);
        userProfile.setId(id);
    }

    public LiveData<StatusResult> signUp(String username, String email, String password, UserProfilePrivate userProfile) {
        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();
        res.setValue(new StatusResult(TaskStatus.StatusSigningUp));

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> createAccountRemote(username, email, password, userProfile, res));

        return res;
    }

    public boolean isLoginInProgress() {
        return isLoginInProgress;
    }

    /**
     * No initial value is set, so observers get nothing until the request has finished.
     */
    public LiveData<StatusResult> resetPassword(String email) {
        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> requestPasswordResetRemote(email, res));
        return res;
    }

    public LiveData<StatusResult> deleteAccount() {
        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();
        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> deleteAccountRemote(res));

        return res;
    }

    public LiveData<StatusResult> updateAccount(String username, String email, UserProfilePrivate user) {
        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();
        // Sign-up's status is reused as the in-progress value for an edit.
        res.setValue(new StatusResult(TaskStatus.StatusSigningUp));

        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> updateAccountRemote(username, user, email, res));

        return res;
    }

    public LiveData<StatusResult> logout() {
        MediatorLiveData<StatusResult> res = new MediatorLiveData<>();
        AppContainer.getInstance().getAppExecutors().getNetworkIO().execute(() -> logoutRemote(res));

        return res;
    }

    /**
     * The previous Parse user is dropped, with errors ignored, and the sign-in preference is set
     * false before logging in, so the old session is gone even if this login fails. On success it
     * refreshes purchases, resets the session flags, starts the profile read and hands off to the
     * main thread; isLoginInProgress stays true until checkupSource or cancelLogin clears it. A
     * ParseException posts an error status at once.
     */
    private void loginRemote(String username, String password, MediatorLiveData<StatusResult> res) {
        try {
            isLoginInProgress = true;

            try {
                ParseUser.logOut();
            } catch (Exception innerException) {
                // Logout errors are logged and ignored
                AppLog.printException(innerException);
            }

            setSignInState(false);

            ParseUser.logIn(username, password);

            AppContainer.getInstance().getPurchaseManager().refreshPurchases();
            DataManager dataManager = AppContainer.getInstance().getDataManager();
            dataManager.resetUserSessionFlags();

            // The last-sync time is reset only when the login produced a user with an object id,
            // so the following update check runs as a first sync.
            if (isSignedIn()) {
                dataManager.resetLastSync();
            }

            LiveData<StatusResult> userProfileResult = readUserProfileLive();

            // MediatorLiveData.addSource must run on the main thread, so the rest of the chain is
            // posted there.
            executors.getMainHandler().post(()-> awaitLoginSync(res, userProfileResult, dataManager));
        }
        catch (ParseException e) {
            AppLog.printException(e);
            isLoginInProgress = false;

            StatusResult statusInfo = BackendHelper.fromParseException(e, 1020);
            res.postValue(statusInfo);
        }
    }

    private void awaitLoginSync(MediatorLiveData<StatusResult> loginRes, LiveData<StatusResult> userProfileResult, DataManager dataManager) {
        loginRes.addSource(userProfileResult, readUserProfileRes -> handleProfileReadResult(loginRes, userProfileResult, dataManager, readUserProfileRes));
    }

    /**
     * The source is removed first so that only the first profile-read result is handled. On
     * failure the login is rolled back and the read error is forwarded. On success
     * initializeUserData and the full update check both start immediately, but the update check's
     * LiveData is observed only once initialization has posted.
     */
    private void handleProfileReadResult(MediatorLiveData<StatusResult> loginRes, LiveData<StatusResult> userProfileResult, DataManager dataManager, StatusResult readUserProfileRes) {
        loginRes.removeSource(userProfileResult);
        if (readUserProfileRes.isCompleted()) {
            // Wall-clock time before the sync starts; checkupSource compares the relations
            // timestamp against it to tell whether relations arrived during this login.
            long syncStartTime = System.currentTimeMillis();
            long prevLastSync = dataManager.getLastSyncTime();

            LiveData<StatusResult> userProfileResult2 = fetchUserProfileLive(true);
            LiveData<StatusResult> startSyncResult = dataManager.getGuideLoader().startFullCheckForUpdate(false, TaskStatus.StatusSigningIn);
            loginRes.addSource(userProfileResult2, r2 -> awaitProfileSync(loginRes, userProfileResult2, startSyncResult, dataManager, prevLastSync, syncStartTime, r2));
        } else {
            cancelLogin();
            AppLog.debug(TAG, "login(): (readUserProfileRes != null && readUserProfileRes) -> StatusUnknownError");
            loginRes.postValue(readUserProfileRes);
        }
    }

    /**
     * The value from initialization is ignored; its arrival only moves the chain on to watching
     * the update check.
     */
    private void awaitProfileSync(MediatorLiveData<StatusResult> loginRes, LiveData<StatusResult> userProfileResult, LiveData<StatusResult> startSyncResult, DataManager dataManager, long prevLastSync, long syncStartTime, StatusResult r2) {
        loginRes.removeSource(userProfileResult);
        loginRes.addSource(startSyncResult, status -> checkupSource(loginRes, startSyncResult, dataManager, prevLastSync, syncStartTime, status));
    }

    /**
     * Final login step. A null status is passed through, and statuses that are not yet finished
     * are forwarded as progress. On a finished status the flag is cleared, and if the user is
     * still signed in the sign-in preference is set and SignInEvent is posted.
     */
    private void checkupSource(MediatorLiveData<StatusResult> loginRes, LiveData<StatusResult> source, DataManager dataManager, long prevLastSync, long syncStartTime, StatusResult statusInfo) {
        if (statusInfo == null) {
            loginRes.postValue(null);
            return;
        }

        if (statusInfo.isFinished()) {
            loginRes.removeSource(source);

            if (statusInfo.isConnectionError()) {
                AppLog.debug(TAG, "login(): checkupSource(): statusInfo.isConnectionError()");

                long newLastSync = dataManager.getLastSyncTime();
                long profileUpdateTime = userProfile.getRelationsLastUpdate();

                // A connection error still keeps the login when a sync time exists, is not older
                // than before, and relations were updated during this login. For example, with
                // prevLastSync 1000, syncStartTime 5000, a new last sync of 6000 and relations at
                // 5200, the login is kept; with relations at 4000 it is cancelled.
                if (newLastSync != 0L && newLastSync >= prevLastSync && profileUpdateTime >= syncStartTime) {
                    if (isDataFullyLoaded()) {
                        statusInfo.setStatus(TaskStatus.StatusCompleted);
                        AppLog.debug(TAG, "login(): checkupSource(): statusInfo.isConnectionError(): StatusCompleted");
                    } else {
                        statusInfo.setStatus(TaskStatus.StatusPartialDataLoaded);
                        AppLog.debug(TAG, "login(): checkupSource(): statusInfo.isConnectionError(): StatusPartialDataLoaded");
                    }
                } else {
                    AppLog.debug(TAG, "login(): checkupSource(): statusInfo.isConnectionError(): cancelLogin()");
                    cancelLogin();
                }
            }

            isLoginInProgress = false;

            if (isSignedIn()) {
                AppLog.debug(TAG, "login(): checkupSource(): statusInfo.isFinished(): isSignedIn");

                MailchimpSubscriber.initIfNeeded();
                setSignInState(true);

                AppContainer.getInstance().getEventBus().post(new SignInEvent());
            }
        }

        // Posted in every case, including the status rewritten above after a connection error.
        loginRes.postValue(statusInfo);
    }

    /**
     * logOut must precede clearSessionData, which does nothing while signed in.
     */
    private void cancelLogin() {
        AppLog.debug(TAG, "cancelLogin");

        ParseUser.logOut();
        clearSessionData();
        isLoginInProgress = false;
    }

    private void logoutRemote(MediatorLiveData<StatusResult> res) {
        performLogout();
        res.postValue(new StatusResult(TaskStatus.StatusCompleted));
    }

    /**
     * false is written only when the key already exists, so a device that never signed in keeps
     * the key absent and isSignInPreferenceSet returns false; true is always written.
     */
    public void setSignInState(boolean flag) {
        AppLog.debug(TAG, "setSignInState(" + flag + ")");

        if (!flag && preferences.contains("is_sign_in")) {
            preferences.putBoolean("is_sign_in", false);
        } else if (flag) {
            preferences.putBoolean("is_sign_in", true);
        }

        preferences.commit();
    }

    public void setAllowNewsSubscribing(boolean allow) {
        preferences.putBoolean("allow_news_subscribing", allow);
        preferences.commit();
    }

    public boolean isSignInPreferenceSet() {
        return preferences.contains("is_sign_in");
    }

    public LiveData<Boolean> isUsernameAvailable(String username) {
        MediatorLiveData<Boolean> res = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> checkUsernameAsync(res, username));

        return res;
    }

    /**
     * Any failure posts true, treating the name as available; the exception is reported only when
     * the device is connected.
     */
    private void checkUsernameAsync(MediatorLiveData<Boolean> res, String username) {
        try {
             boolean result = UserBackendAdapter.isNicknameFree(username);
             res.postValue(result);
        } catch (Exception e) {
            res.postValue(true);
            if (NetworkUtils.isConnected(context)) {
                AppLog.reportException(e);
            }
        }
    }

    public LiveData<Boolean> isEmailAvailable(String email) {
        MediatorLiveData<Boolean> res = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> checkEmailAsync(res, email));

        return res;
    }

    /**
     * Same fallback as checkUsernameAsync: a failure counts as available, and it is reported only
     * when online.
     */
    private void checkEmailAsync(MediatorLiveData<Boolean> res, String email) {
        try {
            boolean result = UserBackendAdapter.isEmailFree(email);
            res.postValue(result);
        } catch (Exception e) {
            res.postValue(true);
            if (NetworkUtils.isConnected(context)) {
                AppLog.reportException(e);
            }
        }
    }

    /**
     * Queries the backend object for the current user and re-parses it only when its updatedAt
     * differs from the cached profile's. If the query throws, local data is cleared only when the
     * session has ended in the meantime. The admin flag is resynced on every call that gets past
     * the timestamp null check.
     */
    @WorkerThread
    public void checkUserProfileForUpdate() {
        if (!isSignedIn()) {
            return;
        }

        if (!NetworkUtils.isConnected(AppContainer.getInstance().getContext())) {
            AppLog.debug(TAG, "checkUserProfileForUpdate: !isConnectedToInternet");
            return;
        }

        ValueResult remoteProfileResponse;
        try {
            remoteProfileResponse = UserBackendAdapter.queryUserProfile(ParseUser.getCurrentUser().getObjectId());
            if (!remoteProfileResponse.isSuccess()) {
                AppLog.debug(TAG, "checkUserProfileForUpdate(): !isSuccessful(): " + BackendHelper.fromBackendError(remoteProfileResponse, 0));
                return;
            }
        } catch (Exception e) {
            AppLog.printException(e);
            if (!isSignedIn()) {
                clearSessionData();
            }
            return;
        }

        Date updateTime = ((ParseObject) remoteProfileResponse.getValue()).getUpdatedAt();
        if (updateTime == null) {
            AppLog.error(TAG, "checkUserProfileForUpdate(): updateTime == null");
            return;
        }

        syncAdminFlag();

        synchronized (this) {
            if (userProfile == null) {
                return;
            }

            // A cached profile with no updatedAt always counts as outdated.
            if (userProfile.getUpdatedAt() != null && userProfile.getUpdatedAt().compareTo(updateTime) == 0) {
                AppLog.debug(TAG, "UserProfile is not updated");
                return;
            }
        }

        ValueResult<UserProfilePrivate> remoteProfileInfoResponse =
                UserBackendAdapter.parseUserProfile((ParseObject) remoteProfileResponse.getValue());
        if (remoteProfileInfoResponse.isSuccess()) {
            UserProfilePrivate remoteUserProfile = remoteProfileInfoResponse.getValue();
            remoteUserProfile.setUserName(ParseUser.getCurrentUser().getUsername());

            // Local-only fields carry over, and the held profile is replaced and stored only if
            // one is still held.
            synchronized (this) {
                if (userProfile != null) {
                    remoteUserProfile.copyLocalDataFields(userProfile);
                    userProfile = remoteUserProfile;
                    saveProfileLocally(remoteUserProfile);
                }
            }
        } else {
            AppLog.debug(TAG, "checkUserProfileForUpdate(): !remoteProfileInfoResponse.isSuccessful()");
        }
    }

    private static void requestPasswordResetRemote(String email, MediatorLiveData<StatusResult> res) {
        try {
            ParseUser.requestPasswordReset(email);
            res.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } catch (ParseException e) {
            StatusResult statusResult = BackendHelper.fromParseException(e, 1024);
            res.postValue(statusResult);
        }
    }

    /**
     * Deletes the backend user, then logs out and wipes local data; on failure the session stays
     * and an error is posted. ResetEvent is posted in both cases.
     */
    private void deleteAccountRemote(MediatorLiveData<StatusResult> res) {
        try {
            ParseUser.getCurrentUser().delete();
            ParseUser.logOut();

            clearSessionData();
            res.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } catch (ParseException e) {
            AppLog.reportException(e);

            StatusResult statusResult = BackendHelper.fromParseException(e, 1023);
            res.postValue(statusResult);
        }

        AppContainer.getInstance().getEventBus().post(new ResetEvent());
    }

    /**
     * Creates the backend user from the profile fields and then logs in as it. The given profile,
     * stamped with the new object id, becomes the cache, and initializeUserData(true) then syncs
     * its admin flag. The sign-in preference is set only on full success.
     */
    private void createAccountRemote(String username, String email, String password, UserProfilePrivate userProfile, MediatorLiveData<StatusResult> res) {
        try {
            ValidatedResult creationResp = UserBackendAdapter.createUser(username, email, password,
                    userProfile.getDisplayName(), userProfile.getFirstName(),
                    userProfile.getLastName(), userProfile.getBio(),
                    userProfile.getCover(), userProfile.getPhoto(), userProfile.getPrivacyIsPublic());

            if (!creationResp.isSuccess()) {
                AppLog.debug(TAG, "createAccount(): !response.isSuccessful() -> StatusUnknownError");
                res.postValue(new StatusResult(TaskStatus.StatusUnknownError, creationResp));
                return;
            }

            isLoginInProgress = true;

            ParseUser.logIn(username, password);

            userProfile.setUserId(ParseUser.getCurrentUser().getObjectId());

            this.userProfile = userProfile;
            userProfile.saveSettings();

            initializeUserData(true);

            isLoginInProgress = false;
            MailchimpSubscriber.subscribeNewAccount();
            setSignInState(true);
            res.postValue(new StatusResult(TaskStatus.StatusCompleted));

        } catch (ParseException e) {
            AppLog.printException(e);
            isLoginInProgress = false;

            StatusResult result = BackendHelper.fromParseException(e, 1021);
            res.postValue(result);
        }
    }

    private void updateAccountRemote(String newUsername, UserProfilePrivate newUserProfile, String newEmail, MediatorLiveData<StatusResult> res) {
        try {

            ParseUser currentUser = ParseUser.getCurrentUser();
            boolean isUsernameChanged = false;
            boolean isEmailChanged = false;

            // The username and email are changed only when non-null and different from the current
            // values, and the Parse user is saved only if one of them changed.
            if (newUsername != null && !newUsername.equals(currentUser.getUsername())) {
                currentUser.setUsername(newUsername);
                newUserProfile.setUserName(newUsername);
                isUsernameChanged = true;
            }

            if (newEmail != null && !newEmail.equals(currentUser.getEmail())) {
                currentUser.setEmail(newEmail);
                isEmailChanged = true;
            }

            if (isUsernameChanged || isEmailChanged) {
                currentUser.save();
            }

            StatusResult editResp = UserBackendAdapter.editUserProfile(newUserProfile);

            // On success the profile is stamped with local time and cached. A username or email
            // change defers Completed until the guide loader's sync finishes; otherwise Completed
            // is posted at once.
            if (editResp.isCompleted()) {
                newUserProfile.setUpdatedAt(new Date());

                synchronized (this) {
                    this.userProfile = newUserProfile;
                    userProfile.saveSettings();
                }

                MailchimpSubscriber.subscribeDefault();

                if (!isUsernameChanged && !isEmailChanged) {
                    res.postValue(new StatusResult(TaskStatus.StatusCompleted));
                    return;
                }

                LiveData<StatusResult> userProfileLiveData = AppContainer.getInstance().getAccountManager().observeSyncState();
                executors.getMainExecutor().execute(() -> observeUntilDone(res, userProfileLiveData)); // UI thread is required
            } else {
                BackendHelper.checkConnectionErrorResult(context, res, editResp);
            }
        } catch (ParseException e) {
            AppLog.printException(e);

            StatusResult result = BackendHelper.fromParseException(e, 1022);
            BackendHelper.checkConnectionErrorResult(context, res, result);
        }
    }

    private static void observeUntilDone(MediatorLiveData<StatusResult> result, LiveData<StatusResult> sourceLiveData) {
        result.addSource(sourceLiveData, value -> completeOnSourceDone(result, sourceLiveData, value));
    }

    /**
     * Intermediate values are ignored; once the source has finished, Completed is posted whatever
     * the sync outcome, errors included.
     */
    private static void completeOnSourceDone(MediatorLiveData<StatusResult> result, LiveData<StatusResult> sourceLiveData, StatusResult value) {
        if (value.isFinished()) {
            result.removeSource(sourceLiveData);
            result.postValue(new StatusResult(TaskStatus.StatusCompleted));
        }
    }

    public ParseUser getCurrentParseUser() {
        return ParseUser.getCurrentUser();
    }
}
