/*
 * A host fragment holds a stack of store screens in its child fragment manager and routes
 * navigation among them. Each show method builds a store fragment, hands it the StoreController
 * through showFragment, and adds it under a tag made from its class name and guide id. Detail and
 * search screens first pop any earlier entry with the same tag, while list and map screens clear
 * the whole stack and become the root without a back entry. A back press pops one screen, then
 * reselects and refreshes the screen underneath.
 */
package com.telrerix.ui.fragments.store;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.ui.MainActivity;
import com.google.android.gms.maps.model.LatLng;

import base.BaseFragment;
import app.ui.main.MainController;
import logging.AppLog;

import java.util.List;

public class RootContainerFragment extends BaseFragment {

    /**
     * Created together with storeController in bindViews and reused if the views are rebuilt on
     * the same instance.
     */
    private StoreController presenter;
    private MainController navigationHost;
    private TrailGuidesCommonController storeController;

    public RootContainerFragment() {
        setLayoutResource(R.layout.fragment_root_container);
    }

    @Override
    protected void setupToolbar() {
        getToolbarController().setShown(false);
    }

    private BaseStoreFragment findStoreFragment() {
        // Scans from the most recently added fragment, so the topmost store screen wins; returns
        // null if there is none.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int ix = fragments.size() - 1; ix >= 0; --ix) {
            Fragment f = fragments.get(ix);
            if (f instanceof BaseStoreFragment) {
                return (BaseStoreFragment) f;
            }
        }
        return null;
    }

    private String buildTag(BaseStoreFragment fragment) {
        // A guide-specific tag such as "GuideDetailFragment-42" lets popTo find the screen for
        // that one guide.
        if (fragment.getGuide() == null) {
            return fragment.getClass().getSimpleName();
        }
        return fragment.getClass().getSimpleName() + "-" + fragment.getGuide().getGuideId();
    }

    public static RootContainerFragment newInstance(MainController navigationHost,
                                                    StoreArguments arguments) {
        RootContainerFragment cf = new RootContainerFragment();
        if (arguments != null) {
            cf.setArguments(arguments.toBundle());
        }
        cf.setNavigationHost(navigationHost);
        return cf;
    }

    public static RootContainerFragment newInstanceForPage(MainController navigationHost,
                                                           String guideId) {
        StoreArguments sa = new StoreArguments();
        sa.setGuideId(guideId);
        return newInstance(navigationHost, sa);
    }

    private void popTo(Class<? extends BaseStoreFragment> cls, Guide guide) {
        // Builds the same tag as buildTag; popping inclusively removes that entry and everything
        // above it, so reopening a guide's screen does not stack a duplicate.
        String tag = (guide == null) ? cls.getSimpleName() : cls.getSimpleName() + "-" +
                guide.getGuideId();
        getChildFragmentManager().popBackStack(tag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private boolean clearBackStack() {
        try {
            // Back entries are popped first, then fragments added without a back entry are
            // removed; any failure is logged and reported as false, so callers skip showing the
            // new screen.
            popAllBackStack();
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            getChildFragmentManager().executePendingTransactions();
            return true;
        } catch (Exception e) {
            AppLog.printException(e);
            return false;
        }
    }

    private void showFragment(BaseStoreFragment fragment, boolean backstack) {
        // The controller is set before the add, because BaseStoreFragment.bindViews
        // uses it.
        fragment.setController(presenter);
        String tag = buildTag(fragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Screens are added rather than replaced, so the ones below stay in the manager and
        // findStoreFragment and onBackPressed can reach them.
        ft.add(R.id.container, fragment, tag);
        if (backstack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
        try {
            // Forces the add to take effect before this method returns; failures are logged, not
            // rethrown.
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    public BaseFragment asFragment() {
        return this;
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // The controllers are built once, and setNavigationHost must have been called first, as
        // newInstance does.
        if (presenter == null) {
            storeController = new TrailGuidesCommonController(navigationHost, this);
            presenter = new StoreController(getContext(), navigationHost, storeController, this);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.unregister();
        }
        getToolbarController().setShown(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
    }

    public void setNavigationHost(MainController navigationHost) {
        this.navigationHost = navigationHost;
    }

    @Override
    public boolean onBackPressed() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            // With entries left after the pop, the topmost store screen is reselected in the
            // controller and refreshed; with none left, the root screen added without a back entry
            // is refreshed.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (int i = fragments.size() - 1; i >= 0; --i) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BaseStoreFragment) {
                        BaseStoreFragment cf = (BaseStoreFragment) fragment;
                        storeController.selectGuide(cf.getGuide());
                        cf.refresh();
                        break;
                    }
                }
            } else {
                findStoreFragment().refresh();
            }
            return true;
        }
        // At the root, the navigator pops everything when the controller allows the map; otherwise
        // the host activity's exit dialog is shown, and in both cases the press is consumed.
        if (presenter.canShowMap()) {
            getNavigator().popAll();
        } else {
            ((MainActivity) getHostActivity()).showExitDialog();
        }
        return true;
    }

    public void showGuideTrail(Guide guide) {
        storeController.selectGuide(guide);
        // Pops any earlier bundle screen for this same guide before pushing a fresh one.
        popTo(BundleDetailFragment.class, guide);
        showFragment(BundleDetailFragment.newInstance(guide), true);
    }

    public void showGuideInfo(Guide guide) {
        storeController.selectGuide(guide);
        popTo(SectionGuideDetailFragment.class, guide);
        showFragment(SectionGuideDetailFragment.newInstance(guide), true);
    }

    public void showGuideOptions(Guide guide) {
        storeController.selectGuide(guide);
        popTo(GuideDetailFragment.class, guide);
        showFragment(GuideDetailFragment.newInstance(guide), true);
    }

    public void showStoreHome() {
        showFragment(new StoreFilterFragment(), true);
    }

    public void showStoreList() {
        // List, map and map-at screens become the new root: the stack is cleared and the screen is
        // added without a back entry.
        if (clearBackStack()) {
            showFragment(new StoreTopFragment(), false);
        }
    }

    public void showStoreMap() {
        if (clearBackStack()) {
            showFragment(new StoreMapFragment(), false);
        }
    }

    public void showMapAt(LatLng latLng, Integer zoom) {
        if (clearBackStack()) {
            showFragment(StoreMapFragment.newInstance(latLng, zoom), false);
        }
    }

    public void showSearch() {
        popTo(GuideDetailFragment.class, null);
        showFragment(new StoreSearchFragment(), true);
    }

    void notifyCurrentFragment() {
        BaseStoreFragment fragment = findStoreFragment();
        if (fragment != null) {
            fragment.onGuideDismissed();
        }
    }

    void refreshCurrentFragment() {
        BaseStoreFragment fragment = findStoreFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    public void showSearchQuery(String query) {
        // Replaces any earlier search screen, and everything above it, with one for the new query.
        popTo(StoreSearchFragment.class, null);
        showFragment(StoreSearchFragment.newInstance(query), true);
    }

    //==============================================================================================
    // Misc
    //==============================================================================================
    public void popAllBackStack() {
        // popBackStackImmediate pops synchronously, so the count drops on each pass and the loop
        // ends.
        while (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        }
    }
}
