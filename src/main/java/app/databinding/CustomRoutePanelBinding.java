/*
 * Wraps a route panel view and the fourteen child views its layout must contain, all found by ID
 * beneath the root in `bind`. Callers pass an already inflated panel, since no `inflate` method is
 * offered. `bind` checks each child in a fixed order, casts the root to the panel view type and
 * hands every found view to the private constructor. The fields are final, so a binding keeps
 * referring to the views found at bind time.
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
import com.telrerix.ui.fragments.map.customroute.CustomRoutePanelListItem;
import com.telrerix.ui.fragments.map.customroute.CustomRoutePanelView;

public final class CustomRoutePanelBinding implements ViewBinding {
  /**
   * Typed as the panel view rather than plain `View`, so `getRoot` gives callers the panel type
   * without a cast.
   */
  @NonNull
  private final CustomRoutePanelView rootView;

  @NonNull
  public final TextView editModeAscentDescentGrade;

  @NonNull
  public final LinearLayout editModeHeaderLayout;

  @NonNull
  public final TextView editModeTitle;

  @NonNull
  public final TextView editModeTitleDistance;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final CustomRoutePanelListItem selectedPointView;

  @NonNull
  public final ImageView swipePickerImageView;

  @NonNull
  public final TextView textViewFirstPoint;

  @NonNull
  public final TextView viewModeAscentDescentGrade;

  @NonNull
  public final LinearLayout viewModeHeaderLayout;

  @NonNull
  public final TextView viewModeName;

  @NonNull
  public final TextView viewModeTitle;

  /**
   * Only `bind` calls this, and only after every lookup has returned a non-null view.
   */
  private CustomRoutePanelBinding(@NonNull CustomRoutePanelView rootView,
      @NonNull TextView editModeAscentDescentGrade,
      @NonNull LinearLayout editModeHeaderLayout, @NonNull TextView editModeTitle,
      @NonNull TextView editModeTitleDistance, @NonNull LinearLayout header,
      @NonNull RecyclerView list, @NonNull ImageView menuButton,
      @NonNull CustomRoutePanelListItem selectedPointView,
      @NonNull ImageView swipePickerImageView, @NonNull TextView textViewFirstPoint,
      @NonNull TextView viewModeAscentDescentGrade,
      @NonNull LinearLayout viewModeHeaderLayout, @NonNull TextView viewModeName,
      @NonNull TextView viewModeTitle) {
    this.rootView = rootView;
    this.editModeAscentDescentGrade = editModeAscentDescentGrade;
    this.editModeHeaderLayout = editModeHeaderLayout;
    this.editModeTitle = editModeTitle;
    this.editModeTitleDistance = editModeTitleDistance;
    this.header = header;
    this.list = list;
    this.menuButton = menuButton;
    this.selectedPointView = selectedPointView;
    this.swipePickerImageView = swipePickerImageView;
    this.textViewFirstPoint = textViewFirstPoint;
    this.viewModeAscentDescentGrade = viewModeAscentDescentGrade;
    this.viewModeHeaderLayout = viewModeHeaderLayout;
    this.viewModeName = viewModeName;
    this.viewModeTitle = viewModeTitle;
  }

  /**
   * Narrows the interface's `View` return type to the panel type, which Java allows as a covariant
   * return.
   */
  @Override
  @NonNull
  public CustomRoutePanelView getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches beneath `rootView` and its result is cast to the local's declared type.
   * An element with the right ID but an incompatible class throws `ClassCastException` rather than
   * the missing-view exception.
   */
  @NonNull
  public static CustomRoutePanelBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order and only the first miss is reported. If both `header` and `list`
      // are absent, the message names `header`.
      id = R.id.editModeAscentDescentGrade;
      TextView editModeAscentDescentGrade = ViewBindings.findChildViewById(rootView, id);
      if (editModeAscentDescentGrade == null) {
        break missingId;
      }

      id = R.id.editModeHeaderLayout;
      LinearLayout editModeHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (editModeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.editModeTitle;
      TextView editModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (editModeTitle == null) {
        break missingId;
      }

      id = R.id.editModeTitleDistance;
      TextView editModeTitleDistance = ViewBindings.findChildViewById(rootView, id);
      if (editModeTitleDistance == null) {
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

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The element carrying this ID must be a `CustomRoutePanelListItem` or a subclass. A plain
      // view with the same ID passes the null check but fails the cast on assignment.
      id = R.id.selectedPointView;
      CustomRoutePanelListItem selectedPointView = ViewBindings.findChildViewById(rootView, id);
      if (selectedPointView == null) {
        break missingId;
      }

      id = R.id.swipePickerImageView;
      ImageView swipePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (swipePickerImageView == null) {
        break missingId;
      }

      id = R.id.textViewFirstPoint;
      TextView textViewFirstPoint = ViewBindings.findChildViewById(rootView, id);
      if (textViewFirstPoint == null) {
        break missingId;
      }

      id = R.id.viewModeAscentDescentGrade;
      TextView viewModeAscentDescentGrade = ViewBindings.findChildViewById(rootView, id);
      if (viewModeAscentDescentGrade == null) {
        break missingId;
      }

      id = R.id.viewModeHeaderLayout;
      LinearLayout viewModeHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewModeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.viewModeName;
      TextView viewModeName = ViewBindings.findChildViewById(rootView, id);
      if (viewModeName == null) {
        break missingId;
      }

      id = R.id.viewModeTitle;
      TextView viewModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewModeTitle == null) {
        break missingId;
      }

      // The root is cast only after all fourteen children are found. A root of another type
      // therefore shows up as `ClassCastException` only when the layout is otherwise complete.
      return new CustomRoutePanelBinding((CustomRoutePanelView) rootView,
          editModeAscentDescentGrade, editModeHeaderLayout, editModeTitle, editModeTitleDistance,
          header, list, menuButton, selectedPointView, swipePickerImageView, textViewFirstPoint,
          viewModeAscentDescentGrade, viewModeHeaderLayout, viewModeName, viewModeTitle);
    }
    // `id` is left at the failing lookup's value, and `getResourceName` turns it into a
    // `package:id/entry` name. For example, the message ends in `id/viewModeTitle` when only that
    // last child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
