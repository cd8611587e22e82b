package app.ui.base;

import app.ui.main.MainController;
import base.MainControllerFragment;

/**
 * A screen whose work is done by a MainController the subclass creates.
 */
public abstract class ControllerFragment extends MainControllerFragment {

    protected MainController controller;

    /**
     * A host may leave an action to run once the screen is set up; none does so far.
     */
    private Runnable startupAction;

    protected Runnable getStartupAction() {
        return startupAction;
    }

    public MainController getMainController() {
        return controller;
    }
}
