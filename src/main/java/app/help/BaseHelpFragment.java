/*
 * Holds the HelpController shared by the help child fragments; only code in this package can set
 * it.
 */
package app.help;

import base.BaseFragment;

abstract public class BaseHelpFragment extends BaseFragment {
    private HelpController controller;

    public HelpController getController() {
        return controller;
    }

    void setController(HelpController controller) {
        this.controller = controller;
    }
}
