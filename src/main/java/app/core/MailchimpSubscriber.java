/*
 * Initializes the Mailchimp SDK once per process, then creates or updates the signed-in user's
 * contact as subscribed. Each public subscribe variant fills a ContactOptions and goes through
 * syncContact. Variants that set subscribe bypass the privacy settings; the others act only if the
 * user allows both Mailchimp sharing and news subscription. Initialization waits until the first
 * call that is allowed to proceed, using a value decoded from configuration.
 */
package app.core;

import android.content.Context;

import com.mailchimp.sdk.api.model.Contact;
import com.mailchimp.sdk.api.model.ContactStatus;
import com.mailchimp.sdk.core.MailchimpSdkConfiguration;
import com.mailchimp.sdk.main.Mailchimp;

import app.account.AccountManager;
import app.di.AppContainer;
import app.prefs.PrivacyOptions;
import app.startup.EmptyShortArrays;
import app.strings.ConfigStringDecoder;
import app.util.StringUtils;

public class MailchimpSubscriber {
    /**
     * Becomes true once initialize has run; it tracks SDK setup rather than any contact's status,
     * and nothing resets it.
     */
    private static boolean subscribed = false;

    public static void initIfNeeded() {
        initMailchimp(false);
    }

    // init Mailchimp with regard to the user's sharing settings unless ignoreSharing is set
    public static void initMailchimp(boolean ignoreSharing) {
        if (!subscribed) {
            PrivacyOptions privacyOptions = AppContainer.getInstance()
                    .getSettings()
                    .getPrivacyOptions();
            // ignoreSharing lets an explicit subscription start the SDK even when Mailchimp
            // sharing is off.
            if (ignoreSharing || privacyOptions.isMailchimp()) {
                Context context = AppContainer.getInstance().getContext();
                String mcServerDc = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsJ);
                Mailchimp.initialize(
                        new MailchimpSdkConfiguration.Builder(context, mcServerDc)
                                .isDebugModeEnabled(false)
                                .isAutoTaggingEnabled(true)
                                .build()
                );
                subscribed = true;
            }
        }
    }

    /**
     * Does nothing unless a user is signed in with no login in progress. The contact always gets
     * the "android" tag and loses the "Phone" tag, and it gets "purchases" while unprocessed
     * purchases exist. Merge fields are set only for non-empty values.
     */
    private static void syncContact(ContactOptions options) {
        PrivacyOptions privacyOptions = AppContainer.getInstance()
                .getSettings()
                .getPrivacyOptions();
        // an explicit subscription syncs the contact regardless of the user's sharing settings
        if (options.subscribe || (privacyOptions.isMailchimp() && privacyOptions.isNewsSubscribing())) {
            // On the privacy-gated path, subscribe is false but isMailchimp is already true, so
            // initialization still proceeds.
            initMailchimp(options.subscribe);
            AccountManager accountManager = AppContainer.getInstance().getAccountManager();
            if ((!accountManager.isLoginInProgress()) && accountManager.isSignedIn()) {
                String email = accountManager.getCurrentParseUser().getEmail();
                String nickname = accountManager.getCurrentParseUser().getUsername();
                String firstName = accountManager.getUserProfile().getFirstName();
                String lastName = accountManager.getUserProfile().getLastName();
                Contact.Builder builder = new Contact.Builder(email);
                builder.addTag("android");
                builder.removeTag("Phone");
                if (AppContainer.getInstance().getPurchaseManager().hasUnprocessedPurchases()) {
                    builder.addTag("purchases");
                }
                if (options.tag != null) {
                    builder.addTag(options.tag);
                }
                if (!StringUtils.isNullOrEmpty(nickname)) {
                    builder.setMergeField("USERNAME", nickname);
                }
                if (!StringUtils.isNullOrEmpty(firstName)) {
                    builder.setMergeField("FNAME", firstName);
                }
                if (!StringUtils.isNullOrEmpty(lastName)) {
                    builder.setMergeField("LNAME", lastName);
                }
                // A null permission is not set in this update; only the explicit-subscription
                // variants assign it.
                if (options.marketingPermission != null) {
                    builder.setMarketingPermission(
                            "MARKETING_PERMISSION_ID",
                            options.marketingPermission);
                }
                builder.setContactStatus(ContactStatus.SUBSCRIBED);
                Mailchimp.sharedInstance().createOrUpdateContact(builder.build());
            }
        }
    }

    public static void subscribe() {
        syncContact(new ContactOptions());
    }

    public static void subscribeWithMarketing() {
        ContactOptions options = new ContactOptions();
        options.marketingPermission = true;
        options.subscribe = true;
        syncContact(options);
    }

    public static void subscribeWithPermission(boolean isPermitted) {
        ContactOptions options = new ContactOptions();
        options.marketingPermission = isPermitted;
        options.subscribe = true;
        syncContact(options);
    }

    public static void subscribeWithTag(String tag) {
        ContactOptions options = new ContactOptions();
        options.tag = tag;
        syncContact(options);
    }

    public static void subscribeNewAccount() {
        ContactOptions options = new ContactOptions();
        options.marketingPermission = true;
        options.tag = "App New Account Subscriber";
        options.subscribe = true;
        syncContact(options);
    }

    /**
     * Behaves exactly like subscribe: default options, so the sync is privacy-gated and adds no
     * tag or marketing permission.
     */
    public static void subscribeDefault() {
        syncContact(new ContactOptions());
    }

    /**
     * marketingPermission is a Boolean so that null can mean not specified. A null tag adds no
     * extra tag, and subscribe=true bypasses the privacy gate.
     */
    private static class ContactOptions {
        Boolean marketingPermission;
        String tag;
        boolean subscribe;
    }
}
