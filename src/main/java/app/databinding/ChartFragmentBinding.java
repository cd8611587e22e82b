/*
 * Holds typed references to the views of the chart screen so callers need no repeated lookups. The
 * inflate overloads build the layout R.layout.fragment_chart and hand its root to bind, which
 * finds ten child views by id in a fixed order and packs them into an immutable instance. bind can
 * also be called alone on a view that was inflated elsewhere. If any required id is missing under
 * the root, no instance is created and a NullPointerException names the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.LocationInfoView;
import com.telrerix.ui.fragments.chart.CustomChart;
import com.telrerix.ui.fragments.chart.ElevationInfoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ChartFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the interface method returns the exact
   * LinearLayout that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomChart chart;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView defaultMessage;

  @NonNull
  public final ElevationInfoView elevationInfoView;

  @NonNull
  public final FloatingActionButton goToMyLocationFab;

  @NonNull
  public final FloatingActionButton gpsFab;

  @NonNull
  public final LocationInfoView locationInfoView;

  @NonNull
  public final ProgressBar waitBar;

  @NonNull
  public final TextView xAxisNameTextView;

  @NonNull
  public final TextView yAxisNameTextView;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ChartFragmentBinding(@NonNull LinearLayout rootView, @NonNull CustomChart chart,
      @NonNull RelativeLayout contentLayout, @NonNull TextView defaultMessage,
      @NonNull ElevationInfoView elevationInfoView,
      @NonNull FloatingActionButton goToMyLocationFab, @NonNull FloatingActionButton gpsFab,
      @NonNull LocationInfoView locationInfoView, @NonNull ProgressBar waitBar,
      @NonNull TextView xAxisNameTextView, @NonNull TextView yAxisNameTextView) {
    this.rootView = rootView;
    this.chart = chart;
    this.contentLayout = contentLayout;
    this.defaultMessage = defaultMessage;
    this.elevationInfoView = elevationInfoView;
    this.goToMyLocationFab = goToMyLocationFab;
    this.gpsFab = gpsFab;
    this.locationInfoView = locationInfoView;
    this.waitBar = waitBar;
    this.xAxisNameTextView = xAxisNameTextView;
    this.yAxisNameTextView = yAxisNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params for the root
    // without adding it. The add happens below only on request. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Any lookup that returns null breaks out of this labelled block, skips the constructor call
    // and falls through to the error path below.
    missingId: {
      id = R.id.chart;
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing there
      // has the id, so each result is checked before the next lookup.
      CustomChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.default_message;
      TextView defaultMessage = ViewBindings.findChildViewById(rootView, id);
      if (defaultMessage == null) {
        break missingId;
      }

      id = R.id.elevationInfoView;
      ElevationInfoView elevationInfoView = ViewBindings.findChildViewById(rootView, id);
      if (elevationInfoView == null) {
        break missingId;
      }

      id = R.id.goToMyLocationFab;
      FloatingActionButton goToMyLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (goToMyLocationFab == null) {
        break missingId;
      }

      id = R.id.gpsFab;
      FloatingActionButton gpsFab = ViewBindings.findChildViewById(rootView, id);
      if (gpsFab == null) {
        break missingId;
      }

      id = R.id.locationInfoView;
      LocationInfoView locationInfoView = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoView == null) {
        break missingId;
      }

      id = R.id.waitBar;
      ProgressBar waitBar = ViewBindings.findChildViewById(rootView, id);
      if (waitBar == null) {
        break missingId;
      }

      id = R.id.xAxisNameTextView;
      TextView xAxisNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (xAxisNameTextView == null) {
        break missingId;
      }

      id = R.id.yAxisNameTextView;
      TextView yAxisNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (yAxisNameTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; passing any other view type to bind
      // throws ClassCastException here.
      return new ChartFragmentBinding((LinearLayout) rootView, chart, contentLayout, defaultMessage,
          elevationInfoView, goToMyLocationFab, gpsFab, locationInfoView, waitBar, xAxisNameTextView,
          yAxisNameTextView);
    }
    // Reached only after a break. For example, if the first five lookups succeed and gpsFab is
    // absent, id still equals R.id.gpsFab and the message ends in a name of the form
    // package:id/gpsFab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
