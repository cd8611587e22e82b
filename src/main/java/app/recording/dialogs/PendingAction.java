/*
 * Mutable holder for a deferred Runnable. hasAction reports whether one was set, and
 * runPendingAction checks it before running the action.
 */
package app.recording.dialogs;

class PendingAction {

    public Runnable action;

    public boolean hasAction() {
        return action != null;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }
}
