package com.telrerix.internals.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParsePolygon;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.internals.model.UserProfilePrivate;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountManager;
import app.account.StatusResult;
import app.agreements.AgreementVersions;
import app.core.AsyncResult;
import app.di.AppContainer;

/**
 * The app's rules on the backend's answers (a refused login, a taken name, the configuration and
 * the published areas it reads), through AccountManager, BackendManager and the backend adapters,
 * against the backend stand-in: the app is pointed at it through its stored backend settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackendTest {
    private AccountManager account;

    @Before
    public void pointAppAtBackend() throws Exception {
        AppBackend.point();
        account = AppContainer.getInstance().getAccountManager();
    }

    @After
    public void logOut() {
        // The Parse client lives as long as the JVM, so a user signed in by one test would
        // otherwise still be signed in for the next.
        ParseUser.logOut();
    }

    private static String unique(String prefix) {
        // System.nanoTime gives a different suffix on each call, e.g. "hiker" plus a long number,
        // so the backend never sees the name as taken beforehand.
        return prefix + System.nanoTime();
    }

    /** Idles the main looper until the live data holds a value that passes. */
    private static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        AtomicReference<T> last = new AtomicReference<>();
        // A null value never counts as done; a predicate such as v -> true accepts the first
        // non-null value posted.
        Observer<T> observer = last::set;
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 90_000;
        while (last.get() == null || !done.test(last.get())) {
            // Fails with the last value seen once 90 s pass without a passing value.
            assertTrue("no answer from " + live + ", last " + last.get(), System.currentTimeMillis() < end);
            // Idling runs the main-thread posts that deliver values, and the sleep gives the
            // background work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        return last.get();
    }

    private static StatusResult finished(LiveData<StatusResult> live) throws InterruptedException {
        return await(live, StatusResult::isFinished);
    }

    /** UserBackendAdapter.createUser, then ParseUser.logIn, as AccountManager.createAccountRemote does. */
    private static ParseUser signUp(String name) throws ParseException {
        ValidatedResult created = UserBackendAdapter.createUser(name, name + "@example.org", "secret", null,
                null, null, "Walks a lot", null, null, true);
        assertTrue(created.isSuccess());
        ParseUser user = ParseUser.logIn(name, "secret");
        assertEquals(created.objectId, user.getObjectId());
        return user;
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String name = unique("hiker");
        signUp(name);
        ParseUser.logOut();

        // A refused login still reports finished, but not completed.
        assertFalse(finished(account.login(name, "wrong")).isCompleted());
        assertFalse(account.isSignedIn());
    }

    @Test
    public void takenNicknameAndEmailAreRefused() throws Exception {
        String name = unique("taken");
        assertTrue(await(account.isUsernameAvailable(name), v -> true));
        signUp(name);
        ParseUser.logOut();
        assertFalse(await(account.isUsernameAvailable(name), v -> true));
        assertFalse(await(account.isEmailAvailable(name + "@example.org"), v -> true));

        // The name is taken but the email is new, so a refusal here comes from the name alone.
        StatusResult again = finished(account.signUp(name, unique("other") + "@example.org", "p", new UserProfilePrivate()));
        assertFalse(again.isCompleted());
        assertFalse(account.isSignedIn());
    }

    @Test
    public void configurationAndPublishedAreasAreRead() throws Exception {
        // Deleting older rows leaves the row saved next as the only configuration under this app
        // name.
        for (ParseObject old : ParseQuery.getQuery("Configuration").whereEqualTo("appName", "CycleWayz").find()) {
            old.delete();
        }
        ParseObject configuration = new ParseObject("Configuration");
        configuration.put("appName", "CycleWayz");
        configuration.put("touVersion", 3);
        configuration.put("privacyVersion", 2);
        configuration.save();
        AgreementVersions versions = await(AppContainer.getInstance().getBackendManager().fetchConfiguration(),
                AsyncResult::isFinished).data;
        assertEquals(3, versions.termsVersion);
        assertEquals(2, versions.privacyVersion);

        // Set one second back, so both areas saved below count as updated after it.
        Date before = new Date(System.currentTimeMillis() - 1000);
        String title = unique("Closure");
        // One published and one unpublished area share a title, so a count of 1 shows the
        // unpublished one is left out.
        for (boolean published : new boolean[] {true, false}) {
            ParseObject area = new ParseObject("AreaInfo");
            area.put("title", title);
            area.put("published", published);
            area.put("visibleColor", "#FF0000");
            area.put("border", new ParsePolygon(Arrays.asList(new ParseGeoPoint(46, 8), new ParseGeoPoint(47, 8),
                    new ParseGeoPoint(47, 9))));
            area.save();
        }
        // Filtering by this run's title ignores areas that other runs saved after the same moment.
        long found = AreaBackend.fetchAreasUpdatedAfter(before).getValue().stream()
                .filter(a -> title.equals(a.getTitle())).count();
        assertEquals(1, found);
    }
}
