/*
 * Screen base: entering does nothing by default, and leaving closes the screen.
 */
package app.ui.main;

import base.MainControllerFragment;

abstract public class BaseScreen extends MainControllerFragment {

    protected void onEnter() {
    }

    protected void onLeave() {
        closeScreen();
    }
}
