/*
 * Main screen that hosts three pages (map, list and chart) in a pager whose swiping is turned off,
 * so pages change only when code calls setCurrentItem, which fires the page listener and runs
 * selectPage. bindViews builds the detail and check-in panels, wires the shared controller into
 * the toolbars, pager and drawer, then posts onPostSetup and, 500 ms later, the startup action.
 * Other screens are pushed onto the navigator through showFragment, which clears the stack first
 * and retries once on the next UI pass if the push throws IllegalStateException. The main toolbar
 * is slid by changing its top margin and the navigation toolbar is faded, with flags that refuse a
 * new animation while one is running.
 */
package app.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.command.AppParamHandler;
import app.databinding.MainFragmentBinding;
import app.di.AppContainer;
import app.download.ui.DownloadsFragment;
import logging.AppLog;
import app.map.MapFragment;
import app.share.ShareHelper;
import app.trail.NavigationManager;
import base.BaseFragment;
import app.ui.base.ControllerFragment;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.fragments.chart.ChartFragment;
import com.telrerix.ui.fragments.clusters.ClusteredMarkersPanelController;
import com.telrerix.ui.fragments.details.DetailController;
import com.telrerix.ui.fragments.drawer.FragmentDrawer;
import com.telrerix.ui.fragments.social.SocialFragment;
import com.telrerix.ui.fragments.social.checkins.CheckinsPanelController;
import com.telrerix.ui.fragments.social.checkins.CheckinsPresenter;
import com.telrerix.ui.fragments.list.ListTabFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;

/**
 * Primary screen of the application.
 * <p>
 * Hosts the map, list and chart pages in a pager whose swiping is disabled.
 */
public class MainFragment extends ControllerFragment {

    /**
     * Adapter whose three page fragments are created once with the adapter and handed back on
     * every getItem call, so each position always maps to the same instance.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fields are read directly by the enclosing fragment to forward permission results.
         */
        private MapFragment mapPage = new MapFragment();
        private ListTabFragment listPage = new ListTabFragment();
        private BaseScreen chartPage = new ChartFragment();

        private MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 are the map, list and chart pages; showMapTab, showListTab and
            // showChartTab use these same numbers.
            switch (position) {
                case 0:
                    return mapPage;
                case 1:
                    return listPage;
                case 2:
                    return chartPage;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private MainPagerAdapter pagerAdapter;
    private MainFragmentBinding binding;
    /**
     * Page last passed to selectPage; onBackPressed offers it the back press before the pager
     * steps back.
     */
    private BaseScreen currentPage;
    private DetailController detailsController;
    private CheckinsPresenter checkinsController;
    private ClusteredMarkersPanelController clustersController;
    /**
     * Set while a slide of the main toolbar runs, so showToolbar and hideToolbar return early
     * until its end callback clears it.
     */
    private boolean toolbarAnimating;
    private boolean fadeAnimating;
    /**
     * True while the main toolbar sits at top margin 0; showToolbar acts only when true,
     * hideToolbar only when false.
     */
    private boolean toolbarShown = true;
    private NavigationManager toolbarState;
    /**
     * fadedIn is set only when a fade-in ends and cleared only when a fade-out ends; fadeAnimating
     * blocks either fade while one is running.
     */
    private boolean fadedIn;
    /**
     * Limits showFragment to one posted retry at a time.
     */
    private boolean retryPending;
    /**
     * Set by onPostSetup and never cleared here, so every resume after that re-attaches the
     * controller to the parameter handler.
     */
    private boolean needsRefresh;

    /**
     * The controller is built with the fragment, so it exists before onAttach hands it the
     * activity.
     */
    public MainFragment() {
        setLayoutResource(R.layout.fragment_main);
        controller = new MainController(this);
    }

    /**
     * Runs the deferred startup action, if the host provides one.
     */
    private void initDetails() {
        if (getStartupAction() != null) {
            getStartupAction().run();
        }
    }

    /**
     * Clears the flag only after the retry, so if the retry throws IllegalStateException again no
     * further retry is posted; for example a push that fails twice is posted once and then
     * dropped.
     */
    private void retryShow(BaseFragment frag) {
        showFragment(frag);
        retryPending = false;
    }

    /**
     * Initialization steps that are done after the view is first set up.
     */
    private void onPostSetup() {
        // This runs from a post, so the fragment may have been detached before it ran.
        if (getContext() == null) {
            return;
        }

        needsRefresh = true;
        // If this screen is on top of the navigator the controller is told it is attached;
        // otherwise the store screen is opened.
        if (getNavigator().isOnTop(MainFragment.class)) {
            controller.onAttached();
        } else {
            controller.openStore();
        }

        ShareHelper.init(getContext());
    }

    /**
     * Change which tab the user is viewing
     *
     * @param position the position of the tab
     */
    private void selectPage(int position) {
        if (pagerAdapter.getCount() == 0) {
            return;
        }

        // Same instance the adapter built for this position.
        BaseScreen newPage = (BaseScreen) pagerAdapter.getItem(position);

        // The previous page gets onEnter and the new page gets onLeave before the navigator's tab
        // and the controller's position are updated.
        if (currentPage != null) {
            currentPage.onEnter();
        }

        currentPage = newPage;
        currentPage.onLeave();

        getNavigator().selectTab(position, true);
        controller.setPosition(position);
    }

    /**
     * Show the "List" tab
     */
    public void showListTab() {
        // Clears pushed screens so the pager page is visible; the page listener then runs
        // selectPage for position 1.
        getNavigator().popAll();
        binding.mainFragmentPager.setCurrentItem(1, true);
    }

    /**
     * Show the "Map" tab
     */
    public void showMapTab() {
        getNavigator().popAll();
        binding.mainFragmentPager.setCurrentItem(0, true);
    }

    /**
     * Show the downloads screen
     */
    public void showHome() {
        showFragment(DownloadsFragment.newInstance());
    }

    /**
     * Slide the toolbar back to its place, if it was moved out of view.
     *
     * @param animated whether to animate the change
     */
    void hideToolbar(boolean animated) {
        // Acts only when showToolbar has moved the toolbar away (toolbarShown false).
        if (toolbarShown) {
            return;
        }
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.mainToolbar.getLayoutParams();
        // A top margin of 0 means the toolbar is already in place.
        if (toolbarAnimating || layoutParams.topMargin == 0) {
            return;
        }
        if (animated) {
            toolbarAnimating = true;
            // Moves the toolbar down by its measured height, from its raised position back to
            // where margin 0 puts it.
            Animation a = new TranslateAnimation(0, 0, 0, binding.mainToolbar.getMeasuredHeight());
            a.setDuration(500L);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                /**
                 * Cleans up the layout and state after the animation has finished.
                 *
                 * @param params a reference to the layout params of the toolbar
                 */
                private void restoreLayout(RelativeLayout.LayoutParams params) {
                    // The view may have been destroyed before this posted call runs, in which case
                    // only the flags are reset.
                    if (binding != null) {
                        params.topMargin = 0;
                        binding.mainToolbar.setLayoutParams(params);
                    }
                    toolbarAnimating = false;
                    toolbarShown = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posts the layout change to the toolbar's queue so it runs after the end
                    // callback returns.
                    binding.mainToolbar.post(() -> restoreLayout(layoutParams));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            binding.mainToolbar.startAnimation(a);
        } else {
            // Without animation the margin and flag change at once.
            layoutParams.topMargin = 0;
            binding.mainToolbar.setLayoutParams(layoutParams);
            toolbarShown = true;
        }
    }

    @Override
    protected void setupToolbar() {
        getDrawerController().setEnabled(false);
        getToolbarController().setBackButtonVisible(false);
        getToolbarController().configure(true, false, false);
    }

    /**
     * Fade in the navigation toolbar, if it isn't shown.
     */
    void fadeIn() {
        if (fadedIn || fadeAnimating) {
            return;
        }

        // Visibility is set right after the animation starts, while fadedIn stays false until it
        // ends; a fadeOut during those 100 ms is refused by fadeAnimating.
        fadeAnimating = true;
        Animation a = new AlphaAnimation(0, 1);
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(100L);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeAnimating = false;
                fadedIn = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.navToolbar.startAnimation(a);
        binding.navToolbar.setVisibility(View.VISIBLE);
    }

    public void showFragment(BaseFragment frag) {
        // Returns without change when a fragment of the same class is already on the navigator, so
        // a second showSocialFeed call does nothing.
        if (getNavigator().containsFragment(frag.getClass())) {
            // Already showing this fragment.
            return;
        }
        // Pops every screen before pushing, so at most one screen from here sits above the pager.
        try {
            getNavigator().popAll();
            getNavigator().push(frag);
        } catch (IllegalStateException e) {
            // When a retry is already waiting, this failure is dropped.
            if (!retryPending) {
                // Try once more on the next pass of the UI thread.
                retryPending = true;
                getContentView().post(() -> retryShow(frag));
            }
        } catch (Exception e) {
            // Other exceptions are reported and the screen is not shown.
            AppLog.reportException(e);
        }
    }

    /**
     * Show the "Social" screen
     */
    public void showSocialMessages() {
        showFragment(SocialFragment.newHikersInstance());
    }

    /**
     * Show the "Social" screen
     */
    public void showSocialFriends() {
        showFragment(SocialFragment.newFollowersInstance());
    }

    /**
     * Show the "Social" screen
     */
    public void showSocialFeed() {
        showFragment(SocialFragment.newInstance());
    }

    /**
     * Show the store screen for the given arguments
     */
    public void showStoreItem(StoreArguments args) {
        showFragment(com.telrerix.ui.fragments.store.RootContainerFragment.newInstance(controller, args));
    }

    /**
     * Full toolbar only for users the navigation manager does not mark as pro.
     */
    void updateToolbarVisibility() {
        binding.mainToolbar.setFullToolbarVisible(!toolbarState.isProUser());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                  @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater; the passed inflater and container are not
        // used.
        binding = MainFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // First closes any open selection, then lets the current page handle back, then steps the
        // pager one page left.
        if (controller.hasOpenContent()) {
            controller.closeAllSelections();
            return true;
        }

        if (currentPage != null && currentPage.onBackPressed()) {
            return true;
        }

        // Example: on the chart page (2) back goes to list (1), then map (0); at 0 the press is
        // not handled and false is returned.
        int currentPosition = binding.mainFragmentPager.getCurrentItem();
        if (currentPosition > 0) {
            binding.mainFragmentPager.setCurrentItem(currentPosition - 1);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup view) {
        // toolbarState must be set before updateToolbarVisibility at the end of this method.
        toolbarState = AppContainer.getInstance().getNavigationManager();
        controller.registerEventBus();
        binding.mainToolbar.setMainController(controller);

        // A new detail controller is built for each view, bound to this view's bottom sheet and
        // parallax header.
        detailsController = new DetailController(getContext(),
                                                 controller,
                                                 getFragmentManager(),
                                                 getViewLifecycleOwner(),
                                                 binding.detailsBottomSheet,
                                                 binding.parallax.getRoot());

        // The presenter is created once per fragment and reused across views, but registered here
        // for each view and unregistered in onDestroyView.
        if (checkinsController == null) {
            checkinsController = new CheckinsPresenter(controller, this);
        }
        checkinsController.register();

        // The panel controller is not stored here; it gets the current check-ins sheet and
        // presenter.
        new CheckinsPanelController(getContext(),
                                    this,
                                    controller,
                                    checkinsController,
                                    binding.checkinsBottomSheet);

        controller.setDetailsFragment(detailsController);
        controller.setCheckinsController(checkinsController);

        binding.navToolbar.setMainController(controller);

        // The adapter, and so its page fragments, is kept across view recreation.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        }
        // A limit of 5 with 3 pages keeps every page alive while another is shown.
        binding.mainFragmentPager.setOffscreenPageLimit(5);
        binding.mainFragmentPager.setAdapter(pagerAdapter);
        // Selects the map page directly, since setAdapter does not call the listener added below.
        selectPage(0);


        getNavigator().attachPager(binding.mainFragmentPager);
        // Swiping is off, so only setCurrentItem calls change the page.
        binding.mainFragmentPager.setPagingEnabled(false);
        binding.mainFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                selectPage(index);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });

        // tell the drawer about the route controller
        FragmentDrawer drawer = (FragmentDrawer) getHostActivity().getSupportFragmentManager().findFragmentById(R.id.drawer);
        // The drawer is not there in every host layout, so a missing one is skipped.
        if (drawer != null) {
            drawer.setRouteController(controller);
        }

        updateToolbarVisibility();

        // onPostSetup runs after the current UI pass; the startup action runs 500 ms later.
        getContentView().post(() -> onPostSetup());
        getContentView().postDelayed(() -> initDetails(), 500);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity.
        controller.attachActivity((MainActivity) getHostActivity());
    }

    @Override
    public void onDestroyView() {
        // Undoes the event bus registration made in bindViews.
        controller.unregisterEventBus();
        detailsController.registerEvents();
        checkinsController.unregister();
        // The panel controller holds this view's bottom sheet, so a new view gets its own.
        clustersController = null;
        super.onDestroyView();

        // Cleared after super so callbacks that run later find it null; restoreLayout checks for
        // this.
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forward request to children
        if (pagerAdapter.mapPage != null) {
            // Forwarded only to the map and chart pages; the list page does not receive it.
            pagerAdapter.mapPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (pagerAdapter.chartPage != null) {
            pagerAdapter.chartPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            AppParamHandler.getInstance().attachController((MainActivity) getHostActivity(), controller);
        }
    }

    /**
     * The drawer fragment the host activity's layout holds, null while it is not there.
     */
    FragmentDrawer getSidebar() {
        return (FragmentDrawer) getHostActivity().getSupportFragmentManager().findFragmentById(R.id.drawer);
    }

    ClusteredMarkersPanelController getClustersController() {
        // Created on first use and reused until the view is destroyed.
        if (clustersController == null) {
            // Built against the current view's bottom sheet and reused until onDestroyView clears
            // it.
            clustersController = new ClusteredMarkersPanelController(getContext(), controller, binding.clusteredMarkersBottomSheet);
        }
        return clustersController;
    }

    /**
     * Slide the toolbar up out of view, if it is in its place.
     *
     * @param animated whether to animate the change
     */
    void showToolbar(boolean animated) {
        // Acts only when the toolbar is in place (toolbarShown true and margin 0).
        if (!toolbarShown) {
            return;
        }
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.mainToolbar.getLayoutParams();
        if (toolbarAnimating || layoutParams.topMargin != 0) {
            return;
        }

        if (animated) {
            toolbarAnimating = true;
            // Moves the toolbar up by its full measured height.
            Animation a = new TranslateAnimation(0,
                                                 0,
                                                 0,
                                                 -binding.mainToolbar.getMeasuredHeight());
            a.setDuration(500L);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keeps the toolbar where the animation left it; for a measured height of 120
                    // px the top margin becomes -120.
                    layoutParams.topMargin = -binding.mainToolbar.getMeasuredHeight();
                    binding.mainToolbar.setLayoutParams(layoutParams);
                    toolbarAnimating = false;
                    toolbarShown = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            binding.mainToolbar.startAnimation(a);
        } else {
            layoutParams.topMargin = -binding.mainToolbar.getMeasuredHeight();
            binding.mainToolbar.setLayoutParams(layoutParams);
            toolbarShown = false;
        }
    }

    /**
     * Fade out the navigation toolbar, if it is shown.
     */
    void fadeOut() {
        // Acts only when a fade-in has finished and no fade is running.
        if (!fadedIn || fadeAnimating) {
            return;
        }

        fadeAnimating = true;
        Animation a = new AlphaAnimation(1, 0);
        a.setInterpolator(new AccelerateInterpolator());
        // The fade starts 100 ms after startAnimation and runs 100 ms, so the flags clear after
        // about 200 ms.
        a.setStartOffset(100L);
        a.setDuration(100L);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadedIn = false;
                fadeAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.navToolbar.startAnimation(a);
        // Visibility becomes GONE at once, before the fade-out ends.
        binding.navToolbar.setVisibility(View.GONE);
    }

    /**
     * Show the "Charts" tab
     */
    public void showChartTab() {
        // Clears pushed screens, then the page listener runs selectPage for position 2.
        getNavigator().popAll();
        binding.mainFragmentPager.setCurrentItem(2, true);
    }

}
