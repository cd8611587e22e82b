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
 * Screen hosted by a BaseActivity. Subclasses give a layout (or their own onCreateContentView), fill
 * the views in bindViews and set the toolbar in setupToolbar, both after the view exists.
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

    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    protected void bindViews(ViewGroup v) {
    }

    protected void updateNavigation() {
        setupToolbar();
        requireActivity().invalidateOptionsMenu();
    }

    protected void setupToolbar() {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        contentView = (ViewGroup) onCreateContentView(inflater, container, savedInstanceState);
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
    public void dismissDialog(String tag) {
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
