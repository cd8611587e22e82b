/*
 * Wraps a recorded_track_info view tree in an object whose final fields hold its buttons, labels,
 * field containers, color swatch and the map visibility switch, plus the root. inflate creates the
 * tree from the layout and passes the root to bind, or a caller can bind a root it already has.
 * bind runs fifteen lookups in alphabetical id order and returns a binding only when every one
 * succeeds, so callers can use any field without a null check. The first missing id stops the
 * lookups and is named in the thrown exception.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of recorded_track_info, the details of a recorded track.
 */
public final class RecordedTrackInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeColorButton;

  /**
   * Typed as a plain View, so no widget class is required under changeColorView. Any view with
   * that id satisfies the lookup.
   */
  @NonNull
  public final View changeColorView;

  @NonNull
  public final TextView colorLabel;

  @NonNull
  public final TextView distance;

  /**
   * The *Field layouts are held apart from the *Label text views, so a caller can act on a whole
   * row or on its text alone.
   */
  @NonNull
  public final LinearLayout endTimeField;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button renameButton;

  @NonNull
  public final TextView speed;

  @NonNull
  public final LinearLayout speedField;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final LinearLayout timeField;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * A SwitchCompat from androidx appcompat. A view with this id of another class makes the lookup
   * throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat visibleOnMapSwitcher;

  /**
   * Takes the root plus fifteen views in the same order bind finds them.
   */
  private RecordedTrackInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeColorButton,
      @NonNull View changeColorView,
      @NonNull TextView colorLabel,
      @NonNull TextView distance,
      @NonNull LinearLayout endTimeField,
      @NonNull TextView endTimeLabel,
      @NonNull Button exportButton,
      @NonNull Button renameButton,
      @NonNull TextView speed,
      @NonNull LinearLayout speedField,
      @NonNull TextView speedLabel,
      @NonNull LinearLayout timeField,
      @NonNull TextView timeLabel,
      @NonNull LinearLayout titleLayout,
      @NonNull SwitchCompat visibleOnMapSwitcher) {
    this.rootView = rootView;
    this.changeColorButton = changeColorButton;
    this.changeColorView = changeColorView;
    this.colorLabel = colorLabel;
    this.distance = distance;
    this.endTimeField = endTimeField;
    this.endTimeLabel = endTimeLabel;
    this.exportButton = exportButton;
    this.renameButton = renameButton;
    this.speed = speed;
    this.speedField = speedField;
    this.speedLabel = speedLabel;
    this.timeField = timeField;
    this.timeLabel = timeLabel;
    this.titleLayout = titleLayout;
    this.visibleOnMapSwitcher = visibleOnMapSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordedTrackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params, and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordedTrackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument means the inflater never attaches the root. attachToParent alone decides
    // that.
    View root = inflater.inflate(R.layout.recorded_track_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordedTrackInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Lookups run from changeColorButton to visibleOnMapSwitcher. For example, if speed and
    // timeLabel are both missing, the message names speed, since it is checked earlier.
    missingId: {
      id = R.id.changeColorButton;
      Button changeColorButton = ViewBindings.findChildViewById(rootView, id);
      if (changeColorButton == null) {
        break missingId;
      }

      id = R.id.changeColorView;
      // A lookup into a plain View local, so only a missing id can fail this step, never the
      // view's class.
      View changeColorView = ViewBindings.findChildViewById(rootView, id);
      if (changeColorView == null) {
        break missingId;
      }

      id = R.id.colorLabel;
      TextView colorLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorLabel == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.endTimeField;
      // The LinearLayout local makes a view with this id but another class throw
      // ClassCastException here.
      LinearLayout endTimeField = ViewBindings.findChildViewById(rootView, id);
      if (endTimeField == null) {
        break missingId;
      }

      id = R.id.endTimeLabel;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.renameButton;
      Button renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speedField;
      LinearLayout speedField = ViewBindings.findChildViewById(rootView, id);
      if (speedField == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.timeField;
      LinearLayout timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.visibleOnMapSwitcher;
      // Last check. Reaching the return below means all fifteen views were found.
      SwitchCompat visibleOnMapSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (visibleOnMapSwitcher == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RecordedTrackInfoBinding((LinearLayout) rootView, changeColorButton, changeColorView, colorLabel, distance, endTimeField, endTimeLabel, exportButton, renameButton, speed, speedField, speedLabel, timeField, timeLabel, titleLayout, visibleOnMapSwitcher);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown. Otherwise it gives the
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
