package base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrerix.ui.MainActivity;

import app.ui.main.MainController;

/**
 * A BaseFragment that can take itself off the screen.
 */
public abstract class MainControllerFragment extends BaseFragment {

    protected MainController mainController;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainController = ((MainActivity) context).getMainController();
        }
    }

    public MainController getMainController() {
        return mainController;
    }

    /**
     * Closes the screen pushed over this one, if any (the navigator's back step).
     */
    protected void closeScreen() {
        if (isAdded()) {
            getNavigator().goBack();
        }
    }
}
