/*
 * Presenter behind ListTabFragment. The constructor takes its collaborators from the AppContainer
 * singleton, builds the category list and then registers itself on the event bus. The view asks
 * getWaypointsForCategory for a category id and gets back either categories or waypoints, and it
 * hands tapped categories to openCategory, which sends each to the matching screen. Waypoint lists
 * pass through attachSelectionInfo, which may insert a "my location" entry and records in
 * selectionApplied whether it did. The constructor leaves controller null, so setController must
 * run before attachSelectionInfo, getCurrentTown or selectTown is reached. Bus events either
 * rebuild the categories and redraw the category list, or only refresh the view.
 */
package com.telrerix.ui.fragments.list;

import app.social.SocialManager;
import app.social.CheckinList;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.account.AccountManager;
import categories.CategoryList;
import categories.CategoryListData;
import app.di.AppContainer;
import events.CategoryRefreshEvent;
import events.ChangedEvent;
import events.DataChangedEvent;
import events.FiltersChangedEvent;
import events.FollowingChangedEvent;
import events.ListUpdatedEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.ResetEvent;
import events.SelectionClearedEvent;
import events.SelectionEvent;
import logging.AppLog;
import app.ui.main.MainController;
import app.core.DelayedDispatcher;

import com.telrerix.R;
import com.telrerix.internals.model.Category;
import com.telrerix.internals.model.WaypointCategory;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.TrailGuideRoute;

import app.trail.CheckinDraft;
import app.trail.NavigationManager;
import app.trail.TrailMatchList;
import app.trail.TrailMatch;
import app.trail.WaypointList;
import app.trail.WaypointManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds the category list and per-category waypoint lists for ListTabFragment, and reacts
 * to bus events on the main thread by reloading categories or refreshing the view.
 */
public class CategoryListPresenter {
	private ListTabFragment listView;
	private WaypointManager waypointRepository;
	/**
	 * loadCategories replaces this whole list. For pro users it returns early, so the field keeps
	 * whatever was last loaded, which is null if nothing ever was.
	 */
	private CategoryListData<Category> categories;
	private NavigationManager currentSession;
	private SocialManager dataSource;
	private AccountManager preferences;
	private DelayedDispatcher eventBus;
	private FragmentManager fragmentManager;
	private Context context;
	private MainController controller;

	/**
	 * Written by each attachSelectionInfo call and true only when that call inserted a location
	 * waypoint. Lists of categories never reach that method, so the flag then keeps the value from
	 * the last waypoint list.
	 */
	private boolean selectionApplied = false;

	CategoryListPresenter(ListTabFragment listView, FragmentManager fragmentManager) {
		this.listView = listView;

		this.context = AppContainer.getInstance().getContext();

		// data
		this.fragmentManager = fragmentManager;
		eventBus = AppContainer.getInstance().getEventBus();
		preferences = AppContainer.getInstance().getAccountManager();
		dataSource = AppContainer.getInstance().getSocialManager();
		waypointRepository = AppContainer.getInstance().getWaypointManager();
        currentSession = AppContainer.getInstance().getNavigationManager();

		// Categories are built before registering, so no bus handler can run against an empty
		// field.
		loadCategories();
		eventBus.register(this);
	}

	/**
	 * Works on the list it is given, because waypoints2 is the same object and not a copy. The
	 * flag is cleared first so that every early return leaves it false. It needs a current track
	 * point from the controller and a valid check-in draft. For a TrailGuideRoute the selected
	 * trail match supplies the point, and the entry goes in by main-trail distance. Any other
	 * route is cast to CustomRoute and matched on the id of its first route info, so a route of
	 * another kind, or one with empty route info, cannot be handled here.
	 */
	private WaypointList attachSelectionInfo(WaypointList waypoints) {
		WaypointList waypoints2 = waypoints;

		selectionApplied = false;

		TrackPoint trackPoint = controller.getCurrentSession();
		if (trackPoint == null) {
			return waypoints2;
		}

		CheckinDraft checkinDraft = trackPoint.getLatLng();
		if (checkinDraft == null || !checkinDraft.isValid()) {
			return waypoints2;
		}

		Route route = waypoints2.getDataSource();
		TrailMatchList checkinTrails = checkinDraft.getTrailMatches();

		if (route instanceof TrailGuideRoute) {
			TrailMatch selectedTrail = checkinTrails.findSelected();
			if (selectedTrail != null) {
				MyLocationWaypoint mylocationWaypoint =
						new MyLocationWaypoint(route,
								trackPoint, selectedTrail.getPoint(), checkinDraft.getDistance(selectedTrail));

				waypoints2.insertByMainTrailDistance(mylocationWaypoint);
				selectionApplied = true;
			}
		} else {
			Long customTrailGuideRouteUid = route.getRouteInfo().get(0).getId();
			TrailMatch checkinTrailGuideRouteMatch = checkinTrails.findById(customTrailGuideRouteUid);
			if (checkinTrailGuideRouteMatch != null) {
				CustomRoute customRoute = (CustomRoute) route;
				MyLocationWaypoint mylocationWaypoint =
						new MyLocationWaypoint(route,
								trackPoint, checkinTrailGuideRouteMatch.getPoint(), checkinDraft.getDistance(checkinTrailGuideRouteMatch));

				waypoints2.insertByGuideTrailDistance(customRoute, mylocationWaypoint);
				selectionApplied = true;
			}
		}

		return waypoints2;
	}

	/**
	 * Builds one WaypointCategory per display waypoint. The icon is the waypoint's first type, or
	 * "town" when that is null. The id is "townCategory-" plus the global id, so id 42 gives
	 * "townCategory-42", and getWaypointsForCategory and openCategory recognise it by that prefix.
	 * A null repository result gives an empty list.
	 */
	private CategoryList buildTownCategories() {
		CategoryList categories = new CategoryList();

		ArrayList<WaypointBase> waypoints = waypointRepository.getDisplayWaypoints();
		if (waypoints != null) {
			for (WaypointBase w : waypoints) {
				String icon = w.getTypes().get(0);
				if (icon == null) {
					icon = "town";
				}

				WaypointCategory category = new WaypointCategory(w.getWaypointName(), icon);
				category.setId("townCategory-" + w.getWaypointGlobalId());

				categories.add(category);
			}
		}

		return categories;
	}

	/**
	 * Non-pro users count only the check-ins on their current route, while pro users count all of
	 * them. Any count above zero adds the following category.
	 */
	private boolean hasFollowers() {
		CheckinList checkins = dataSource.getLatestHikerCheckins();
		if (!currentSession.isProUser()) {
			checkins = checkins.filterByRoute(currentSession.getCurrentRoute());
		}

		return (checkins.size() > 0);
	}

	/**
	 * Builds the entries in a fixed order: all waypoints, following (signed in with followers), my
	 * custom waypoints (when any exist), one entry per enabled custom route, and then the current
	 * route's own categories.
	 */
	private void loadCategories() {
		if (currentSession.isProUser()) {
			return;
		}

		CategoryListData<Category> loadedCategories = new CategoryListData<>();
		// The field points at the new list only after it is filled, so if a later step throws,
		// categories keeps its previous value.

		// all pois
		String allPointsTitle = context.getResources().getString(R.string.all_waypoints);
		WaypointCategory allPoisCategory = new WaypointCategory(allPointsTitle, "poi");
		allPoisCategory.setId("allWaypoints");
		loadedCategories.add(allPoisCategory);

		// following
		if (preferences.isSignedIn() && hasFollowers()) {
			String followingTitle = context.getResources().getString(R.string.following);
			// Its key "following" is what openCategory tests to open the following screen.
			CustomCategory category = new CustomCategory(followingTitle, "following", R.drawable.ic_group_theme_color);
			loadedCategories.add(category);
		}

		// custom waypoints
		if (waypointRepository.hasWaypoints()) {
			String myWaypointsTitle = context.getResources().getString(R.string.my_custom_waypoints);
			WaypointCategory customWaypointsCategory = new WaypointCategory(myWaypointsTitle, "poi");
			customWaypointsCategory.setId("customWaypoints");
			loadedCategories.add(customWaypointsCategory);
		}

		// custom routes
		ArrayList<CustomRoute> customRoutes = currentSession.getRoutes();
		if (customRoutes != null) {
			for (CustomRoute route : customRoutes) {
				if (route.isEnabled()) {
					// For a route named "Ridge" the title is the all-waypoints string followed by
					// " (Ridge)".
					String title = context.getResources().getString(R.string.all_waypoints) + " (" + route.getName() + ")";
					WaypointCategory poiCategory = new WaypointCategory(title, "poi");
					poiCategory.setId("customRoute-" + route.getUniqueKey());

					loadedCategories.add(poiCategory);
				}
			}
		}

		// categories for selected route
		CategoryList registeredCategories = currentSession.getCurrentRoute().getWaypointCategories();
		loadedCategories.addAll(registeredCategories);
		this.categories = loadedCategories;
	}

	/**
	 * If loading throws, the exception is only logged and the category list is not redrawn.
	 */
	private void refreshCategories() {
		try {
			loadCategories();

			// show updated categories
			listView.showCategoryList(null, false);

		} catch (Exception e) {
			AppLog.printException(e);
		}
	}

	WaypointCategory getAllWaypointsCategory() {
		// The cast works because loadCategories always adds "allWaypoints" as a WaypointCategory.
		// The lookup needs a list to have been loaded at least once.
		return (WaypointCategory) categories.findById("allWaypoints");
	}

	public CategoryListData getCategories() {
		return categories;
	}

	public MainController getController() {
		return controller;
	}

	WaypointBase getCurrentTown() {
		return controller.getDetailsFragment().getSelectedItem();
	}

	/**
	 * Returns null when there is no route data. For a null id it returns the category list itself.
	 * A "townCategory-" id gives that town's waypoints, and a "customRoute-" id gives the active
	 * custom route's visible trails. "customWaypoints" gives the user's visible waypoints, and the
	 * towns-and-services title gives town categories. Any other id filters the primary and then
	 * the secondary waypoints by that category.
	 */
	List getWaypointsForCategory(String category) {
		ArrayList items = null;

		if (!currentSession.hasRouteData()) {
			return items;
		}

		if (category == null) {
			return categories;
		} else if (category.startsWith("townCategory-")) {
			// town
			String towntWaypointDbId = category.replace("townCategory-", "");
			WaypointBase townWaypoint = waypointRepository.findWaypointById(towntWaypointDbId);
			items = waypointRepository.getWaypointsFor((DefaultWaypoint) townWaypoint);
		} else if (category.startsWith("customRoute-")) {
			// custom route
			Route route = currentSession.getActiveRoute();
			// The trails come from the active route, and the text after the prefix is not read.
			if (route instanceof CustomRoute) {
				items = route.getAllTrails().withoutHiddenTypes();
			}
		} else if (category.equals("customWaypoints")) {
			// my custom waypoints
			items = waypointRepository.getAllVisibleWaypoints();
		} else if (context.getString(R.string.towns_amp_services).equals(category)) {
			// towns&services — show categories
			items = buildTownCategories();
		} else {
			// regular category
			Category cat = categories.findById(category);
			WaypointList primaryWaypoints = waypointRepository.getPrimaryWaypoints();
			// Primary matches come first, each filtered set with its direction toggled, and
			// secondary matches are appended after them.
			WaypointList fallback = new WaypointList(primaryWaypoints.filterByCategory((WaypointCategory) cat).toggleDirection());

			WaypointList secondaryWaypoints = waypointRepository.getSecondaryWaypoints();
			fallback.addAll(secondaryWaypoints.filterByCategory((WaypointCategory) cat).toggleDirection());
			items = fallback;
		}

		// The first element tells a waypoint list from a list of categories. Only waypoint lists
		// lose their hidden types and get the location entry. Empty or null results are returned
		// as they are.
		if (items != null && items.size() > 0) {
			Object first = items.get(0);
			if (first instanceof WaypointBase) {
				items = ((WaypointList) items).withoutHiddenTypes();
				items = attachSelectionInfo((WaypointList) items);
			}
		}

		return items;
	}

	public boolean isSelectionApplied() {
		return selectionApplied;
	}

	void goBack() {
		fragmentManager.popBackStack();
	}

	/**
	 * Tests run in this order: following, then town category, then towns-and-services (opened as a
	 * nested category list), and anything else opens as a waypoint list.
	 */
	void openCategory(Category category) {
		// following
		if (category.getKey().equals("following")) {
			listView.showFollowing();
			return;
		}

		// town category
		if (category.getKey().startsWith("townCategory-")) {
			listView.showWaypointList((WaypointCategory) category, null, false);
			return;
		}

		// towns & services category
		if (context.getString(R.string.towns_amp_services).equals(category.getKey())) {
			listView.showCategoryList(category, true);
			return;
		}

		// True when the id begins with the custom route prefix.
		boolean isGoogleSearchMode = category.getKey().startsWith("customRoute-");

		// The last flag is true only for custom-route ids.
		listView.showWaypointList((WaypointCategory) category, null, isGoogleSearchMode);
	}

	void unregisterFromEvents() {
		// Both registration methods check first, so repeated lifecycle calls neither register
		// twice nor unregister when not registered.
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

	void registerForEvents() {
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	void selectTown(WaypointBase town) {
		controller.openSelectionByType(town);
	}

	public void setController(MainController controller) {
		this.controller = controller;
	}

	/**
	 * DataChanged, Reset, CategoryRefresh and Changed events all go through refreshCategories,
	 * which rebuilds the list and redraws it with errors logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DataChangedEvent ev) {
		refreshCategories();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ListUpdatedEvent ev) {
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FiltersChangedEvent ev) {
		// Unlike refreshCategories, this rebuild runs outside a try block and redraws with refresh
		// rather than showCategoryList.
		loadCategories();
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SelectionEvent ev) {
		// The selection is applied before the refresh so that the redrawn list shows it.
		listView.selectWaypoint(ev.getWaypoint());
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SelectionClearedEvent ev) {
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ReloadEvent ev) {
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshEvent ev) {
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ResetEvent ev) {
		refreshCategories();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FollowingChangedEvent ev) {
		listView.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CategoryRefreshEvent event) {
		refreshCategories();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ChangedEvent event) {
		refreshCategories();
	}
}
