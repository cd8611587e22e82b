/*
 * Binds the waypoint-types pager: a LinearLayout root holding an indicator container and an
 * auto-sizing view pager. Only the three-argument inflate exists, and it hands the inflated tree
 * to bind. bind requires both children and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.AutoSizeViewPager;

public final class WaypointTypesPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final AutoSizeViewPager pager;

  private WaypointTypesPagerBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout indicatorContainer, @NonNull AutoSizeViewPager pager) {
    this.root = root;
    this.indicatorContainer = indicatorContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The parent is passed with attach set to false, so the root gets parent-type layout params
   * without being added. Setting attachToParent to true adds the root through addView, which
   * requires a non-null parent.
   */
  @NonNull
  public static WaypointTypesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waypoint_types_paged_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointTypesPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both children are absent the message names indicator_container, not
      // pager.
      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      AutoSizeViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException, and only after
      // both children have been found.
      return new WaypointTypesPagerBinding((LinearLayout) rootView, indicatorContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
