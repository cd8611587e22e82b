/*
 * Binds the profile social settings layout, which has a show-on-map switch with its description
 * and a check-in history section. That section holds three radio buttons, a radio group, and a
 * custom period area with from and to time range buttons and subtitles. inflate builds the layout
 * and passes it to bind, which looks up thirteen children in a fixed order. bind throws naming the
 * first absent child, or else returns a holder with typed public fields. The holder sets no
 * listeners or values, so callers attach behavior through the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class ProfileSocialSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * allCheckins, customCheckins and lastCheckin are separate fields; this binding does not link
   * them to historyRadioGroup or to each other.
   */
  @NonNull
  public final RadioButton allCheckins;

  /**
   * The field name drops the TextView suffix of its resource id checkinHistoryDescriptionTextView,
   * so search for the id name when tracing it in layouts.
   */
  @NonNull
  public final TextView checkinHistoryDescription;

  @NonNull
  public final LinearLayout checkinHistorySettings;

  @NonNull
  public final RadioButton customCheckins;

  @NonNull
  public final LinearLayout customPeriodLayout;

  /**
   * fromTimeRangeButton and toTimeRangeButton are typed as AppCompatButton. The layout must
   * declare that class or a subclass, or bind fails with ClassCastException when it assigns the
   * looked-up view.
   */
  @NonNull
  public final AppCompatButton fromTimeRangeButton;

  @NonNull
  public final TextView fromTimeRangeSubtitle;

  @NonNull
  public final RadioGroup historyRadioGroup;

  @NonNull
  public final RadioButton lastCheckin;

  /**
   * Found under the id showOnMapDescriptionTextView, so the field name and the id name differ.
   */
  @NonNull
  public final TextView showOnMapDescription;

  /**
   * Typed as the platform Switch, so the layout must use that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final Switch showOnMapSwitcher;

  @NonNull
  public final AppCompatButton toTimeRangeButton;

  @NonNull
  public final TextView toTimeRangeSubtitle;

  private ProfileSocialSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allCheckins, @NonNull TextView checkinHistoryDescription,
      @NonNull LinearLayout checkinHistorySettings, @NonNull RadioButton customCheckins,
      @NonNull LinearLayout customPeriodLayout, @NonNull AppCompatButton fromTimeRangeButton,
      @NonNull TextView fromTimeRangeSubtitle, @NonNull RadioGroup historyRadioGroup,
      @NonNull RadioButton lastCheckin, @NonNull TextView showOnMapDescription,
      @NonNull Switch showOnMapSwitcher, @NonNull AppCompatButton toTimeRangeButton,
      @NonNull TextView toTimeRangeSubtitle) {
    this.rootView = rootView;
    this.allCheckins = allCheckins;
    this.checkinHistoryDescription = checkinHistoryDescription;
    this.checkinHistorySettings = checkinHistorySettings;
    this.customCheckins = customCheckins;
    this.customPeriodLayout = customPeriodLayout;
    this.fromTimeRangeButton = fromTimeRangeButton;
    this.fromTimeRangeSubtitle = fromTimeRangeSubtitle;
    this.historyRadioGroup = historyRadioGroup;
    this.lastCheckin = lastCheckin;
    this.showOnMapDescription = showOnMapDescription;
    this.showOnMapSwitcher = showOnMapSwitcher;
    this.toTimeRangeButton = toTimeRangeButton;
    this.toTimeRangeSubtitle = toTimeRangeSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSocialSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSocialSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added manually below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_social_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSocialSettingsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Thirteen lookups run in a fixed order. For example, if the first six are found but
    // fromTimeRangeSubtitle is missing, the exception names that id and the six ids after it are
    // never searched.
    missingId: {
      id = R.id.allCheckins;
      RadioButton allCheckins = ViewBindings.findChildViewById(rootView, id);
      if (allCheckins == null) {
        break missingId;
      }

      id = R.id.checkinHistoryDescriptionTextView;
      TextView checkinHistoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkinHistoryDescription == null) {
        break missingId;
      }

      id = R.id.checkinHistorySettings;
      LinearLayout checkinHistorySettings = ViewBindings.findChildViewById(rootView, id);
      if (checkinHistorySettings == null) {
        break missingId;
      }

      id = R.id.customCheckins;
      RadioButton customCheckins = ViewBindings.findChildViewById(rootView, id);
      if (customCheckins == null) {
        break missingId;
      }

      id = R.id.customPeriodLayout;
      LinearLayout customPeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (customPeriodLayout == null) {
        break missingId;
      }

      id = R.id.fromTimeRangeButton;
      AppCompatButton fromTimeRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeRangeButton == null) {
        break missingId;
      }

      id = R.id.fromTimeRangeSubtitle;
      TextView fromTimeRangeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeRangeSubtitle == null) {
        break missingId;
      }

      id = R.id.historyRadioGroup;
      RadioGroup historyRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (historyRadioGroup == null) {
        break missingId;
      }

      id = R.id.lastCheckin;
      RadioButton lastCheckin = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckin == null) {
        break missingId;
      }

      id = R.id.showOnMapDescriptionTextView;
      TextView showOnMapDescription = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapDescription == null) {
        break missingId;
      }

      id = R.id.showOnMapSwitcher;
      Switch showOnMapSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapSwitcher == null) {
        break missingId;
      }

      id = R.id.toTimeRangeButton;
      AppCompatButton toTimeRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (toTimeRangeButton == null) {
        break missingId;
      }

      id = R.id.toTimeRangeSubtitle;
      TextView toTimeRangeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toTimeRangeSubtitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all thirteen children are found, so a missing
      // child is reported before a wrong root type.
      return new ProfileSocialSettingsBinding((LinearLayout) rootView, allCheckins,
          checkinHistoryDescription, checkinHistorySettings, customCheckins, customPeriodLayout,
          fromTimeRangeButton, fromTimeRangeSubtitle, historyRadioGroup, lastCheckin,
          showOnMapDescription, showOnMapSwitcher, toTimeRangeButton, toTimeRangeSubtitle);
    }
    // The name has the form package:type/entry, for example com.telrerix:id/allCheckins.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
