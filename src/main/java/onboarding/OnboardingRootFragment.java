/*
 * Hosts the onboarding flow and carries the app from first launch to the main screen. Pages are
 * added in a fixed order to a pager. Selecting a page lets it set the pager's swipe rules and the
 * bottom panel, and each settled scroll allows one more advance. In parallel the fragment observes
 * app initialisation from the shared controller: progress goes to a wait dialog, a failure shows a
 * retry message, and success with accepted terms and a login swaps in the main screen. Users
 * already logged in with accepted terms skip the pager and see only the loading overlay.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.account.AppController;
import app.account.DataManager;
import app.account.StatusResult;
import app.command.AppParamHandler;
import app.databinding.OnboardingFragmentBinding;
import app.di.AppContainer;
import app.task.TaskStatus;
import app.ui.main.MainFragment;
import app.ui.main.MessageFragment;
import app.ui.main.WaitDialogFragment;
import pager.OnboardingPagerAdapter;
import base.BaseFragment;
import logging.AppLog;
import ui.FragmentsHelper;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;

public class OnboardingRootFragment extends BaseFragment implements OnboardingHost {

    public OnboardingRootFragment() {
        super();
        setLayoutResource(R.layout.fragment_onboarding);
        // Taken in the constructor, so getState works before any view exists.
        state = AppContainer.getInstance().getAppController();
    }

    /**
     * The page last reported by onPageChanged. It is null until the first selection, which the
     * menu and back handlers check.
     */
    private BaseOnboardingFragment currentPage;
    private WaitDialogFragment waitDialog;

    /**
     * True while runWhenReady's own observer handles the result, so routeStatus leaves finished
     * results to it.
     */
    private boolean waitingForInit;

    private void observeState() {
        // initialize is called again on each subscription, including retries from the message
        // dialog, and the observer is tied to the view's lifecycle.
        state.initialize(getHostActivity()).observe(this.getViewLifecycleOwner(), this::routeStatus);
    }

    private OnboardingFragmentBinding binding;
    private OnboardingPagerAdapter pagerAdapter;
    /**
     * Cleared by each advance and by hiding the bottom panel, and set again when a scroll settles,
     * so repeated taps move at most one page per settle.
     */
    private boolean canAdvance = true;
    /**
     * Once set, status updates show plain initialisation instead of the update check.
     */
    private boolean skipRequested;
    private AppController state;

    /**
     * An unfinished result updates the wait dialog. A finished, completed result hands off, with
     * openStore taken from isSignedIn. A finished failure shows the retry message. Finished
     * results are ignored here while runWhenReady is waiting.
     */
    private void routeStatus(StatusResult result) {
        if (result == null) {
            return;
        }
        if (waitingForInit == false) {
            if (result.isFinished()) {
                if (result.isCompleted()) {
                    onAppInitCompleted(false, state.isSignedIn());
                } else {
                    showStartupDialog(result, null);
                }
            }
        }

        if (result.isFinished() == false) {
            handleStatus(result);
        }
    }

    /**
     * Returns true when something was covering the screen: either the navigator's overlay, which
     * is dismissed but leaves the pager hidden, or this fragment's wait dialog, which is popped
     * from the child back stack. When there is no navigator overlay, the pager and the bottom
     * panel are made visible again.
     */
    private boolean hideOverlay() {
        boolean waiting = true;

        if (getNavigator().hasOverlay()) {
            getNavigator().dismissOverlay();
        } else {
            if (waitDialog != null) {
                getChildFragmentManager().popBackStack();
                waitDialog = null;
            } else {
                waiting = false;
            }
            binding.pager.setVisibility(View.VISIBLE);
            binding.bottomContainer.setVisibility(View.VISIBLE);
        }

        return waiting;
    }

    private void showStartupDialog(StatusResult result, Runnable runnable) {

        // Remembered so that a retry restores the loading overlay only if one was showing.
        final boolean foundOverlay = hideOverlay();

        final MessageFragment messageDialog = MessageFragment.newInstance(result.getDescription(), true, false, 0);
        messageDialog.setRetryListener(() -> {
            onOverlayDismissed(runnable, foundOverlay);
        });

        binding.onboardingContainer.setVisibility(View.GONE);
        binding.fragmentContainer.setVisibility(View.VISIBLE);

        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // Put on the child back stack so that onOverlayDismissed can remove it with popBackStack.
        // commitAllowingStateLoss lets the transaction commit even after state was saved.
        transaction.addToBackStack(MessageFragment.class.getName());
        transaction.add(R.id.fragment_container, messageDialog);
        transaction.commitAllowingStateLoss();

    }

    private void onAppInitCompleted(boolean openDownloads, boolean openStore) {

        AppLog.debug("OnboardingRootFragment", "onAppInitializationCompleted(" + openDownloads + ", " + openStore + ")");

        // Both flags set leads to the main screen. With terms accepted but no login, and outside
        // demo mode, the pager jumps to the login page. Otherwise nothing changes.
        if (state.isTermsAccepted() && state.isLoggedIn()) {

            if (openDownloads) {
                AppParamHandler.getInstance().setCommandName("showDownloads");
            }

            if (openStore) {
                AppParamHandler.getInstance().setCommandName("openStore");
            }

            ((MainActivity) this.getHostActivity()).setOrientationLocked(true);
            getNavigator().setRootFragment(new MainFragment());

        } else if( state.isTermsAccepted() && !state.isDemoMode() ) {
            goToPage(PAGE_LOGIN);
        }
    }



    /**
     * Hides the pager views without removing them, so layout keeps its place. The wait dialog goes
     * on the back stack and is created only while the field is null.
     */
    private void showLoadingOverlay() {
        binding.pager.setVisibility(View.INVISIBLE);
        binding.bottomContainer.setVisibility(View.INVISIBLE);

        if (waitDialog == null) {
            final FragmentManager fm = this.getChildFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            waitDialog = new WaitDialogFragment();
            transaction.addToBackStack(WaitDialogFragment.class.getName());
            waitDialog.show(transaction, WaitDialogFragment.class.getName());
        }
    }

    /**
     * Pager index of RootContainerFragment in setupPages: welcome is 0, the feature pages are 1 to
     * 4, the container is 5 and location is 6.
     */
    private static final int PAGE_LOGIN = 5;
    private void addPage(BaseOnboardingFragment fragment) {
        // The host must be set before the page is added, because pages call getOnboardingHost as
        // soon as they are shown.
        fragment.setOnboardingHost(this);
        pagerAdapter.add(fragment);
    }

    private void setupPages() {
        // Clearing first makes a repeated setup rebuild the list instead of appending a second
        // set.
        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.clear();
        }

        // See: PAGE_LOGIN

        addPage(WelcomeFragment.newInstance());
        addPage(FeaturePageFragment.newInstance(R.drawable.onboarding_photo_0, R.string.onboarding_page_1_title, R.string.onboarding_page_1_subtitle));
        addPage(FeaturePageFragment.newInstance(R.drawable.onboarding_photo_1, R.string.onboarding_page_2_title, R.string.onboarding_page_2_subtitle));
        addPage(FeaturePageFragment.newInstance(R.drawable.onboarding_photo_2, R.string.onboarding_page_3_title, R.string.onboarding_page_3_subtitle));
        addPage(FeaturePageFragment.newInstance(R.drawable.onboarding_photo_3, R.string.onboarding_page_4_title, R.string.onboarding_page_4_subtitle));
        addPage(new RootContainerFragment());
        addPage(new LocationPermissionFragment());


        pagerAdapter.notifyDataSetChanged();
        binding.pager.setCurrentItem(0);
    }

    private void setupPager() {
        pagerAdapter = new OnboardingPagerAdapter(getChildFragmentManager());

        // Keeps three pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(3);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setOnClickListener(null);

        setupPages();

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPage != null) {
                        onPageIdle();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        // ViewPager does not report the initial page through onPageSelected, so the first page is
        // applied after layout via post.
        binding.pager.post(this::selectFirstPage);
    }

    private void selectFirstPage() {
        onPageChanged(binding.pager.getCurrentItem());
    }

    /**
     * Retry handler for the message dialog. It pops the dialog, then either reruns the caller's
     * runWhenReady task, which checks initialisation again, or subscribes to initialisation again,
     * first restoring the loading overlay if one had been covering the screen.
     */
    private void onOverlayDismissed(Runnable callback, boolean showLoading) {
        binding.fragmentContainer.setVisibility(View.GONE);
        binding.onboardingContainer.setVisibility(View.VISIBLE);
        getChildFragmentManager().popBackStack();


        if (callback != null) {
            runWhenReady(callback);
        } else {
            if (showLoading) {
                showLoadingOverlay();
            }
            observeState();
        }

    }

    private void onSkipClicked(StatusResult result, View view) {

        // Stops the running initialisation before marking the skip, then refreshes the dialog with
        // the same result.
        state.stop();

        skipRequested = true;
        handleStatus(result);
    }

    private void handleStatus(StatusResult result) {

        WaitDialogFragment dialog = null;
        // The navigator's overlay dialog takes precedence over this fragment's own; with neither
        // showing, the status is dropped.
        if (getNavigator().hasOverlay()) {
            dialog = getNavigator().getOverlay();
        }
        if (dialog == null) {
            dialog = waitDialog;
        }
        if (dialog == null) {
            return;
        }

        if (result.getStatus() == TaskStatus.StatusCheckForUpdate && !skipRequested) {
            dialog.setStatusWithButton(result, R.string.skip, view -> onSkipClicked(result, view));

        } else if (skipRequested) {
            dialog.setStatus(new StatusResult(TaskStatus.StatusInitialization));
        } else {
            dialog.setStatus(result);
        }
    }

    private void onPageChanged(int position) {
        if (pagerAdapter.getCount() == 0) {
            return;
        }

        // Each newly selected page gets onPageShown, and then its swipe rules are copied onto the
        // pager.
        currentPage = (BaseOnboardingFragment) pagerAdapter.getItem(position);
        currentPage.onPageShown();

        binding.pager.setPagingEnabled(currentPage.isPagingEnabled());
        binding.pager.setLeftToRightSwipeAllowed(currentPage.isLeftToRightSwipeAllowed());
        binding.pager.setRightToLeftSwipeAllowed(currentPage.isRightToLeftSwipeAllowed());

        binding.indicator.setPosition(position);
    }

    private void onPageIdle() {
        currentPage.onPageSettled();

        canAdvance = true;
    }

    @Override
    public void goToNextPage() {

        if (canAdvance == false) {
            return;
        }
        canAdvance = false;

        int position = binding.pager.getCurrentItem();
        if (pagerAdapter.getCount() > 0 && position < pagerAdapter.getCount() - 1) {
            ++position;
            binding.pager.setCurrentItem(position);
        }
    }

    @Override
    protected void updateNavigation() {
        getToolbarController().setEnabled(false);
    }

    public void goToPage(int position) {
        binding.pager.setCurrentItem(position);
        // Runs the settle step directly instead of waiting for the pager's idle callback.
        onPageIdle();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentPage != null) {
            return currentPage.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (currentPage != null) {
            return currentPage.onMenuItemSelected(item);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The page may consume Back first. Otherwise a paging page steps back one index, and on
        // the first page or a non-paging page Back falls through to the default handling.
        if (currentPage != null) {
            if (currentPage.onBackPressed()) {
                return true;
            }
        }
        if (currentPage != null && currentPage.isPagingEnabled() && binding.pager.getCurrentItem() > 0) {
            final int currentItem = binding.pager.getCurrentItem();
            binding.pager.setCurrentItem(currentItem - 1);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    protected void bindViews(ViewGroup v) {
        // When terms are accepted and the user is logged in, no pager is built, the overlay covers
        // the screen, and observeState below completes the hand-off. Otherwise the pager starts at
        // page 0 and jumps to the login page when terms were accepted outside demo mode.
        if( state.isTermsAccepted() && state.isLoggedIn() ) {
            AppLog.debug("OnboardingRootFragment", "onViewCreated(): isTouAccepted -> waiting");

            ((MainActivity) this.getHostActivity()).setOrientationLocked(true);

            binding.pager.setVisibility(View.INVISIBLE);
            binding.bottomContainer.setVisibility(View.INVISIBLE);

            getNavigator().showOverlay();

        } else {
            AppLog.debug("OnboardingRootFragment", "onViewCreated(): show onboarding from start");

            ((MainActivity) this.getHostActivity()).setOrientationLocked(false);

            setupPager();

            binding.indicator.setIndicator(PAGE_LOGIN);
            binding.pager.setIgnoreClicksInBottomZone(getResources().getDimensionPixelSize(R.dimen.onboarding_bottom_panel_height));


            if( state.isTermsAccepted() && !state.isDemoMode() ) {
                goToPage(PAGE_LOGIN);
            }
        }

        // Runs on both branches, so initialisation is observed whether or not the pager exists.
        observeState();
    }

    @Override
    public AppController getState() {
        return state;
    }

    @Override
    public void advanceIfVisible() {
        // Only taps made while the panel is visible advance, so pages that hide it, such as the
        // container and location pages, can't be left this way.
        if( binding.bottomContainer.getVisibility() == View.VISIBLE ) {
            goToNextPage();
        }
    }

    @Override
    public void hideBottomPanel() {
        canAdvance = false;
        binding.bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void runWhenReady(Runnable runnable) {
        if (state.isInitialized()) {
            runnable.run();
            return;
        }

        // Set before observing, so routeStatus, which also observes initialisation, does not act
        // on the finished result as well.
        waitingForInit = true;
        showLoadingOverlay();

        final LiveData<StatusResult> status = state.initialize(getHostActivity());

        status.observe(getViewLifecycleOwner(), new Observer<StatusResult>() {
            @Override
            public void onChanged(@Nullable StatusResult s) {
                if (s == null) {
                    return;
                }

                if (s.isFinished()) {
                    // The observer removes itself on the first finished result, so the task runs
                    // at most once per call. A failure passes the task to the message dialog, so
                    // retrying calls runWhenReady again.
                    status.removeObserver(this);

                    waitingForInit = false;

                    hideOverlay();

                    if (s.isCompleted()) {
                        runnable.run();
                    } else {
                        showStartupDialog(s, runnable);
                    }

                }

                if (s.isFinished() == false) {
                    handleStatus(s);
                }
            }
        });

    }

    @Override
    public void showBottomPanel() {
        binding.bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to the page now showing in the pager.
        BaseOnboardingFragment fragment = (BaseOnboardingFragment) pagerAdapter.getItem(binding.pager.getCurrentItem());
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the wait dialog is no longer in the child fragment manager while waiting, the stale
        // reference is dropped and a new overlay is shown.
        if (waitingForInit && FragmentsHelper.hasFragment(getChildFragmentManager(), WaitDialogFragment.class) == false) {
            waitDialog = null;
            showLoadingOverlay();
        }
    }

    @Override
    public void finishOnboarding() {
        DataManager dataManager = AppContainer.getInstance().getDataManager();
        // Records onboarding as done before the hand-off, which is called with openStore set to
        // true.
        dataManager.setTrailLessMode(true);
        dataManager.markFirstInitialized();
        this.onAppInitCompleted(false, true);
    }
}
