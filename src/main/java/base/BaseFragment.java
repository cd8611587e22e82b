package base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telrerix.R;

import app.account.StatusResult;
import app.ui.base.Messenger;

/**
 * Screen hosted by a BaseActivity. Subclasses give a layout (or their own createView), fill the
 * views in bindViews and set the toolbar in updateNavigation, both after the view exists.
 */
public abstract class BaseFragment extends Fragment {

    private int layoutId;
    private ViewGroup contentView;
    private Navigator fragmentNavigator;
    private Navigator overlayNavigator;
    private Bundle savedState;
    private CharSequence title;
    private boolean paused;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Messenger messenger = new Messenger();

    protected void setLayoutResource(int layoutId) {
        this.layoutId = layoutId;
    }

    /*
     * Each step of building the screen has one hook under several names, as the subclasses name it.
     * Each default hands on to the next name; the last one does the base work or nothing.
     */

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    public View inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    protected void bindViews(ViewGroup v) {
        setupViews(v);
    }

    protected void setupViews(ViewGroup v) {
        onViewReady(v);
    }

    protected void onViewReady(ViewGroup v) {
        onContentViewCreated(v);
    }

    protected void onContentViewCreated(ViewGroup v) {
        onViewsReady(v);
    }

    protected void onViewsReady(ViewGroup v) {
        onCreateContent(v);
    }

    protected void onCreateContent(ViewGroup v) {
        initView(v);
    }

    protected void initView(ViewGroup v) {
        setUpView(v);
    }

    protected void setUpView(ViewGroup v) {
        onViewInflated(v);
    }

    protected void onViewInflated(ViewGroup v) {
        onContentCreated(v);
    }

    protected void onContentCreated(ViewGroup v) {
        onContentViewReady(v);
    }

    protected void onContentViewReady(ViewGroup v) {
        onSetupView(v);
    }

    protected void onSetupView(ViewGroup v) {
        onViewCreated(v);
    }

    protected void onViewCreated(ViewGroup v) {
        onLoadContent(v);
    }

    protected void onLoadContent(ViewGroup v) {
    }

    protected void updateNavigation() {
        setupToolbar();
        requireActivity().invalidateOptionsMenu();
    }

    protected void setupToolbar() {
        setupActionBar();
    }

    protected void setupActionBar() {
        configureToolbar();
    }

    protected void configureToolbar() {
        configureBars();
    }

    protected void configureBars() {
        setUpToolbar();
    }

    protected void setUpToolbar() {
        setupActivityUi();
    }

    protected void setupActivityUi() {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateMenu(menu);
    }

    public boolean onCreateMenu(Menu menu) {
        return createMenu(menu);
    }

    public boolean createMenu(Menu menu) {
        return addMenuItems(menu);
    }

    public boolean addMenuItems(Menu menu) {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    public boolean handleMenuItem(MenuItem item) {
        return onToolbarItemSelected(item);
    }

    public boolean onToolbarItemSelected(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        contentView = (ViewGroup) createView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(contentView);
        updateNavigation();
        title = requireActivity().getTitle();
    }

    /**
     * The toolbar belongs to the host: a screen resumed again (uncovered by a pop, or back from
     * another activity) sets it up again, with the title it showed when it was first set up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            requireActivity().setTitle(title);
            updateNavigation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * The state the view was created from, null on a fresh start.
     */
    @Nullable
    public Bundle getSavedState() {
        return savedState;
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public Navigator getNavigator() {
        return getHostActivity().getNavigator();
    }

    /**
     * Keeps the screen's own child fragments, shown in its view R.id.container.
     */
    public Navigator getFragmentNavigator() {
        if (fragmentNavigator == null) {
            fragmentNavigator = new Navigator(getChildFragmentManager(), R.id.container);
        }
        return fragmentNavigator;
    }

    public ToolbarController getToolbarController() {
        return getHostActivity().getToolbarController();
    }

    public DrawerController getDrawerController() {
        return getHostActivity().getDrawerController();
    }

    /**
     * Runs posted work on the main thread.
     */
    public Handler getHandler() {
        return handler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * The screen's title stands in the activity's toolbar.
     */
    public void setTitle(int titleId) {
        requireActivity().setTitle(titleId);
    }

    public void setTitle(String title) {
        requireActivity().setTitle(title);
    }

    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getParentFragmentManager(), tag);
    }

    /**
     * Closes the dialog that showDialog opened under this tag.
     */
    public void showProgress(String tag) {
        Fragment dialog = getParentFragmentManager().findFragmentByTag(tag);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * The wait overlay stands over the screen until hideProgress.
     */
    public void showProgress() {
        overlayNavigator = getNavigator();
        overlayNavigator.showOverlay();
    }

    /**
     * Dismisses the overlay on the navigator it was shown on: the answer may arrive after this
     * screen has closed.
     */
    public void hideProgress() {
        if (overlayNavigator != null) {
            overlayNavigator.dismissOverlay();
        }
    }

    /**
     * The wait overlay stands while the task's result is unposted or unfinished.
     */
    public void showProgressFor(@Nullable StatusResult result) {
        if (result == null || !result.isFinished()) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * True when the screen consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
