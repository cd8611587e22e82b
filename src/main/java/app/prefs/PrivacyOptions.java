package app.prefs;

/**
 * null in a field means the value is unknown or unsupplied; the is* methods treat null as false.
 */
public class PrivacyOptions {
	protected Boolean newsSubscribing; // from the mailing list subscription or the local preference
	protected Boolean facebook; // stored in the user's privacyAllowedTypes
	protected Boolean mailchimp; // stored in the user's privacyAllowedTypes
	
	public PrivacyOptions() {}

    public Boolean isNewsSubscribing() {
        // Declared Boolean, but never returns null.
        return newsSubscribing != null && newsSubscribing;
    }

    public boolean isFacebook() {
        return facebook != null && facebook;
    }

    public boolean isMailchimp() {
        return mailchimp != null && mailchimp;
    }

    /**
     * socialSharing maps to facebook and the second argument to mailchimp; the newsSubscribing
     * field stays null.
     */
    public PrivacyOptions(Boolean socialSharing, Boolean newsSubscribing) {
        this.facebook = socialSharing;
        this.mailchimp = newsSubscribing;
    }
}
