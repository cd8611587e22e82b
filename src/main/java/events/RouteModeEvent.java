package events;

/**
 * The route editor was left: confirmed saves the route, otherwise the user is asked to discard it.
 */
public class RouteModeEvent {
    private final boolean confirmed;

    public RouteModeEvent(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
