/*
 * Gives typed access to the header, list, action button, swipe image and title inside the
 * clustered-markers panel view. The binding is created only through bind, which expects the root
 * to be a ClusteredMarkersPanelView and finds five child views by id in a fixed order. If any
 * lookup fails, it throws naming the first id with no match. Callers pass in an existing panel
 * view, since this class does no inflating.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.clusters.ClusteredMarkersPanelView;

public final class ClusteredMarkersPanelBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, typed as the panel view so callers of getRoot
   * need no cast.
   */
  @NonNull
  private final ClusteredMarkersPanelView rootView;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView swipePickerImageView;

  @NonNull
  public final TextView titleView;

  private ClusteredMarkersPanelBinding(@NonNull ClusteredMarkersPanelView rootView,
      @NonNull ImageView actionButton, @NonNull LinearLayout header, @NonNull RecyclerView list,
      @NonNull ImageView swipePickerImageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.header = header;
    this.list = list;
    this.swipePickerImageView = swipePickerImageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ClusteredMarkersPanelView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClusteredMarkersPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipePickerImageView;
      ImageView swipePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (swipePickerImageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new ClusteredMarkersPanelBinding((ClusteredMarkersPanelView) rootView, actionButton,
          header, list, swipePickerImageView, titleView);
    }
    // Reached only by a break, with id still holding the lookup that failed; getResourceName gives
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
