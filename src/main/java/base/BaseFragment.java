package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Screen hosted by a BaseActivity. Subclasses give a layout (or their own createView), fill the
 * views in bindViews and set the toolbar in updateNavigation, both after the view exists.
 */
public abstract class BaseFragment extends Fragment {

    private int layoutId;
    private ViewGroup contentView;

    protected void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    protected void bindViews(ViewGroup v) {
    }

    protected void updateNavigation() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = (ViewGroup) createView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(contentView);
        updateNavigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public Navigator getNavigator() {
        return getHostActivity().getNavigator();
    }

    public Navigator getNavigation() {
        return getNavigator();
    }

    public ToolbarController getToolbarController() {
        return getHostActivity().getToolbarController();
    }

    /**
     * True when the screen consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
