/*
 * Sets up two users, stores a check-in as one of them and relates the other to them, all through
 * MainScreen helpers and the backend, before any activity opens. It then drives the app on
 * Robolectric's main looper and polls the map's overlays for the marker. Each UI step idles the
 * main looper so that posted fragment work has run before the next fragment or view lookup. The
 * @After logout ends the Parse session, so no signed-in user carries into the next test.
 */
package com.telrerix.ui.fragments.social.checkins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.FollowingOptionsFragment;
import com.telrerix.ui.fragments.social.HikersFragment;
import com.telrerix.ui.fragments.social.SocialFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.main.MainFragment;

/**
 * A followed hiker's check-in on the map: with a guide selected, the user opens the hiker's profile from the hub's hikers
 * list, switches on "show on map" in its social settings and goes back to the main screen; the
 * map shows a marker at the hiker's check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HikerCheckinsOnMapTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void shownHikerCheckinIsMarkedOnTheMap() throws Exception {
        MainScreen.initializeWithGuide();
        String[] me = MainScreen.newUser("watcher");
        String[] hiker = MainScreen.newUser("walker");
        // The check-in is sent while the hiker's session is current; the watcher signs in only
        // afterwards.
        ParseUser.logIn(hiker[0], "secret");
        MyCheckin checkin = new MyCheckin();
        // The final marker check compares this latitude with ==, so the two values must change
        // together.
        checkin.setLatitude(46.0123);
        checkin.setLongitude(8.0);
        checkin.setMessage("Lunch break");
        checkin.setCreationTime(System.currentTimeMillis());
        // Failing here separates a failed upload from a missing marker at the end.
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin)).isSuccess());
        MainScreen.relate(me, hiker);
        MainScreen.signIn(me[0]);
        // the sign-in's guide sync dropped the test's guide, which the server does not hold
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // The map is taken before navigating away, so the final poll reads the main page's map
            // instance.
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            activity.getNavigator().findFragment(SocialFragment.class).getView().findViewById(R.id.hikersView).performClick();
            // Runs the posted transaction so that the hikers fragment exists for the lookup below.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = activity.getNavigator().findFragment(HikersFragment.class).getView().findViewById(R.id.relationsList);
            // The relations list fills asynchronously. Its first row is taken as the hiker, the
            // only relation this test creates.
            MainScreen.idleUntil(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.social_settings);
            FollowingOptionsFragment options = activity.getNavigator().findFragment(FollowingOptionsFragment.class);
            CompoundButton onMap = options.getView().findViewById(R.id.showOnMapSwitcher);
            // performClick toggles the switch, so clicking only when it is unchecked leaves it on
            // either way.
            if (!onMap.isChecked()) {
                onMap.performClick();
            }
            // Goes back one step at a time, idling after each one so that isOnTop sees the
            // finished transaction.
            while (!activity.getNavigator().isOnTop(MainFragment.class)) {
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
            MainScreen.idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker
                    && ((Marker) o).getPosition().latitude == 46.0123));
        }
    }
}
