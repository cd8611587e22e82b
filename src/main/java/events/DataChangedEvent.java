package events;

import com.telrerix.internals.model.CustomRoute;

/**
 * The routes changed; the route is set when one was deleted.
 */
public class DataChangedEvent {
    private final CustomRoute route;

    public DataChangedEvent() {
        this(null);
    }

    public DataChangedEvent(CustomRoute route) {
        this.route = route;
    }
}
