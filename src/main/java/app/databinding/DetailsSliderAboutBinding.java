/*
 * Holds typed references to the views of the details_slider_about_fragment_layout layout, whose
 * root is a NestedScrollView. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both paths end in bind, which looks up each
 * required child id in a fixed order and builds the instance only when all are found. If any id is
 * absent, bind throws a NullPointerException naming the first one it missed, so callers never get
 * a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class DetailsSliderAboutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView areaInfoList;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final LinearLayout iconSet;

  @NonNull
  public final LinearLayout iconSet2;

  @NonNull
  public final LinearLayout iconSet3;

  @NonNull
  public final RecyclerView nearestWaypointByTypeList;

  @NonNull
  public final RecyclerView townGuideList;

  private DetailsSliderAboutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView areaInfoList, @NonNull TextView description,
      @NonNull Button googleButton, @NonNull LinearLayout iconSet, @NonNull LinearLayout iconSet2,
      @NonNull LinearLayout iconSet3, @NonNull RecyclerView nearestWaypointByTypeList,
      @NonNull RecyclerView nearestWaypointList, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout scrollerLayout, @NonNull RecyclerView townGuideList) {
    this.rootView = rootView;
    this.areaInfoList = areaInfoList;
    this.description = description;
    this.googleButton = googleButton;
    this.iconSet = iconSet;
    this.iconSet2 = iconSet2;
    this.iconSet3 = iconSet3;
    this.nearestWaypointByTypeList = nearestWaypointByTypeList;
    this.townGuideList = townGuideList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsSliderAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout parameters from a container
    // and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsSliderAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and bind receives that root. A given parent only supplies layout parameters; the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.details_slider_about_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsSliderAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // set to the first view not found. Reordering the lookups changes which id an error reports.
    missingId: {
      id = R.id.areaInfoList;
      RecyclerView areaInfoList = ViewBindings.findChildViewById(rootView, id);
      if (areaInfoList == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.google_button;
      Button googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.icon_set;
      LinearLayout iconSet = ViewBindings.findChildViewById(rootView, id);
      if (iconSet == null) {
        break missingId;
      }

      id = R.id.icon_set_2;
      LinearLayout iconSet2 = ViewBindings.findChildViewById(rootView, id);
      if (iconSet2 == null) {
        break missingId;
      }

      id = R.id.icon_set_3;
      LinearLayout iconSet3 = ViewBindings.findChildViewById(rootView, id);
      if (iconSet3 == null) {
        break missingId;
      }

      id = R.id.nearestWaypointByTypeList;
      RecyclerView nearestWaypointByTypeList = ViewBindings.findChildViewById(rootView, id);
      if (nearestWaypointByTypeList == null) {
        break missingId;
      }

      id = R.id.nearestWaypointList;
      RecyclerView nearestWaypointList = ViewBindings.findChildViewById(rootView, id);
      if (nearestWaypointList == null) {
        break missingId;
      }

      // The root itself serves as the scroll view, so bind expects a NestedScrollView root; a
      // different root type throws ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.scroller_layout;
      LinearLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollerLayout == null) {
        break missingId;
      }

      id = R.id.townGuideList;
      RecyclerView townGuideList = ViewBindings.findChildViewById(rootView, id);
      if (townGuideList == null) {
        break missingId;
      }

      return new DetailsSliderAboutBinding((NestedScrollView) rootView, areaInfoList, description,
          googleButton, iconSet, iconSet2, iconSet3, nearestWaypointByTypeList, nearestWaypointList,
          scrollView, scrollerLayout, townGuideList);
    }
    // getResourceName turns the numeric id into a readable name for the message, such as
    // package:id/description when the description view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
