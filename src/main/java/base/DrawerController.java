package base;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opens and closes the activity's side drawer and locks it shut while a screen has no use for it.
 */
public class DrawerController {

    private final DrawerLayout drawerLayout;
    private final View drawer;

    public DrawerController(DrawerLayout drawerLayout, View drawer) {
        this.drawerLayout = drawerLayout;
        this.drawer = drawer;
    }

    public void open() {
        if (drawerLayout != null && drawer != null) {
            drawerLayout.openDrawer(drawer);
        }
    }

    public void close() {
        if (drawerLayout != null && drawer != null) {
            drawerLayout.closeDrawer(drawer);
        }
    }

    public void setEnabled(boolean enabled) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
