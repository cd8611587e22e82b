/*
 * Keeps a GPS button, an info view, an optional label and fab, and a map's my-location layer in
 * step with the location service. initialize wires the button click and paints the current state,
 * and refresh repaints it later. A click first goes through the recording confirmation, then
 * toggles location and adjusts the UI from the service's resulting state. applyState maps the
 * codes 0, 1 and 2 to an icon and tint. Views set through the setters are only touched on the next
 * repaint.
 */
package app.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.recording.dialogs.TrackRecordingController;

import com.telrerix.R;
import com.telrerix.ui.components.LocationInfoView;
import com.telrerix.internals.services.location.LocationService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LocationPermissions;

import com.google.android.gms.maps.GoogleMap;

import app.di.AppContainer;

public class LocationButtonController
{
	private LocationService locationService;
	private Activity activity;
	private FloatingActionButton gpsButton;
	private LocationInfoView infoView;
	private TextView label;
	private MainController container;
	private FloatingActionButton fab;
	private GoogleMap tracker;
	/**
	 * Notified after the info view is shown or hidden, and only when infoView itself is non-null.
	 */
	private VisibilityListener listener;

	public interface VisibilityListener
	{
		void onChanged();
	}

	public LocationButtonController(
			Activity activity,
			MainController container,
			FloatingActionButton button,
			LocationInfoView infoView
	) {
		// The location service comes from the shared AppContainer, not from the caller.
		AppContainer appContainer = AppContainer.getInstance();
		this.locationService = appContainer.getLocationService();
		this.activity = activity;
		this.container = container;
		this.gpsButton = button;
		this.infoView = infoView;
	}

	private void hideFab()
	{
		if (fab != null)
			fab.setVisibility(View.INVISIBLE);
	}

	private void showFab()
	{
		if (fab != null)
			fab.setVisibility(View.VISIBLE);
	}

	private void showInfo()
	{
		if (infoView != null) {
			infoView.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onChanged();
			}
		}
	}

	private void hideInfo()
	{
		if (infoView != null) {
			infoView.setVisibility(View.GONE);
			if (listener != null) {
				listener.onChanged();
			}
		}
	}

	@SuppressLint("MissingPermission")
	private void startTracking()
	{
		if (tracker != null)
			tracker.setMyLocationEnabled(true);
	}

	@SuppressLint("MissingPermission")
	private void stopTracking()
	{
		if (tracker != null)
			tracker.setMyLocationEnabled(false);
	}

	private void onGpsClicked(View view)
	{
		postRefresh();
	}

	private void postRefresh()
	{
		// checkState runs as the callback of confirmBeforeAction, so whether and when it runs is
		// decided by that confirmation.
		TrackRecordingController.confirmBeforeAction(container, this::checkState);
	}

	private void checkState()
	{
		// Stops when toggleLocation reports false; otherwise the state is read back from the
		// service after the toggle.
		if (!locationService.toggleLocation(activity))
			return;

		// Updates stopped: inactive look (2), with info, tracking and fab hidden. Updates running
		// but location disabled: state 1 with info shown. Updates running and location enabled:
		// nothing changes here.
		if (!locationService.isLocationUpdating()) {
			applyState(2);
			hideInfo();
			stopTracking();
			hideFab();
		} else if (!locationService.isLocationEnabled()) {
			applyState(1);
			showInfo();
		}
	}

	private void applyState(int state)
	{
		// Only the codes 0, 1 and 2 pick resources; any other value keeps both at 0.
		@DrawableRes int icon = 0;
		@ColorRes int color = 0;

		if (state == 0) {
			icon = R.drawable.ic_near_me_white;
			color = R.color.gps_button_active;
		} else if (state == 1) {
			icon = R.drawable.ic_near_me_off;
			color = R.color.gps_button_active;
		} else if (state == 2) {
			icon = R.drawable.ic_near_me_off;
			color = R.color.gps_button_inactive;
		}

		gpsButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, color)));
		gpsButton.setImageResource(icon);

		if (label != null)
			label.setTextColor(ContextCompat.getColor(activity, color));
	}

	private void updateUi()
	{
		// If location is disabled or permission is missing, the inactive state 2 is shown.
		// Otherwise state 0 is shown while updates run, else state 1. For example, enabled with
		// permission but not updating gives 1.
		if (!locationService.isLocationEnabled() || !LocationPermissions.hasLocationPermission(activity)) {
			hideInfo();
			stopTracking();
			hideFab();
			applyState(2);
		} else {
			showInfo();
			startTracking();
			showFab();

			if (locationService.isLocationUpdating()) {
				applyState(0);
			} else {
				applyState(1);
			}
		}
	}

	public void refresh()
	{
		updateUi();
	}

	public void initialize()
	{
		// Call once after construction and after any optional setters, so the first paint covers
		// those views.
		gpsButton.setOnClickListener(this::onGpsClicked);
		updateUi();
	}

	/**
	 * Optional; while null, the show and hide calls skip the fab.
	 */
	public void setFab(FloatingActionButton fab)
	{
		this.fab = fab;
	}

	/**
	 * Optional; while null, tracking calls do nothing.
	 */
	public void setTracker(GoogleMap tracker)
	{
		this.tracker = tracker;
	}

	public void setLabel(TextView label)
	{
		this.label = label;
	}

	public void setListener(VisibilityListener listener)
	{
		this.listener = listener;
	}
}
