/*
 * Binds one row of the recorded-track list. inflate builds a row with a LinearLayout root and adds
 * it to a parent only when asked, and bind resolves eleven required children. Nine of them become
 * public fields for callers to fill: the name, the date-time, the distance, speed and time values
 * with their labels, and a color marker. The action button and the title layout must exist but are
 * not stored, so code that needs them must look them up separately.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class RecordedTrackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final ImageView trackColorMarker;

  private RecordedTrackItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionButton,
      @NonNull TextView dateTime, @NonNull TextView distance, @NonNull TextView distanceLabel,
      @NonNull TextView name, @NonNull TextView speed, @NonNull TextView speedLabel,
      @NonNull TextView time, @NonNull TextView timeLabel, @NonNull LinearLayout titleLayout,
      @NonNull ImageView trackColorMarker) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.distance = distance;
    this.distanceLabel = distanceLabel;
    this.name = name;
    this.speed = speed;
    this.speedLabel = speedLabel;
    this.time = time;
    this.timeLabel = timeLabel;
    this.trackColorMarker = trackColorMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordedTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so parent may be null when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.profile_recorded_tracks_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordedTrackItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order fixes which id the exception names: if both actionButton and
      // trackColorMarker are missing, the message names actionButton, because the block breaks at
      // the first failure.
      ImageView actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        id = R.id.actionButton;
        break missingId;
      }

      TextView dateTime = ViewBindings.findChildViewById(rootView, R.id.dateTime);
      if (dateTime == null) {
        id = R.id.dateTime;
        break missingId;
      }

      // Values and their labels have separate ids, such as distance and distanceLabel, so a layout
      // that drops either one makes bind throw.
      TextView distance = ViewBindings.findChildViewById(rootView, R.id.distance);
      if (distance == null) {
        id = R.id.distance;
        break missingId;
      }

      TextView distanceLabel = ViewBindings.findChildViewById(rootView, R.id.distanceLabel);
      if (distanceLabel == null) {
        id = R.id.distanceLabel;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView speed = ViewBindings.findChildViewById(rootView, R.id.speed);
      if (speed == null) {
        id = R.id.speed;
        break missingId;
      }

      TextView speedLabel = ViewBindings.findChildViewById(rootView, R.id.speedLabel);
      if (speedLabel == null) {
        id = R.id.speedLabel;
        break missingId;
      }

      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }

      TextView timeLabel = ViewBindings.findChildViewById(rootView, R.id.timeLabel);
      if (timeLabel == null) {
        id = R.id.timeLabel;
        break missingId;
      }

      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.titleLayout);
      if (titleLayout == null) {
        id = R.id.titleLayout;
        break missingId;
      }

      ImageView trackColorMarker = ViewBindings.findChildViewById(rootView, R.id.trackColorMarker);
      if (trackColorMarker == null) {
        id = R.id.trackColorMarker;
        break missingId;
      }

      // Fails with ClassCastException if the row's root is not a LinearLayout.
      return new RecordedTrackItemBinding((LinearLayout) rootView, actionButton, dateTime,
          distance, distanceLabel, name, speed, speedLabel, time, timeLabel, titleLayout,
          trackColorMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
