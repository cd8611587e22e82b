/*
 * A container that hosts the profile screens as child fragments on its own navigator and shares
 * one UserProfileViewModel among them. The first bindViews creates the session and starts
 * observing. It then pushes the first child chosen by the "openType" argument or, when restoring,
 * hands the session to the restored children. Each open method builds a child and pushes it
 * through addChildFragment, which sets the session on ProfileBaseFragment children first. Menu
 * calls go to the top back-stack child, and on resume the navigator is reset if neither
 * PrivateProfileFragment nor AccountSettingsFragment is present.
 */
package com.telrerix.ui.fragments.userprofile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telrerix.R;

import base.BaseFragment;
import base.MainControllerFragment;

/**
 * A container fragment which hosts the user profile child fragments
 */
public class UserProfileRootFragment extends MainControllerFragment {
    /**
     * Created once on the first bindViews. It is kept when the view is recreated, and only its
     * observing is started and stopped with the view.
     */
    private UserProfileViewModel session;

    public UserProfileRootFragment() {
        setLayoutResource(com.telrerix.R.layout.fragment_root_container);
    }

    // Track the top child fragment
    private BaseFragment getTopChildFragment() {
        // Finds the fragment whose tag equals the name of the last back-stack entry. Returns null
        // when the stack is empty or no fragment has that tag.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry se = getChildFragmentManager().getBackStackEntryAt(
                    getChildFragmentManager().getBackStackEntryCount() - 1);
            return (BaseFragment) getChildFragmentManager().findFragmentByTag(se.getName());
        }
        return null;
    }

    /**
     * Resets the navigation when neither the profile nor the settings fragment is present
     */
    private void ensureChildFragment() {
        // If neither fragment is found, popAll clears the navigator, so this container is left
        // with no profile child.
        BaseFragment top = getFragmentNavigator().findFragment(PrivateProfileFragment.class);
        if (top == null) {
            top = getFragmentNavigator().findFragment(AccountSettingsFragment.class);
        }

        if (top == null) {
            getFragmentNavigator().popAll();
        }
    }

    /**
     * Create a UserProfileRootFragment
     *
     * @return the new fragment
     */
    public static UserProfileRootFragment newInstance() {
        UserProfileRootFragment f = new UserProfileRootFragment();
        Bundle args = new Bundle();
        // 0 opens the waypoints list; any other value opens openProfileEditor().
        args.putInt("openType", 0);
        f.setArguments(args);
        return f;
    }

    private void addChildFragment(BaseFragment fragment) {
        // The controller must be set before the push, because children read profileController in
        // bindViews.
        if (fragment instanceof ProfileBaseFragment) {
            ((ProfileBaseFragment) fragment).setProfileController(session);
        }
        getFragmentNavigator().push(fragment);
    }

    /**
     * This child also gets the session's UserProfileController directly, as the restore path in
     * bindViews does.
     */
    private void addWaypointsFragment() {
        PrivateProfileFragment fragment = new PrivateProfileFragment();
        fragment.setUserProfileController(session.getController());
        addChildFragment(fragment);
    }

    @Override
    protected void setupToolbar() {
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no top child, false is returned and the container adds no menu.
        BaseFragment fragment = getTopChildFragment();
        if (fragment != null) {
            // Pass to the child fragment
            return fragment.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        BaseFragment fragment = getTopChildFragment();
        if (fragment != null) {
            // Pass to the child fragment
            return fragment.onMenuItemSelected(item);
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // session is null only on the first bind. Later view recreations just restart observing,
        // which pairs with stopObserving in onDestroyView.
        if (session == null) {
            session = new UserProfileViewModel(getContext(), this);
            session.startObserving();

            session.setViewHost(mainController);

            // On a fresh start the first child is pushed. With no arguments nothing is pushed, and
            // ensureChildFragment on resume then pops everything.
            if (getSavedState() == null) {
                if (getArguments() != null) {
                    int openType = getArguments().getInt("openType", 0);
                    if (openType == 0) {
                        addWaypointsFragment();
                    } else {
                        openProfileEditor();
                    }
                }
            } else {
                // Set the controller on the child fragment(s)
                ProfileBaseFragment top;
                // Restored children are new instances without the session, so it is set on each
                // child type that may be present.
                top = getFragmentNavigator().findFragment(PrivateProfileFragment.class);
                if (top != null) {
                    top.setProfileController(session);
                    ((PrivateProfileFragment) top).setUserProfileController(session.getController());
                }
                top = getFragmentNavigator().findFragment(EditUserProfileFragment.class);
                if (top != null) {
                    top.setProfileController(session);
                }
                top = getFragmentNavigator().findFragment(AccountSettingsFragment.class);
                if (top != null) {
                    top.setProfileController(session);
                }
            }
        } else {
            session.startObserving();
        }
    }

    /**
     * Does nothing when no PrivateProfileFragment is on the navigator.
     */
    void refreshWaypoints() {
        PrivateProfileFragment top;
        top = getFragmentNavigator().findFragment(PrivateProfileFragment.class);
        if (top == null) {
            return;
        }
        top.bindAccountInfo();
    }

    @Override
    public void onDestroyView() {
        if (session != null) {
            // Pairs with startObserving() in bindViews.
            session.stopObserving();
        }

        // Undoes the toolbar and drawer changes made in setupToolbar().
        getToolbarController().setBackButtonVisible(false);
        // Re-enables the drawer that setupToolbar disabled.
        getDrawerController().setEnabled(true);

        // The container's own cleanup runs before the superclass tears the view down.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted to the content view so the check runs after onResume has returned, not during it.
        getContentView().post(this::ensureChildFragment);
    }

    void openOverview() {
        EditUserProfileFragment fragment = new EditUserProfileFragment();
        addChildFragment(fragment);
    }

    /**
     * Pushes an AccountSettingsFragment. newInstance-style arguments with an openType other than 0
     * lead here.
     */
    void openProfileEditor() {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        addChildFragment(fragment);
    }

    /**
     * Pushes a CustomRoutesFragment.
     */
    void openAccountSettings() {
        CustomRoutesFragment fragment = new CustomRoutesFragment();
        addChildFragment(fragment);
    }

    void openTrips() {
        RecordedTracksFragment fragment = new RecordedTracksFragment();
        addChildFragment(fragment);
    }

    /**
     * Pushes a UserCommentsFragment.
     */
    void openPhotos() {
        UserCommentsFragment fragment = new UserCommentsFragment();
        addChildFragment(fragment);
    }

    void openPurchases() {
        UserPurchasesFragment fragment = new UserPurchasesFragment();
        addChildFragment(fragment);
    }

    void openNotes() {
        UserNotesFragment fragment = new UserNotesFragment();
        addChildFragment(fragment);
    }

    /**
     * Pushes the checkin settings screen, which reads its profile from the AccountManager rather
     * than from the session.
     */
    void openSocialSettings() {
        CheckinSettingsFragment fragment = new CheckinSettingsFragment();
        addChildFragment(fragment);
    }

    void openCheckins() {
        PrivateCheckinsFragment fragment = new PrivateCheckinsFragment();
        addChildFragment(fragment);
    }

    void openFavorites() {
        WaypointListFragment fragment = new WaypointListFragment();
        addChildFragment(fragment);
    }
}
