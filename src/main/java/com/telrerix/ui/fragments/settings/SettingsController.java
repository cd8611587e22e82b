/*
 * Turns settings actions into writes on the shared AppPreferences or NavigationManager, then posts
 * an event on the app's event bus so other screens can react. Its dependencies come from
 * AppContainer at construction, and its Context comes from the container on each call, so no
 * Activity is needed. The hidden waypoint types are kept as one string set: the getter copies it
 * and the setters replace it whole. Category ids and their type lists come from string-array
 * resources looked up by name.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;

import com.telrerix.R;
import com.telrerix.internals.model.TrailGuideRoute;

import app.core.DelayedDispatcher;
import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.settings.view.ItemController;
import app.trail.NavigationManager;
import base.BaseFragment;
import events.ColorSchemeChangedEvent;
import events.FiltersChangedEvent;
import events.PreferencesChangedEvent;
import events.TileOverlayChangedEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Work behind the settings screen: the current route's map type and direction, the chart colors
 * and the hidden waypoint types.
 */
public class SettingsController implements ItemController {

    private static final String PREF_HIDDEN_WAYPOINT_TYPES = "PREF_HIDDEN_WAYPOINT_TYPES";

    private final BaseFragment fragment;
    private final AppPreferences preferences;
    private final NavigationManager navigation;
    private final DelayedDispatcher eventBus;

    public SettingsController(BaseFragment fragment) {
        this.fragment = fragment;
        preferences = AppContainer.getInstance().getPreferences();
        navigation = AppContainer.getInstance().getNavigationManager();
        eventBus = AppContainer.getInstance().getEventBus();
    }

    public TrailGuideRoute getCurrentMap() {
        return navigation.getCurrentRoute();
    }

    /**
     * The map items hide themselves when this is true: there is no trail route to set them for.
     */
    public boolean isMapAvailable() {
        return getCurrentMap() == null;
    }

    public boolean isOfflineMapReady() {
        TrailGuideRoute route = getCurrentMap();
        // True only when there is a current route and it has a map type.
        return route != null && route.getMapType() != null;
    }

    public void toggleOfflineMap(int typeIndex) {
        // The index goes to the navigation manager as the route colour, and the change is posted
        // sticky, unlike every other event here.
        navigation.setCurrentRouteColor(typeIndex);
        eventBus.postSticky(new TileOverlayChangedEvent());
    }

    /**
     * Selects the route direction: 0 the primary one, 1 the secondary one.
     */
    public void setMapType(int direction) {
        navigation.setCurrentRouteOpacity(direction);
    }

    public void setChartColorScheme(int scheme) {
        // The scheme is written and committed before the event is posted.
        preferences.putInt("chart_color_scheme", scheme);
        preferences.commit();
        eventBus.post(new ColorSchemeChangedEvent());
    }

    public void notifyMapChanged() {
        eventBus.post(new PreferencesChangedEvent());
    }

    public Set<String> getHiddenWaypointTypes() {
        // Returns a copy, so callers may edit the set without touching the stored one; with
        // nothing stored the empty default is copied.
        return new HashSet<>(preferences.getStringSet(PREF_HIDDEN_WAYPOINT_TYPES, new HashSet<>()));
    }

    public void setHiddenWaypointTypes(Set<String> types) {
        // A copy is stored rather than the caller's set, and it replaces the old set whole, so
        // callers must pass every hidden type, not only the changed ones.
        preferences.putStringSet(PREF_HIDDEN_WAYPOINT_TYPES, new HashSet<>(types));
        preferences.commit();
        eventBus.post(new FiltersChangedEvent());
    }

    public void showAllWaypointTypes() {
        // Clears through the preferences helper rather than by storing an empty set.
        preferences.clearHiddenWaypointTypes();
        eventBus.post(new FiltersChangedEvent());
    }

    public void hideAllWaypointTypes() {
        Set<String> types = new HashSet<>();
        // Gathers every type of every category in waypoint_categories; a category with no types
        // array adds nothing, and types shared by categories collapse in the set.
        for (String categoryId : getContext().getResources().getStringArray(R.array.waypoint_categories)) {
            types.addAll(Arrays.asList(getAvailableCategories(categoryId)));
        }
        setHiddenWaypointTypes(types);
    }

    /**
     * Waypoint types of a category, from the array named waypoint_types_ and the category id.
     */
    public String[] getAvailableCategories(String categoryId) {
        Context context = getContext();
        // For a category id such as camp this looks up the array waypoint_types_camp by name;
        // getIdentifier returns 0 when there is no such array, which gives an empty result.
        int arrayId = context.getResources().getIdentifier("waypoint_types_" + categoryId, "array", context.getPackageName());
        if (arrayId == 0) {
            return new String[0];
        }
        return context.getResources().getStringArray(arrayId);
    }

    public String getCategoryName(String categoryId) {
        String[] ids = getContext().getResources().getStringArray(R.array.waypoint_categories);
        String[] names = getContext().getResources().getStringArray(R.array.waypoint_category_names);
        // Names are matched to ids by position in the two arrays; an unknown id, or one past the
        // end of the names array, is shown as the id itself.
        int index = Arrays.asList(ids).indexOf(categoryId);
        return index >= 0 && index < names.length ? names[index] : categoryId;
    }

    public void showDetail(String categoryId) {
        CategoryWaypointsFragment detail = CategoryWaypointsFragment.newInstance(categoryId);
        // The detail fragment is given this same controller before it is pushed on the fragment's
        // navigator.
        detail.attachController(this);
        fragment.getNavigator().push(detail);
    }

    private Context getContext() {
        return AppContainer.getInstance().getContext();
    }
}
