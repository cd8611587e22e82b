package command;

/**
 * Called when a menu item's action has finished.
 */
public interface ResultListener {
    void onResult();
}
