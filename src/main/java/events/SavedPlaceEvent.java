package events;

import com.telrerix.internals.model.CustomRoute;

/**
 * Opens the route editor on a saved route, or on a new one when the route is null.
 */
public class SavedPlaceEvent {
    private final CustomRoute route;

    public SavedPlaceEvent(CustomRoute route) {
        this.route = route;
    }

    public CustomRoute getRoute() {
        return route;
    }
}
