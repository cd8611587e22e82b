/*
 * Fills the About tab from the controller's selected waypoint. It shows type icons in up to three
 * rows, a button that opens an external map app, a list of related areas, the description with its
 * links rerouted, nearby waypoint groups and a town-guide list. Each of these is filled by its own
 * bind method, and refresh runs them all. refresh is called from bindViews, from onRefresh and on
 * a FiltersChangedEvent for the selected waypoint. setupRelatedList has to run before the first
 * refresh because bindRelatedList writes into the adapter it creates.
 */
package com.telrerix.ui.fragments.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.DetailsSliderAboutBinding;
import app.di.AppContainer;
import app.util.MapUtils;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.RouteTrailDistance;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import events.FiltersChangedEvent;
import adapters.WaypointListAdapter;
import app.index.AreaRegistry;
import logging.AppLog;
import app.area.AreaAdapter;
import app.core.DelayedDispatcher;
import base.BaseFragment;
import app.trail.NavigationManager;
import app.trail.NeighborWaypoints;
import app.trail.WaypointList;
import app.trail.WaypointManager;
import ui.MarkerIcons;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * About tab for the selected waypoint. It registers on the event bus in bindViews and
 * onResume, and unregisters in onSaveInstanceState and onDestroyView.
 */
public class DetailSliderFragment extends DetailsPageFragmentBase {
  /**
   * Null between onDestroyView and the next onCreateContentView; onResume uses that to decide
   * whether a view exists to register for.
   */
  private DetailsSliderAboutBinding binding;
  private WaypointManager finder;
  private DelayedDispatcher eventBus;

  /**
   * Created once in setupRelatedList; bindRelatedList only swaps its areas.
   */
  private AreaAdapter relatedAdapter;
  /**
   * Created lazily by bindNearby on the first non-empty result and dropped with the binding, so a
   * recreated view gets a fresh adapter.
   */
  private WaypointListAdapter listAdapter;

  /**
   * The waypoint manager and event bus are taken from the app container when the fragment is
   * constructed, not when it attaches.
   */
  public DetailSliderFragment() {
    setLayoutResource(R.layout.details_slider_about_fragment_layout);
    finder = AppContainer.getInstance().getWaypointManager();
    eventBus = AppContainer.getInstance().getEventBus();
  }

  private void bindMapButton() {
    binding.googleButton.setOnClickListener((view) -> openInMaps(view));
  }

  /**
   * Collects neighbor groups across every route/trail the selected item lies on and shows them in
   * one list. The list is hidden when canShowNearby is false or when no route yields any group.
   */
  private void bindNearby() {
    if (canShowNearby()) {
      WaypointBase item = controller.getSelectedItem();
      List<NeighborWaypoints> allGroups = new ArrayList<>();
      List<RouteTrailDistance> distances = finder.getTrailDistances(item);
      for (RouteTrailDistance distance : distances) {
        WaypointList list = distance.getRoute().getAllTrails();

        // On the primary trail of a TrailGuideRoute every valid-typed waypoint counts; on other
        // trails the list is narrowed to that route and trail. Hidden types are removed in both
        // cases.
        if (distance.getRoute() instanceof TrailGuideRoute && distance.getTrail().isPrimary()) {
          list = list.withValidType();
        } else {
          list = list.filterByGuideTrail(distance.getRoute(), distance.getTrail());
        }
        list = list.withoutHiddenTypes();

        NavigationManager manager = AppContainer.getInstance().getNavigationManager();
        Guide activeTrip = manager.getActiveTrip();
        // Groups are built only when the active trip supplies next-waypoint lists; a copy of those
        // lists is passed to createGroups.
        if (activeTrip.getNextWaypointLists() != null) {
          List<List<String>> nextLists = new ArrayList<>(activeTrip.getNextWaypointLists());

          List<NeighborWaypoints> groups = list.createGroups(false, item, nextLists);
          if (groups != null) {
            allGroups.addAll(groups);
          }
        }
      }

      if (allGroups.size() != 0) {
        if (listAdapter == null) {
          setupNearbyList();;
        }
        listAdapter.setItems(allGroups);
        binding.nearestWaypointByTypeList.setVisibility(View.VISIBLE);
        return;
      }
    }
    binding.nearestWaypointByTypeList.setVisibility(View.GONE);;
  }

  private void hideDetailList() {
    binding.townGuideList.setVisibility(View.GONE);
  }

  private void setupNearbyList() {
    binding.nearestWaypointByTypeList.setNestedScrollingEnabled(false);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setAutoMeasureEnabled(true);
    binding.nearestWaypointByTypeList.setLayoutManager(manager);

    listAdapter = new WaypointListAdapter(requireContext(), controller, true);

    binding.nearestWaypointByTypeList.setAdapter(listAdapter);

    DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    binding.nearestWaypointByTypeList.addItemDecoration(decoration);
  }

  /**
   * Nearby is shown unless the item has type -1, or it is a DefaultWaypoint with an alternate
   * coordinate that is a town-guide waypoint or has a town guide. For example, such a waypoint
   * with hasTownGuide true returns false, while one without an alternate coordinate falls through
   * to the type check.
   */
  private boolean canShowNearby() {
    WaypointBase selectedItem = controller.getSelectedItem();
    if (selectedItem instanceof DefaultWaypoint) {
      DefaultWaypoint waypoint = (DefaultWaypoint) selectedItem;

      if (waypoint.hasAltCoordinate()) {
        return !(waypoint.isTownGuideWaypoint() || waypoint.hasTownGuide());
      }
    }

    if (selectedItem.getType() == -1) {
      return false;
    }

    return true;
  }

  private void openInMaps(View view) {
    WaypointBase item = controller.getSelectedItem();
    MapUtils.openInExternalMap(getContext(), item.getLatitude(), item.getLongitude());
  }

  private void selectWaypoint(MapRegion item) {
    controller.onWaypointSelected(item);
  }

  /**
   * Nested scrolling is turned off so the list scrolls with the enclosing page rather than on its
   * own.
   */
  private void setupRelatedList() {
    binding.areaInfoList.setNestedScrollingEnabled(false);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setAutoMeasureEnabled(true);
    binding.areaInfoList.setLayoutManager(manager);

    relatedAdapter = new AreaAdapter(item -> selectWaypoint(item));
    binding.areaInfoList.setAdapter(relatedAdapter);
  }

  /**
   * Requires setupRelatedList to have run, since relatedAdapter is created there.
   */
  private void bindRelatedList() {
    AreaRegistry relatedItems = controller.createCommentsAdapter();
    relatedAdapter.setAreas(relatedItems);
  }

  /**
   * The movement method makes spans in the TextView clickable. After the text is set, each URLSpan
   * is replaced by a UrlClickSpan over the same range, so taps go through startActivity with error
   * reporting. Empty text is left as set.
   */
  private void bindDescription() {
    WaypointBase item = controller.getSelectedItem();

    binding.description.setMovementMethod(LinkMovementMethod.getInstance());
    binding.description.setText(item.getWaypointDisplayDescription());

    CharSequence text = binding.description.getText();
    if (text.length() > 0) {
      SpannableStringBuilder spans = new SpannableStringBuilder(text);
      URLSpan[] urls = spans.getSpans(0, text.length(), URLSpan.class);
      for (URLSpan span : urls) {
        ClickableSpan clickableSpan = new UrlClickSpan(span.getURL());
        // The start and end are read before removeSpan, which is why the new span is set first.
        spans.setSpan(clickableSpan, spans.getSpanStart(span), spans.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spans.removeSpan(span);
      }
      binding.description.setText(spans);
    }
  }

  private void bindTypeIcons() {
    WaypointBase item = controller.getSelectedItem();

    // Types section:
    binding.iconSet.removeAllViews();
    binding.iconSet2.removeAllViews();
    binding.iconSet3.removeAllViews();
    if (!controller.isCommentSelected()) {
      binding.iconSet.setVisibility(View.VISIBLE);
      // Icons are 55dp squares and a row holds as many as fit across the screen width. For
      // example, at 1080 px wide and density 3 one icon is 165 px, 1080 / 165 = 6.5, so 6 per row.
      // Indices 0 to 5 go to iconSet, 6 to 11 to iconSet2 and 12 and up to iconSet3, which has no
      // upper limit.
      float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
      float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
      int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
      int iconsPerRow = (int) (getResources().getDisplayMetrics().widthPixels / size);

      for (int i = 0; i < item.getTypes().size(); i++) {
        // The second and third rows are only made visible once an index reaches them.
        if (i >= iconsPerRow) {
          binding.iconSet2.setVisibility(View.VISIBLE);
        }
        if (i >= iconsPerRow * 2) {
          binding.iconSet3.setVisibility(View.VISIBLE);
        }
        String type = item.getTypes().get(i);
        int imageResId = MarkerIcons.getMarkerResId(getContext(), type);
        ImageView image = new ImageView(requireContext());

        image.setLayoutParams(new ViewGroup.LayoutParams((int) size, (int) height));

        image.setPadding(padding, padding, padding, padding);
        image.setClickable(false);
        image.setImageResource(imageResId);

        // Each icon is tagged with its index, for example "icon0", "icon1".
        image.setTag("icon" + i);

        if (i < iconsPerRow) {
          binding.iconSet.addView(image);
        } else if (i < iconsPerRow * 2) {
          binding.iconSet2.addView(image);
        } else {
          binding.iconSet3.addView(image);
        }
      }
    } else {
      // When a comment is selected, all three rows are hidden; their views were already cleared
      // above.
      binding.iconSet.setVisibility(View.GONE);
      binding.iconSet2.setVisibility(View.GONE);
      binding.iconSet3.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the other waypoints of the selected item's town guide. The list is hidden when the item
   * is not a DefaultWaypoint, has no town guide, or the controller returns no route items. Each
   * call builds a new DetailItemAdapter.
   */
  private void bindRouteList() {
    if ((controller.getSelectedItem() instanceof  DefaultWaypoint) == false) {
      hideDetailList();
      return;
    }

    DefaultWaypoint item = (DefaultWaypoint) controller.getSelectedItem();

    if (!item.hasTownGuide()) {
      hideDetailList();
      return;
    }

    WaypointList list = controller.getRouteItems(item);
    if (list == null) {
      hideDetailList();
      return;
    }

    list = list.withoutWaypoint(item);  // Don't show the item the details are for.

    binding.townGuideList.setNestedScrollingEnabled(false);
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    binding.townGuideList.setLayoutManager(manager);
    DetailItemAdapter adapter = new DetailItemAdapter(controller, list);
    binding.townGuideList.setAdapter(adapter);
    binding.townGuideList.setVisibility(View.VISIBLE);
  }

  /**
   * Returns early when the fragment is detached or has no controller, so it is a no-op before
   * attachment.
   */
  public void refresh() {
    if (getContext() == null) return;
    if (controller == null) return;
    bindTypeIcons();
    bindMapButton();
    bindRelatedList();
    bindDescription();
    bindNearby();
    bindRouteList();
  }

  private class UrlClickSpan extends ClickableSpan {
    private String url;

    UrlClickSpan(String url) {
      this.url = url;
    }

    /**
     * Opens the URL with ACTION_VIEW; any exception, such as no app being able to handle it, is
     * reported rather than thrown.
     */
    @Override
    public void onClick(View view) {
      try {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(browserIntent);
      } catch (Exception e) {
        AppLog.reportException(e);
      }
    }
  }

  @Override
  public View onCreateContentView(LayoutInflater inflater,
                                  @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
    binding = DetailsSliderAboutBinding.inflate(getLayoutInflater());
    return binding.getRoot();
  }

  @Override
  public void bindViews(ViewGroup listLayout) {
    // Must come before refresh, which fills the adapter created here.
    setupRelatedList();
    refresh();
    // The fragment may already be registered here, so the check avoids registering twice.
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    // The map button is shown only when an app to open it is available.
    binding.googleButton.setVisibility(MapUtils.isMapAppAvailable(getContext()) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onRefresh() {
    refresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    listAdapter = null;
    binding = null;
  }

  /**
   * Re-registers after onSaveInstanceState unregistered, but only while a view exists, since
   * refresh needs the binding.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (binding != null && !eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FiltersChangedEvent event) {
    // Only events about the currently selected waypoint trigger a refresh.
    if (controller.getSelectedItem().equals(event.getWaypoint())) {
      refresh();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stops events from reaching the fragment once its state has been saved; onResume registers it
    // again.
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    super.onSaveInstanceState(outState);
  }
}
