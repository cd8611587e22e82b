package base;

/**
 * A BaseFragment that can take itself off the screen.
 */
public abstract class BaseFragment2 extends BaseFragment {

    protected void closeScreen() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
