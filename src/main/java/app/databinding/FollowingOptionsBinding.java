/*
 * Binds the following options layout by inflating fragment_following_options and handing its
 * LinearLayout root to bind. bind looks up nineteen views one after another and stops at the first
 * missing id, throwing a NullPointerException that names it. The views are radio buttons and a
 * radio group, two switches with their descriptions, paired from/to buttons with subtitles, a
 * custom button, an unfollow link and a profile button with its label. Only a complete set reaches
 * the private constructor, so every public field of a returned holder is non-null and stays bound
 * to this one inflated tree.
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
import com.telrerix.ui.components.CustomButtonView;

public final class FollowingOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * allCheckins, customCheckins and lastCheckin are stored as separate RadioButton references.
   * Which group they belong to comes from the layout, not from this class.
   */
  @NonNull
  public final RadioButton allCheckins;

  /**
   * The id is checkinHistoryDescriptionTextView; the field drops the TextView suffix.
   * receiveNotificationsDescription and showOnMapDescription follow the same pattern.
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
   * The declared type is enforced when bind assigns the generic lookup result. A plain view of
   * another class under fromTimeRangeButton throws ClassCastException instead of giving null.
   */
  @NonNull
  public final AppCompatButton fromTimeRangeButton;

  @NonNull
  public final TextView fromTimeRangeSubtitle;

  @NonNull
  public final RadioGroup historyRadioGroup;

  @NonNull
  public final RadioButton lastCheckin;

  @NonNull
  public final TextView receiveNotificationsDescription;

  @NonNull
  public final Switch receiveNotificationsSwitcher;

  @NonNull
  public final TextView showOnMapDescription;

  @NonNull
  public final Switch showOnMapSwitcher;

  @NonNull
  public final AppCompatButton toTimeRangeButton;

  @NonNull
  public final TextView toTimeRangeSubtitle;

  @NonNull
  public final TextView unfollowLink;

  /**
   * The lookup result is cast to the app's CustomButtonView, so the layout must place that class,
   * or a subclass, under viewCheckins.
   */
  @NonNull
  public final CustomButtonView viewCheckins;

  @NonNull
  public final LinearLayout viewProfileButton;

  @NonNull
  public final TextView viewProfileButtonLabel;

  /**
   * Many parameters share a type, including seven TextViews, three RadioButtons, three
   * LinearLayouts besides the root, two Switches and two AppCompatButtons. Swapping two of them in
   * the call at the end of bind still compiles but wires the wrong views, so that call must keep
   * this order.
   */
  private FollowingOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allCheckins, @NonNull TextView checkinHistoryDescription,
      @NonNull LinearLayout checkinHistorySettings, @NonNull RadioButton customCheckins,
      @NonNull LinearLayout customPeriodLayout, @NonNull AppCompatButton fromTimeRangeButton,
      @NonNull TextView fromTimeRangeSubtitle, @NonNull RadioGroup historyRadioGroup,
      @NonNull RadioButton lastCheckin, @NonNull TextView receiveNotificationsDescription,
      @NonNull Switch receiveNotificationsSwitcher, @NonNull TextView showOnMapDescription,
      @NonNull Switch showOnMapSwitcher, @NonNull AppCompatButton toTimeRangeButton,
      @NonNull TextView toTimeRangeSubtitle, @NonNull TextView unfollowLink,
      @NonNull CustomButtonView viewCheckins, @NonNull LinearLayout viewProfileButton,
      @NonNull TextView viewProfileButtonLabel) {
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
    this.receiveNotificationsDescription = receiveNotificationsDescription;
    this.receiveNotificationsSwitcher = receiveNotificationsSwitcher;
    this.showOnMapDescription = showOnMapDescription;
    this.showOnMapSwitcher = showOnMapSwitcher;
    this.toTimeRangeButton = toTimeRangeButton;
    this.toTimeRangeSubtitle = toTimeRangeSubtitle;
    this.unfollowLink = unfollowLink;
    this.viewCheckins = viewCheckins;
    this.viewProfileButton = viewProfileButton;
    this.viewProfileButtonLabel = viewProfileButtonLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that adding can be done explicitly below. A true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_following_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowingOptionsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Lookups run in field order from allCheckins to viewProfileButtonLabel. If both
    // customPeriodLayout and toTimeRangeButton are absent, the error names only
    // customPeriodLayout, because the block exits before reaching later ids.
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

      // This id ends in TextView while the field does not; the suffix must be kept when renaming
      // the view in the layout.
      id = R.id.receiveNotificationsDescriptionTextView;
      TextView receiveNotificationsDescription = ViewBindings.findChildViewById(rootView, id);
      if (receiveNotificationsDescription == null) {
        break missingId;
      }

      // The generic lookup is cast to Switch, so using another widget class under this id throws
      // ClassCastException at this assignment.
      id = R.id.receiveNotificationsSwitcher;
      Switch receiveNotificationsSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (receiveNotificationsSwitcher == null) {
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

      id = R.id.unfollowLink;
      TextView unfollowLink = ViewBindings.findChildViewById(rootView, id);
      if (unfollowLink == null) {
        break missingId;
      }

      // The found view is cast to CustomButtonView, so the layout's view under viewCheckins must
      // be of that class.
      id = R.id.viewCheckins;
      CustomButtonView viewCheckins = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckins == null) {
        break missingId;
      }

      id = R.id.viewProfileButton;
      LinearLayout viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      id = R.id.viewProfileButtonLabel;
      TextView viewProfileButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButtonLabel == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. The argument order must match the constructor,
      // because same-typed arguments can be swapped without a compile error.
      return new FollowingOptionsBinding((LinearLayout) rootView, allCheckins,
          checkinHistoryDescription, checkinHistorySettings, customCheckins, customPeriodLayout,
          fromTimeRangeButton, fromTimeRangeSubtitle, historyRadioGroup, lastCheckin,
          receiveNotificationsDescription, receiveNotificationsSwitcher, showOnMapDescription,
          showOnMapSwitcher, toTimeRangeButton, toTimeRangeSubtitle, unfollowLink, viewCheckins,
          viewProfileButton, viewProfileButtonLabel);
    }
    // The resource name is resolved only on failure, so successful binds do no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
