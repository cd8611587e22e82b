/*
 * Binds the displayed-waypoints settings screen: select-all and deselect-all buttons, an
 * empty-list label and a RecyclerView under a LinearLayout root. The inflate overloads build the
 * tree from settings_displayed_waypoints and pass it to bind, which checks all four views and
 * throws at the first one missing. The binding sets no visibility or state on these views; it only
 * holds the references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of settings_displayed_waypoints: the select and deselect buttons over the list.
 */
public final class DisplayedWaypointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deselectAllBtn;

  @NonNull
  public final TextView noItemsLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button selectAllBtn;

  /**
   * The two Button parameters run deselect before select. bind must pass them in that order, since
   * a swap still compiles.
   */
  private DisplayedWaypointsBinding(@NonNull LinearLayout rootView,
      @NonNull Button deselectAllBtn,
      @NonNull TextView noItemsLabel,
      @NonNull RecyclerView recyclerView,
      @NonNull Button selectAllBtn) {
    this.rootView = rootView;
    this.deselectAllBtn = deselectAllBtn;
    this.noItemsLabel = noItemsLabel;
    this.recyclerView = recyclerView;
    this.selectAllBtn = selectAllBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayedWaypointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayedWaypointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; with attachToParent true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.settings_displayed_waypoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayedWaypointsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Order is deselectAllBtn, noItemsLabel, recyclerView, selectAllBtn. A layout missing only
    // selectAllBtn passes the first three lookups and then reports selectAllBtn.
    missingId: {
      id = R.id.deselectAllBtn;
      Button deselectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (deselectAllBtn == null) {
        break missingId;
      }

      id = R.id.noItemsLabel;
      TextView noItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noItemsLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      Button selectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBtn == null) {
        break missingId;
      }

      // The cast requires the root of settings_displayed_waypoints to be a LinearLayout.
      return new DisplayedWaypointsBinding((LinearLayout) rootView, deselectAllBtn, noItemsLabel, recyclerView, selectAllBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
