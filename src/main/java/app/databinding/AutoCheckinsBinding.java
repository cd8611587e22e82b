/*
 * Inflates or wraps the auto check-in settings layout and exposes its message field, preview card,
 * frequency picker, two switches and recurring-options container as typed fields. Both inflate
 * overloads funnel into bind. bind looks up each required child by id in a fixed order, then
 * either builds the binding or throws, naming the first id it could not find. The root must be a
 * LinearLayout, and callers reach the whole tree through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.checkins.CheckinPreviewView;
import com.telrerix.ui.fragments.social.checkins.ItemMenuFrequency;

public final class AutoCheckinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText checkinMessage;

  @NonNull
  public final CheckinPreviewView checkinPreview;

  @NonNull
  public final ItemMenuFrequency frequencyOption;

  @NonNull
  public final Switch noMovementOption;

  @NonNull
  public final Switch recurringOnOff;

  @NonNull
  public final LinearLayout recurringOptionsLayout;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before calling it.
   */
  private AutoCheckinsBinding(@NonNull LinearLayout rootView, @NonNull EditText checkinMessage,
      @NonNull CheckinPreviewView checkinPreview, @NonNull ItemMenuFrequency frequencyOption,
      @NonNull Switch noMovementOption, @NonNull TextView receiveNotificationsDescriptionTextView,
      @NonNull Switch recurringOnOff, @NonNull LinearLayout recurringOptionsLayout) {
    this.rootView = rootView;
    this.checkinMessage = checkinMessage;
    this.checkinPreview = checkinPreview;
    this.frequencyOption = frequencyOption;
    this.noMovementOption = noMovementOption;
    this.recurringOnOff = recurringOnOff;
    this.recurringOptionsLayout = recurringOptionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCheckinsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout params are applied and the new root is not
    // attached anywhere; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCheckinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent only supplies
    // layout params, attaching is done explicitly below, and the single inflated root can then be
    // handed to bind.
    View root = inflater.inflate(R.layout.fragment_auto_checkins, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCheckinsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out to the error path below with id still set to the
    // missing view, and reaching the return means every view was found.
    missingId: {
      id = R.id.checkinMessage;
      EditText checkinMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkinMessage == null) {
        break missingId;
      }

      id = R.id.checkinPreview;
      CheckinPreviewView checkinPreview = ViewBindings.findChildViewById(rootView, id);
      if (checkinPreview == null) {
        break missingId;
      }

      id = R.id.frequencyOption;
      ItemMenuFrequency frequencyOption = ViewBindings.findChildViewById(rootView, id);
      if (frequencyOption == null) {
        break missingId;
      }

      id = R.id.noMovementOption;
      Switch noMovementOption = ViewBindings.findChildViewById(rootView, id);
      if (noMovementOption == null) {
        break missingId;
      }

      id = R.id.receiveNotificationsDescriptionTextView;
      TextView receiveNotificationsDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiveNotificationsDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.recurringOnOff;
      Switch recurringOnOff = ViewBindings.findChildViewById(rootView, id);
      if (recurringOnOff == null) {
        break missingId;
      }

      id = R.id.recurringOptionsLayout;
      LinearLayout recurringOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recurringOptionsLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, and
      // it runs only after all seven lookups succeed.
      return new AutoCheckinsBinding((LinearLayout) rootView, checkinMessage, checkinPreview,
          frequencyOption, noMovementOption, receiveNotificationsDescriptionTextView,
          recurringOnOff, recurringOptionsLayout);
    }
    // Example: if the layout lacks the frequency picker, id still holds R.id.frequencyOption, and
    // the message ends with its package-qualified resource name ending in id/frequencyOption.
    // getResourceName itself throws Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
