package app.routes;

import com.telrerix.internals.model.CustomRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of the user's custom routes.
 */
public class RouteList extends ArrayList<CustomRoute> {

    public RouteList() {
    }

    public RouteList(List<CustomRoute> routes) {
        super(routes);
    }

    /**
     * The routes themselves, for callers that walk them as a plain list.
     */
    public List<CustomRoute> getAll() {
        return this;
    }

    /**
     * Compares ids by value, so a route whose id is null is never found.
     */
    public CustomRoute findById(Long id) {
        for (CustomRoute route : this) {
            if (route.getId() != null && route.getId().equals(id)) {
                return route;
            }
        }
        return null;
    }

    public CustomRoute findByUniqueKey(String key) {
        for (CustomRoute route : this) {
            if (route.getUniqueKey().equals(key)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Groups the routes by their parent guide, then by name, as the route list shows them under
     * one title per guide.
     */
    public void sortItems() {
        Collections.sort(this, Comparator
                .comparing(CustomRoute::getMainRouteParseId, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                .thenComparing(CustomRoute::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
    }
}
