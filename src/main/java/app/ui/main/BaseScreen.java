package app.ui.main;

import base.BaseFragment2;

abstract public class BaseScreen extends BaseFragment2 {

    protected void onEnter() {
    }

    /**
     * Closing the screen is the default on leave; subclasses may override this to keep it open.
     */
    protected void onLeave() {
        closeScreen();
    }
}
