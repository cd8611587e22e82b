package base;

import android.view.View;

/**
 * Shows, hides and enables the activity's toolbar and keeps whether its back button is offered.
 */
public class ToolbarController {

    private final View toolbar;
    private boolean backVisible;
    private boolean modal;

    public ToolbarController(View toolbar) {
        this.toolbar = toolbar;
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

    public void setBackEnabled(boolean enabled) {
        setBackButtonVisible(enabled);
    }

    /**
     * Sets in one call whether the toolbar shows, offers back, and is modal.
     */
    public void configure(boolean shown, boolean back, boolean modal) {
        setShown(shown);
        setBackButtonVisible(back);
        this.modal = modal;
    }
}
