/*
 * Binds layout_waypoint_list, rooted at a LinearLayout, to typed fields for a back link, a GPS
 * button and a recycler view. The inflate methods delegate to bind, which resolves four ids in
 * order and throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class WaypointListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backLink;

  @NonNull
  public final ImageButton gpsButton;

  @NonNull
  public final RecyclerView recyclerView;

  private WaypointListBinding(@NonNull LinearLayout rootView, @NonNull TextView backLink,
      @NonNull ImageButton gpsButton, @NonNull TextView header,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backLink = backLink;
    this.gpsButton = gpsButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation so that bind gets the LinearLayout root; addView then
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_waypoint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backLink;
      TextView backLink = ViewBindings.findChildViewById(rootView, id);
      if (backLink == null) {
        break missingId;
      }

      id = R.id.gps;
      // The GPS button is found under the id gps, not under its field name.
      ImageButton gpsButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsButton == null) {
        break missingId;
      }

      // The header text view is required, so a layout without it makes bind throw, even though no
      // field exposes it.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast runs after every lookup, so with a wrong root type all four ids are
      // still checked first.
      return new WaypointListBinding((LinearLayout) rootView, backLink, gpsButton, header,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
