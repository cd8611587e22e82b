package app.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.main.MainController;

public class NavigationHelper {

    /**
     * True while a dialog of the main screen is still up and waiting for the user, so the caller
     * holds back its own work until it is answered.
     */
    public static boolean showPendingDialog(MainController controller, FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }
}
