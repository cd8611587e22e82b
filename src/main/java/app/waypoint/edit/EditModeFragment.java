/*
 * Shows a modal action bar for one of two edit modes and reports the outcome on the event bus.
 * Mode 0 posts RouteModeEvent, and any other value posts WaypointResultEvent with no waypoint.
 * Save posts true and back posts false.
 */
package app.waypoint.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import app.di.AppContainer;

import com.telrerix.R;

import events.RouteModeEvent;
import events.WaypointResultEvent;

import base.BaseFragment;

public class EditModeFragment extends BaseFragment {

	private int mode;
	private int titleRes;

	public EditModeFragment() {
		setLayoutResource(R.layout.fragment_edit_mode_actionbar);
	}

	/**
	 * bindViews reads this argument without a null check, so the fragment must be created through
	 * this method.
	 */
	public static EditModeFragment newInstance(int type) {
		EditModeFragment fragment = new EditModeFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	private void sendResult() {
		if(mode == 0) {
			AppContainer.getInstance()
				.getEventBus()
				.post(new RouteModeEvent(true));
		} else {
			AppContainer.getInstance()
				.getEventBus()
				.post(new WaypointResultEvent(null, true));
		}
	}

	@Override
	protected void setupToolbar() {
		getToolbarController().setModal(true);
		getToolbarController().setNavigationMode(2, false, false);
		// titleRes is 0 until bindViews has run.
		setTitle(titleRes);
		getDrawerController().setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu
			.add(Menu.NONE, 0, Menu.NONE, R.string.save)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case 0:
				sendResult();
				return true;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		if(mode == 0) {
			AppContainer.getInstance()
				.getEventBus()
				.post(new RouteModeEvent(false));
		} else {
			AppContainer.getInstance()
				.getEventBus()
				.post(new WaypointResultEvent(null, false));
		}
		// Returns true after posting the cancel result, unlike CustomWaypointFragment.
		return true;
	}

	@Override
	protected void bindViews(ViewGroup view) {
		mode = getArguments().getInt("type", 0);
		if(mode == 0) {
			titleRes = R.string.route_creation_mode;
		} else {
			titleRes = R.string.location_choose;
			// The hint toast appears each time the view is bound in location mode.
			Toast.makeText(getContext(), R.string.waypoint_choose_hint, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroyView() {
		// Restores the drawer and toolbar state that setupToolbar changed.
		getDrawerController().setEnabled(true);
		getToolbarController().setModal(false);
		super.onDestroyView();
	}
}
