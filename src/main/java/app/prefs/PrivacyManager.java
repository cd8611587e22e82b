/*
 * Keeps the signed-in user's privacy permissions in step with local preferences and with the
 * mailing-list subscription status. These permissions are the "FACEBOOK" and "MAILCHIMP" entries
 * of the Parse user's "privacyAllowedTypes" list. Loads return LiveData that first carries options
 * built from the cached user and local flags, then the result of a background fetch; saves fetch,
 * merge and save on the network executor. Signed-out users have only a local Facebook flag.
 * enableNewsSync and refreshNewsSync run on the caller's thread and may do a blocking Parse save
 * to reconcile the mailing permission with the local "allow_news_subscribing" flag.
 */
package app.prefs;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.account.AccountManager;
import app.account.StatusResult;
import app.account.TypedResult;
import app.core.AppExecutors;
import app.core.MailchimpSubscriber;
import app.core.StartupHelper;
import logging.AppLog;
import app.task.TaskStatus;
import app.util.NetworkUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.MailchimpSubscription;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class PrivacyManager {
    private Context context;
    private AccountManager session;
    private AppPreferences preferences;
    private AppExecutors executors;

    public PrivacyManager(Context context, AccountManager session, AppPreferences preferences, AppExecutors executors) {
        this.context = context;
        this.session = session;
        this.preferences = preferences;
        this.executors = executors;
    }

    /**
     * Runs on the network executor after the background fetch. On success it rebuilds the options
     * from the fetched object and refreshes the local Facebook and news flags. It then posts the
     * same result object, which earlier carried the reloading status, as completed. Fetch errors
     * are logged and mapped with code 1026.
     */
    private void handleFetchResult(ParseUser parser, TypedResult<PrivacyOptions> result,
                                   MediatorLiveData<TypedResult<PrivacyOptions>> data,
                                   ParseObject object, ParseException error) {

        if (error == null) {
            PrivacyOptions options = readPrivacyOptions(object);
            storeFacebookOption(options);
            loadEmailSubscription(parser, options);

            Boolean newsSubscribing = options.newsSubscribing;
            // A null value means the subscription lookup did not complete, so the stored flag
            // keeps its old value rather than being cleared.
            if (newsSubscribing != null) {
                preferences.putBoolean("allow_news_subscribing", newsSubscribing);
                preferences.commit();
            }

            result.setStatus(TaskStatus.StatusCompleted);
            result.setTypedData(options);
            // postValue is needed because this runs off the main thread.
            data.postValue(result);
        } else {
            AppLog.printException(error);
            result.copyStateFrom(BackendHelper.fromParseException(error, 1026));
            data.postValue(result);
        }
    }

    /**
     * Runs on the network executor; loadedOptions is the snapshot taken before the task was queued
     * and is only used to tell whether the mailing permission changed.
     */
    private void saveSettings(MediatorLiveData<TypedResult<PrivacyOptions>> data, PrivacyOptions clientOptions, PrivacyOptions loadedOptions) {
        ParseUser accountUser = ParseUser.getCurrentUser();

        // The account is fetched first so the merge below starts from the server's current list;
        // if that fails, error code 1027 is posted and nothing is written.
        try {
            // Get fresh account state from the server
            accountUser.fetch();
        } catch (ParseException error) {
            AppLog.printException(error);
            StatusResult status = BackendHelper.fromParseException(error, 1027);
            data.postValue(new TypedResult<PrivacyOptions>(status));
            return;
        }

        PrivacyOptions options = readPrivacyOptions(accountUser);
        storeFacebookOption(options);

        TypedResult<PrivacyOptions> result = new TypedResult<>(TaskStatus.StatusUnknownError);
        result.setTypedData(options);

        // make a copy of the values and fill in fields with nulls with previous settings
        ArrayList<String> allowedTypes = (ArrayList<String>) accountUser.get("privacyAllowedTypes");
        // The list is copied, or created empty when absent, so edits happen on a separate list
        // that reaches the user only through the put below.
        if (allowedTypes == null) {
            allowedTypes = new ArrayList<>(2);
        } else {
            allowedTypes = new ArrayList<>(allowedTypes);
        }

        // A null client field means "leave unchanged" and takes the server's value; e.g. client
        // facebook=true, mailchimp=null against server ["MAILCHIMP"] ends as ["MAILCHIMP",
        // "FACEBOOK"].
        if (clientOptions.facebook == null) clientOptions.facebook = allowedTypes.contains("FACEBOOK");
        if (clientOptions.mailchimp == null) clientOptions.mailchimp = allowedTypes.contains("MAILCHIMP");
        if (clientOptions.newsSubscribing == null) clientOptions.newsSubscribing = preferences.getBoolean("allow_news_subscribing", false);

        // The contains check keeps each type at most once; remove drops only the first occurrence.
        if (clientOptions.facebook) {
            if (!allowedTypes.contains("FACEBOOK")) {
                allowedTypes.add("FACEBOOK");
            }
        } else {
            allowedTypes.remove("FACEBOOK");
        }

        if (clientOptions.mailchimp) {
            if (!allowedTypes.contains("MAILCHIMP")) {
                allowedTypes.add("MAILCHIMP");
            }
        } else {
            allowedTypes.remove("MAILCHIMP");
        }

        accountUser.put("privacyAllowedTypes", allowedTypes);

        try {
            // Blocking save; the local Facebook flag and the returned options change only after it
            // succeeds.
            accountUser.save();
            storeFacebookOption(clientOptions); // only after a successful save
            result.setTypedData(clientOptions);
            result.setStatus(TaskStatus.StatusCompleted);
            data.postValue(result);

            if (clientOptions.isFacebook()) {
                StartupHelper.initFacebookSdk();
            }

            // The subscription call runs only when the mailing permission differs from the
            // pre-save snapshot, so saving unchanged options makes no call.
            if (loadedOptions.isMailchimp() != clientOptions.isMailchimp()) {
                MailchimpSubscriber.subscribeWithPermission(clientOptions.isMailchimp());
            }
        } catch (ParseException error) {
            AppLog.printException(error);

            // Reverting drops the unsaved list so the cached user matches the server again.
            accountUser.revert("privacyAllowedTypes");

            StatusResult status = BackendHelper.fromParseException(error, 1027);

            result.copyStateFrom(status);
            data.postValue(result);
        }
    }

    /**
     * Called with true by enableNewsSync and false by refreshNewsSync. It reads permissions from
     * the cached user without fetching and looks up the subscription status. It then decides
     * whether to set the local news flag and which subscribe call to make.
     */
    private void syncNewsSubscription(boolean modality) {
        PrivacyOptions options = readPrivacyOptions(session.getCurrentParseUser());
        storeFacebookOption(options);

        loadEmailSubscription(session.getCurrentParseUser(), options);

        boolean storedState = preferences.getBoolean("allow_news_subscribing", false);

        // A set local flag without the mailing permission grants it first; the permission is
        // reread because a failed save reverts it and leaves it false.
        if (storedState && !options.mailchimp) {
            setMailchimpAllowed(true);
            options.mailchimp = readPrivacyOptions(session.getCurrentParseUser()).mailchimp;
        }

        // true when the news subscription should be stored and sent
        Boolean clientAccepted = null;

        // Example, enable with the stored flag false: clientAccepted becomes true only when the
        // permission is granted and the service reports a subscription, and otherwise stays null.
        if ( modality ) {
            if ( storedState ) {
                clientAccepted = options.mailchimp;
            } else if ( options.mailchimp && options.isNewsSubscribing() ) {
                clientAccepted = true;
            }
        } else {
            // Example, refresh with the stored flag false: a reported subscription is accepted, an
            // explicit false from the service withdraws a granted mailing permission, and an
            // unknown status changes nothing.
            if ( storedState ) {
                clientAccepted = options.mailchimp;
            } else {
                if ( options.isNewsSubscribing() ) {
                    clientAccepted = options.isNewsSubscribing();
                } else {
                    // explicitly not subscribed, so remove the mailchimp permission
                    if ( options.newsSubscribing != null && !options.newsSubscribing ) {
                        if ( options.mailchimp ) {
                            options.mailchimp = Boolean.FALSE;
                            setMailchimpAllowed(false);
                        }
                    }
                }
            }
        }

        // The null check is needed because clientAccepted stays null in several branches and would
        // fail to unbox.
        if (clientAccepted != null && clientAccepted) {
            preferences.putBoolean("allow_news_subscribing", true);
            preferences.commit();

            if ( modality ) {
                MailchimpSubscriber.subscribeWithMarketing();
            } else {
                MailchimpSubscriber.subscribeNewAccount();
            }
        } else if (options.isNewsSubscribing()) {
            // Without acceptance the local flag is still set when the service reports a
            // subscription, but no subscribe call is made.
            preferences.putBoolean("allow_news_subscribing", true);
            preferences.commit();
        }
    }

    /**
     * Both permissions default to false so a missing list reads as no permissions; newsSubscribing
     * is left null.
     */
    private PrivacyOptions readPrivacyOptions(ParseObject accountObject) {
        PrivacyOptions options = new PrivacyOptions();
        options.facebook = false;
        options.mailchimp = false;

        ArrayList<String> allowedTypes = (ArrayList<String>) accountObject.get("privacyAllowedTypes");
        if (allowedTypes != null) {
            options.facebook = allowedTypes.contains("FACEBOOK");
            options.mailchimp = allowedTypes.contains("MAILCHIMP");
        }

        return options;
    }

    /**
     * newsSubscribing changes only when the lookup completes, so a failed lookup keeps the
     * previous value.
     */
    private void loadEmailSubscription(ParseUser user, PrivacyOptions options) {
        TypedResult<Boolean> newsResult = MailchimpSubscription.isEmailSubscribed(user.getEmail());
        if (newsResult.isCompleted()) {
            options.newsSubscribing = newsResult.getTypedData();
        }
    }

    /**
     * The list is created first when absent so addUnique and removeAll have a list to change;
     * addUnique adds "MAILCHIMP" only if it is not already there.
     */
    private void setMailchimpAllowed(boolean allowed) {
        ParseUser user = session.getCurrentParseUser();

        if ( user.get("privacyAllowedTypes") == null ) {
            user.put("privacyAllowedTypes", new ArrayList(2));
        }

        if ( allowed ) {
            user.addUnique("privacyAllowedTypes", "MAILCHIMP");
        } else {
            // remove "MAILCHIMP" from privacyAllowedTypes
            List toDelete = new ArrayList();
            toDelete.add("MAILCHIMP");
            user.removeAll("privacyAllowedTypes", toDelete);
        }

        // synchronous save
        try{
            // The outcome is not returned, so callers such as syncNewsSubscription reread the user
            // to see whether the change took effect.
            user.save();
        } catch ( ParseException ee ) {
            // A failed save is logged and the local change is reverted.
            AppLog.printException(ee);
            user.revert("privacyAllowedTypes");
        }
    }

    /**
     * This local flag is what getPrivacyOptions reports while signed out.
     */
    private void storeFacebookOption(PrivacyOptions options) {
        preferences.putBoolean("PRIVACY_OPTION_FACEBOOK", options.facebook);
        preferences.commit();
    }

    /**
     * Signed in, the permissions come from the cached user with no network call and the news flag
     * from local preferences; signed out, only the Facebook flag is filled and the other two stay
     * null.
     */
    public PrivacyOptions getPrivacyOptions() {
        if(session.isSignedIn()) {
            PrivacyOptions options = readPrivacyOptions(session.getCurrentParseUser());
            options.newsSubscribing = preferences.getBoolean("allow_news_subscribing", false);
            return options;
        } else {
            PrivacyOptions options = new PrivacyOptions();
            options.facebook = preferences.getBoolean("PRIVACY_OPTION_FACEBOOK", false);
            return options;
        }
    }

    /**
     * Emits one completed value when signed out. When signed in, it first emits the cached options
     * with the reloading status, then either a connection error at once or the fetch outcome
     * later. setValue is used, so this must be called on the main thread.
     */
    public LiveData<TypedResult<PrivacyOptions>> loadPrivacyOptions() {
        MediatorLiveData<TypedResult<PrivacyOptions>> data = new MediatorLiveData<>();

        PrivacyOptions options = getPrivacyOptions();
        TypedResult<PrivacyOptions> result = new TypedResult<>(TaskStatus.StatusReloading, options);

        if (!session.isSignedIn()) {
            result.setStatus(TaskStatus.StatusCompleted);
            data.setValue(result);
            return data;
        }

        data.setValue(result);

        if(!NetworkUtils.isConnected(context)){
            result.setStatus(TaskStatus.StatusInternetConnectionError);
            data.setValue(result);
            return data;
        }

        ParseUser user = ParseUser.getCurrentUser();
        // The callback only hands off to the network executor, where handleFetchResult finishes
        // and posts the value.
        user.fetchInBackground((GetCallback<ParseObject>) (parseObject, error) -> {
            executors.getNetworkIO().execute(() -> handleFetchResult(user, result, data, parseObject, error));
        });
        return data;
    }

    public void enableNewsSync() {
        syncNewsSubscription(true);
    }

    /**
     * Only the local flag is removed; the server permission and the subscription are untouched.
     */
    public void clearNewsSubscription() {
        preferences.remove("allow_news_subscribing");
        preferences.commit();
    }

    public void refreshNewsSync() {
        syncNewsSubscription(false);
    }

    /**
     * Signed out, only the Facebook choice is stored locally and completion is reported at once.
     * Signed in and offline, a connection error is returned; otherwise saveSettings posts one
     * value later.
     */
    public LiveData<TypedResult<PrivacyOptions>> savePrivacyOptions(PrivacyOptions options) {
        MediatorLiveData<TypedResult<PrivacyOptions>> data = new MediatorLiveData<>();

        if (!session.isSignedIn()) {
            preferences.putBoolean("PRIVACY_OPTION_FACEBOOK", options.facebook);
            preferences.commit();

            data.setValue(new TypedResult<PrivacyOptions>(StatusResult.ofCompleted()));
            return data;
        }

        if (!NetworkUtils.isConnected(context)) {
            data.setValue(new TypedResult<PrivacyOptions>(TaskStatus.StatusInternetConnectionError));
            return data;
        }

        // current options, used to detect a change of the mailchimp permission
        PrivacyOptions loadedOptions = getPrivacyOptions();

        executors.getNetworkIO().execute( () -> {
            saveSettings(data, options, loadedOptions);
        });
        return data;
    }
}
