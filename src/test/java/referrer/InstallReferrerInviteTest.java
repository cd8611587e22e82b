package referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.HikersFragment;
import com.telrerix.ui.fragments.social.SocialFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.onboarding.SocialContainerFragment;
import app.prefs.AppPreferences;
import app.social.SocialManager;

/**
 * An invite that comes with the install: a hiker shares an invite link, the new user installs the
 * app from the Play Store, which hands the link's query to the app as the install referrer (its
 * referrer service, bound through the installreferrer library's AIDL interface). The app reads it
 * at start, and the main screen says an invitation is waiting: the user taps OK, on the sign-in
 * form "Sign up", fills in the form and signs up. The invite is claimed and listed on both sides,
 * and the user is on the social screen, whose hikers list offers the invite to accept.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerInviteTest {

    private static final String STORE = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void signUpFromTheReferrerInviteEndsOnTheSocialScreen() throws Exception {
        MainScreen.initializeWithGuide();
        String[] owner = MainScreen.newUser("inviter");
        ParseUser.logIn(owner[0], "secret");
        String referrer = Uri.parse(UserBackendAdapter.getNewInviteLink().getValue()).getEncodedQuery();
        ParseUser.logOut();
        installPlayStore(referrer);

        // the app reads the referrer once, at its start (MainApplication through AppInitializer,
        // which runs once for all tests of this JVM)
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("ReferrerClientIsUsed");
        preferences.commit();
        InstallReferrerInitializer.initReferrerClient(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        SocialManager social = AppContainer.getInstance().getSocialManager();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.invitation_waiting_msg, owner[0]),
                    ((TextView) invitation.findViewById(android.R.id.message)).getText().toString());
            invitation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FragmentManager forms = activity.getNavigator().findFragment(SocialContainerFragment.class).getChildFragmentManager();
            forms.findFragmentByTag("SignInFragment").getView().findViewById(R.id.switchToSignUp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.fillSignUp(forms.findFragmentByTag("SignupFragment").getView(), "invited");
            MainScreen.idleUntil(() -> activity.getNavigator().isOnTop(SocialFragment.class)
                    && !social.getPendingRelations().getReceivedInvites().isEmpty());
            assertEquals(owner[1], social.getPendingRelations().getReceivedInvites().get(0).getUserId());
            // the social screen took the sign-in's place
            assertNull(activity.getNavigator().findFragment(SocialContainerFragment.class));
            // the hikers list offers the inviter's invite to accept
            activity.getNavigator().findFragment(SocialFragment.class).getView().findViewById(R.id.hikersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            HikersFragment hikers = activity.getNavigator().findFragment(HikersFragment.class);
            MainScreen.idleUntil(() -> !hikers.getChildFragmentManager().getFragments().isEmpty()
                    && hikers.getChildFragmentManager().getFragments().get(0).getView() != null);
            View card = hikers.getChildFragmentManager().getFragments().get(0).getView();
            assertTrue(card.findViewById(R.id.acceptButton).isShown());
        }
        String me = AppContainer.getInstance().getAccountManager().getUserId();
        ParseUser.logIn(owner[0], "secret");
        // the adapter keeps sent invites in pendingRelations
        List<UserPendingRel> sent = UserBackendAdapter.getRelations(owner[1]).pendingRelations;
        assertEquals(1, sent.size());
        assertEquals(me, sent.get(0).getUserId());
    }

    /** The Play Store app with its install referrer service, answering the given referrer. */
    private static void installPlayStore(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = STORE;
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = SERVICE;
        service.exported = true;
        service.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);

        ComponentName component = new ComponentName(STORE, SERVICE);
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        details.putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000 - 60);
                        details.putLong("install_begin_timestamp_seconds", System.currentTimeMillis() / 1000 - 30);
                        return details;
                    }
                });
    }
}
