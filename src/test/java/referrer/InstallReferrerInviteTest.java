package referrer;

import static org.junit.Assert.assertEquals;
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

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.parse.ParseUser;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainScreen;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.social.SocialManager;

/**
 * An invite that comes with the install: a hiker shares an invite link, the new user installs the
 * app from the Play Store, which hands the link's query to the app as the install referrer (its
 * referrer service, bound through the installreferrer library's AIDL interface). The app reads it
 * at start; after the user signs up the invite is claimed, and the hiker's invite is listed on
 * both sides.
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
    public void referrerInviteIsClaimedAfterSignUp() throws Exception {
        MainScreen.initializeWithGuide();
        String owner = "inviter" + System.nanoTime();
        ValidatedResult created = UserBackendAdapter.createUser(owner, owner + "@example.org", "secret", null,
                null, null, null, null, null, true);
        ParseUser.logIn(owner, "secret");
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
        assertEquals(owner, social.getPendingInviteUser());

        MainScreen.signUp("invited", new UserProfilePrivate());
        String me = AppContainer.getInstance().getAccountManager().getUserId();
        MainScreen.idleUntil(() -> !social.getPendingRelations().getReceivedInvites().isEmpty());
        assertEquals(created.objectId, social.getPendingRelations().getReceivedInvites().get(0).getUserId());

        ParseUser.logIn(owner, "secret");
        // the adapter keeps sent invites in pendingRelations
        List<UserPendingRel> sent = UserBackendAdapter.getRelations(created.objectId).pendingRelations;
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
