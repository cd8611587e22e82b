/*
 * Binds the map screen's layout, whose root is a CoordinatorLayout, to typed fields for its
 * panels, sheets, floating buttons and status views. inflate builds the fragment_map layout and
 * hands the result to bind. bind looks up each required id in a fixed order, stops at the first
 * missing one and throws naming it. One child is handled differently: the custom routes sheet
 * content is wrapped in its own CustomRoutePanelBinding during the same pass. Ten of the found
 * views are kept as public fields, and the root is returned by getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.LocationInfoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomOverlappingBlock;

  @NonNull
  public final NestedScrollView customRoutesBottomSheet;

  @NonNull
  public final FloatingActionButton fabAreaInfo;

  @NonNull
  public final FloatingActionButton fabGps;

  @NonNull
  public final FloatingActionButton fabTools;

  @NonNull
  public final TextView gpsText;

  @NonNull
  public final LocationInfoView locationInfoView;

  @NonNull
  public final RelativeLayout scaleBarContainer;

  @NonNull
  public final LinearLayout trailLessPanelBottom;

  @NonNull
  public final LinearLayout trailLessPanelTop;

  /**
   * Also receives the clustered markers sheet, the content layout, the root again as coordinator
   * and the nested panel binding, none of which it stores.
   */
  private MapFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomOverlappingBlock,
      @NonNull NestedScrollView clusteredMarkersBottomSheet,
      @NonNull RelativeLayout contentLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull NestedScrollView customRoutesBottomSheet,
      @NonNull CustomRoutePanelBinding customRoutesBottomSheetContent,
      @NonNull FloatingActionButton fabAreaInfo, @NonNull FloatingActionButton fabGps,
      @NonNull FloatingActionButton fabTools, @NonNull TextView gpsText,
      @NonNull LocationInfoView locationInfoView, @NonNull RelativeLayout scaleBarContainer,
      @NonNull LinearLayout trailLessPanelBottom, @NonNull LinearLayout trailLessPanelTop) {
    this.rootView = rootView;
    this.bottomOverlappingBlock = bottomOverlappingBlock;
    this.customRoutesBottomSheet = customRoutesBottomSheet;
    this.fabAreaInfo = fabAreaInfo;
    this.fabGps = fabGps;
    this.fabTools = fabTools;
    this.gpsText = gpsText;
    this.locationInfoView = locationInfoView;
    this.scaleBarContainer = scaleBarContainer;
    this.trailLessPanelBottom = trailLessPanelBottom;
    this.trailLessPanelTop = trailLessPanelTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params suited to parent
    // without adding the view yet; the explicit addView below does the adding.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the view is already inside parent.
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks here with id still set to the id that failed; control reaches the
    // return only when all lookups succeed.
    missingId: {
      id = R.id.bottomOverlappingBlock;
      LinearLayout bottomOverlappingBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomOverlappingBlock == null) {
        break missingId;
      }

      id = R.id.clusteredMarkersBottomSheet;
      NestedScrollView clusteredMarkersBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clusteredMarkersBottomSheet == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The coordinator is the root itself, not a looked-up child. If the root is not a
      // CoordinatorLayout, this cast throws ClassCastException here, after the first three lookups
      // have passed.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.customRoutesBottomSheet;
      NestedScrollView customRoutesBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (customRoutesBottomSheet == null) {
        break missingId;
      }

      id = R.id.customRoutesBottomSheetContent;
      // Found as a plain View and only then given to CustomRoutePanelBinding.bind, so if it is
      // absent, the error names this id before the nested binding is tried.
      View customRoutesBottomSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (customRoutesBottomSheetContent == null) {
        break missingId;
      }
      CustomRoutePanelBinding binding_customRoutesBottomSheetContent = CustomRoutePanelBinding.bind(customRoutesBottomSheetContent);

      id = R.id.fab_area_info;
      FloatingActionButton fabAreaInfo = ViewBindings.findChildViewById(rootView, id);
      if (fabAreaInfo == null) {
        break missingId;
      }

      id = R.id.fab_gps;
      FloatingActionButton fabGps = ViewBindings.findChildViewById(rootView, id);
      if (fabGps == null) {
        break missingId;
      }

      id = R.id.fab_tools;
      FloatingActionButton fabTools = ViewBindings.findChildViewById(rootView, id);
      if (fabTools == null) {
        break missingId;
      }

      id = R.id.gps_text;
      TextView gpsText = ViewBindings.findChildViewById(rootView, id);
      if (gpsText == null) {
        break missingId;
      }

      id = R.id.locationInfoView;
      LocationInfoView locationInfoView = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoView == null) {
        break missingId;
      }

      id = R.id.scale_bar_container;
      RelativeLayout scaleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (scaleBarContainer == null) {
        break missingId;
      }

      id = R.id.trailLessPanelBottom;
      LinearLayout trailLessPanelBottom = ViewBindings.findChildViewById(rootView, id);
      if (trailLessPanelBottom == null) {
        break missingId;
      }

      id = R.id.trailLessPanelTop;
      LinearLayout trailLessPanelTop = ViewBindings.findChildViewById(rootView, id);
      if (trailLessPanelTop == null) {
        break missingId;
      }

      // This cast repeats the one made for coordinator, so it cannot fail once that line has
      // passed.
      return new MapFragmentBinding((CoordinatorLayout) rootView, bottomOverlappingBlock,
          clusteredMarkersBottomSheet, contentLayout, coordinator, customRoutesBottomSheet,
          binding_customRoutesBottomSheetContent, fabAreaInfo, fabGps, fabTools, gpsText,
          locationInfoView, scaleBarContainer, trailLessPanelBottom, trailLessPanelTop);
    }
    // For example, if gps_text were missing, id still holds R.id.gps_text and the message ends in
    // id/gps_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
