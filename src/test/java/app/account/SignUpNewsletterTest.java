/*
 * A Robolectric test that runs one sign-up and then looks up the contact the newsletter library
 * recorded under the new account's email. It checks the status, the exact tag set, the username
 * and name merge fields, and the marketing permission map. The @After hook logs the Parse user
 * out, so the next test starts without a signed-in user.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mailchimp.sdk.api.model.Contact;
import com.mailchimp.sdk.api.model.ContactStatus;
import com.mailchimp.sdk.main.Mailchimp;
import com.parse.ParseUser;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Signing up through AccountManager against the backend stand-in subscribes the new account to
 * the newsletter: its email reaches Mailchimp as a subscribed contact with the app's tags, names
 * and marketing permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpNewsletterTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void newAccountIsSubscribedWithMarketingPermission() throws Exception {
        AppBackend.point();
        UserProfilePrivate profile = new UserProfilePrivate();
        profile.setFirstName("Ann");
        profile.setLastName("Alp");
        // signUp returns the account's user name, and the contact lookup below builds the email
        // from that name, so the assertions follow whatever name the sign-up produced.
        String name = MainScreen.signUp("reader", profile);

        Contact contact = Mailchimp.keptContact(name + "@example.org");
        assertNotNull("no contact for the new account", contact);
        assertEquals(ContactStatus.SUBSCRIBED, contact.getContactStatus());
        // Compared as sets, so tag order is ignored but a missing or extra tag fails.
        assertEquals(new HashSet<>(Arrays.asList("android", "App New Account Subscriber")), contact.getTags());
        assertEquals(name, contact.getMergeFields().get("USERNAME"));
        assertEquals("Ann", contact.getMergeFields().get("FNAME"));
        assertEquals("Alp", contact.getMergeFields().get("LNAME"));
        // Equality with a singleton map means the permission map must hold exactly this one entry.
        assertEquals(Collections.singletonMap("MARKETING_PERMISSION_ID", true), contact.getMarketingPermissions());
    }
}
