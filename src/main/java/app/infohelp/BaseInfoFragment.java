/*
 * Gives each help screen a slot for the shared InfoHelpController, set by the parent before
 * showing it and read by subclasses.
 */
package app.infohelp;

import base.BaseFragment;

public abstract class BaseInfoFragment extends BaseFragment {

    private InfoHelpController controller;

    public BaseInfoFragment() {
    }

    public InfoHelpController getController() {
        return controller;
    }

    void setController(InfoHelpController controller) {
        this.controller = controller;
    }
}
