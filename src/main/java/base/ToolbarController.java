package base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows, hides and enables the activity's toolbar and keeps whether its back button is offered.
 */
public class ToolbarController {

    private final View toolbar;
    private boolean backVisible;
    private boolean modal;
    private int navigationMode;

    public ToolbarController(View toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return (Toolbar) toolbar;
    }

    public void setShown(boolean shown) {
        if (toolbar != null) {
            toolbar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void setEnabled(boolean enabled) {
        if (toolbar != null) {
            toolbar.setEnabled(enabled);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        backVisible = visible;
    }

    /**
     * Sets in one call whether the toolbar shows, offers back, and is modal.
     */
    public void configure(boolean shown, boolean back, boolean modal) {
        setShown(shown);
        setBackButtonVisible(back);
        this.modal = modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * Sets the navigation mode the screen wants, with whether back is offered and the bar is modal.
     */
    public void setNavigationMode(int mode, boolean back, boolean modal) {
        navigationMode = mode;
        setBackButtonVisible(back);
        setModal(modal);
    }
}
