package base;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Activity with one fragment container driven by a Navigator and a toolbar driven by a
 * ToolbarController. Both exist once initLayout has run. The toolbar is the action bar; it shows
 * the menu of the screen on top, and that screen handles its items.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Navigator navigator;
    private ToolbarController toolbarController;
    private DrawerController drawerController;

    /**
     * Sets the layout; fragments go into containerId and the toolbar is the view toolbarId. The
     * drawer, coordinator and app bar ids name views of the layout that subclasses look up.
     */
    protected void initLayout(int layoutId, int drawerLayoutId, int drawerId, int containerId,
                              int coordinatorId, int appBarId, int toolbarId) {
        setContentView(layoutId);
        navigator = new Navigator(getSupportFragmentManager(), containerId);
        toolbarController = new ToolbarController(findViewById(toolbarId));
        setSupportActionBar(toolbarController.getToolbar());
        // a screen popped off the stack uncovers one whose view stays, so its menu is built again
        getSupportFragmentManager().addOnBackStackChangedListener(this::invalidateOptionsMenu);
        drawerController = new DrawerController(findViewById(drawerLayoutId), findViewById(drawerId));
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    public DrawerController getDrawerController() {
        return drawerController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment current = navigator.getCurrentFragment();
        return current instanceof BaseFragment && ((BaseFragment) current).onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment current = navigator.getCurrentFragment();
        return current instanceof BaseFragment && ((BaseFragment) current).onMenuItemSelected(item)
                || super.onOptionsItemSelected(item);
    }
}
