/*
 * Holds typed references to the thirteen views of the layout R.layout.fragment_custom_waypoint,
 * whose root is a ScrollView. The inflate overloads create the layout and pass its root to bind,
 * which finds twelve child views by id in a fixed order and builds an immutable instance from them
 * and the root. If any id is absent under the root, bind throws a NullPointerException that names
 * the first missing id and returns nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.custom.CustomWaypointTypesView.CustomWaypointTypesView;

public final class CustomWaypointFragmentBinding implements ViewBinding {
  /**
   * The root is typed as ScrollView, so getRoot gives callers scroll methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final Button btnChangeLocation;

  @NonNull
  public final RadioGroup locationRadioGroup;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final TextView primaryTypesSelection;

  /**
   * primaryTypesView and secondaryTypesView share one type, so only their ids keep them apart;
   * swapping the ids in bind would still compile and bind each field to the other view.
   */
  @NonNull
  public final CustomWaypointTypesView primaryTypesView;

  @NonNull
  public final CustomWaypointTypesView secondaryTypesView;

  @NonNull
  public final EditText waypointDescription;

  /**
   * Both radio buttons are exposed alongside locationRadioGroup, so callers can check a single
   * button directly instead of going through the group.
   */
  @NonNull
  public final RadioButton waypointLocationChoose;

  @NonNull
  public final RadioButton waypointLocationCurrent;

  @NonNull
  public final TextView waypointLocationTitle;

  @NonNull
  public final EditText waypointName;

  private CustomWaypointFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ImageView addButton, @NonNull Button btnChangeLocation,
      @NonNull RadioGroup locationRadioGroup, @NonNull RecyclerView photosRecyclerView,
      @NonNull TextView primaryTypesSelection,
      @NonNull CustomWaypointTypesView primaryTypesView,
      @NonNull CustomWaypointTypesView secondaryTypesView, @NonNull EditText waypointDescription,
      @NonNull RadioButton waypointLocationChoose, @NonNull RadioButton waypointLocationCurrent,
      @NonNull TextView waypointLocationTitle, @NonNull EditText waypointName) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.btnChangeLocation = btnChangeLocation;
    this.locationRadioGroup = locationRadioGroup;
    this.photosRecyclerView = photosRecyclerView;
    this.primaryTypesSelection = primaryTypesSelection;
    this.primaryTypesView = primaryTypesView;
    this.secondaryTypesView = secondaryTypesView;
    this.waypointDescription = waypointDescription;
    this.waypointLocationChoose = waypointLocationChoose;
    this.waypointLocationCurrent = waypointLocationCurrent;
    this.waypointLocationTitle = waypointLocationTitle;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWaypointFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller decides later where the ScrollView goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWaypointFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent provide layout params for the
    // ScrollView without adding it yet.
    View root = inflater.inflate(R.layout.fragment_custom_waypoint, parent, false);
    // When true, parent must be non-null, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWaypointFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // A null from any lookup breaks out of this block, and the constructor below is never reached.
    missingId: {
      id = R.id.addButton;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btnChangeLocation;
      Button btnChangeLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLocation == null) {
        break missingId;
      }

      id = R.id.locationRadioGroup;
      RadioGroup locationRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (locationRadioGroup == null) {
        break missingId;
      }

      id = R.id.photosRecyclerView;
      // The RecyclerView is only found here; this binding sets up no adapter or layout manager for
      // it.
      RecyclerView photosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      id = R.id.primaryTypesSelection;
      TextView primaryTypesSelection = ViewBindings.findChildViewById(rootView, id);
      if (primaryTypesSelection == null) {
        break missingId;
      }

      id = R.id.primaryTypesView;
      // The lookup's generic return type is inferred from the local variable, so a view of another
      // class under this id would fail with ClassCastException rather than return null.
      CustomWaypointTypesView primaryTypesView = ViewBindings.findChildViewById(rootView, id);
      if (primaryTypesView == null) {
        break missingId;
      }

      id = R.id.secondaryTypesView;
      CustomWaypointTypesView secondaryTypesView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTypesView == null) {
        break missingId;
      }

      id = R.id.waypointDescription;
      EditText waypointDescription = ViewBindings.findChildViewById(rootView, id);
      if (waypointDescription == null) {
        break missingId;
      }

      id = R.id.waypointLocationChoose;
      RadioButton waypointLocationChoose = ViewBindings.findChildViewById(rootView, id);
      if (waypointLocationChoose == null) {
        break missingId;
      }

      id = R.id.waypointLocationCurrent;
      RadioButton waypointLocationCurrent = ViewBindings.findChildViewById(rootView, id);
      if (waypointLocationCurrent == null) {
        break missingId;
      }

      id = R.id.waypointLocationTitle;
      TextView waypointLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (waypointLocationTitle == null) {
        break missingId;
      }

      id = R.id.waypointName;
      EditText waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; bind called on any other view type
      // throws ClassCastException here.
      return new CustomWaypointFragmentBinding((ScrollView) rootView, addButton, btnChangeLocation,
          locationRadioGroup, photosRecyclerView, primaryTypesSelection, primaryTypesView,
          secondaryTypesView, waypointDescription, waypointLocationChoose, waypointLocationCurrent,
          waypointLocationTitle, waypointName);
    }
    // For example, if every lookup up to waypointDescription succeeds and waypointLocationChoose
    // is absent, id still equals R.id.waypointLocationChoose and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
