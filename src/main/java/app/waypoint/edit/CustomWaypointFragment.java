/*
 * Shows a form for adding or editing a custom waypoint: name, description, primary and secondary
 * types, a location mode and a list of attached photos. bindViews fills the form from an optional
 * waypoint argument and picks the photo storage. saveWaypoint validates the form, copies it into
 * the waypoint, and passes it to the waypoint manager's add or save call depending on whether the
 * waypoint has a global id. Photos go through the shared image picker view model, whose result is
 * observed even across view recreation. Each photo is added to or removed from photoStorage
 * asynchronously, and the list refreshes afterwards. Choosing the choose-location mode or pressing
 * the change-location button instead posts the filled waypoint on the event bus and leaves without
 * validation.
 */
package app.waypoint.edit;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AccountManager;
import app.account.TypedResult;
import app.comments.PhotoInfo;
import app.comments.WaypointPhotos;
import app.databinding.CustomWaypointFragmentBinding;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import app.trail.NavigationManager;
import app.trail.WaypointManager;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.telrerix.R;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.fragments.imagepicker.ImagePickerBuilder;
import com.telrerix.ui.fragments.imagepicker.ImagePickerFragment;
import com.telrerix.ui.fragments.imagepicker.ImagePickerViewModel;

import events.WaypointResultEvent;
import events.WaypointCreatedEvent;

import base.BaseFragment;

import interfaces.SelectionListener;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

public class CustomWaypointFragment extends BaseFragment implements SelectionListener {

	/**
	 * Working copy of the passed-in waypoint, or null for a new one until fillWaypointFromForm
	 * creates it. validateForm treats null as add mode, and saveWaypoint treats null or a missing
	 * global id as add mode.
	 */
	private WaypointCustom waypoint;
	/**
	 * Chosen in bindViews for a passed-in waypoint, or created as a temporary store on the first
	 * photo pick; fillWaypointFromForm attaches it to a waypoint that has none.
	 */
	private WaypointPhotos photoStorage;
	/**
	 * Created once by setupPhotoList and kept bound to the storage it was given then.
	 */
	private PhotoAdapter photoAdapter;

	private WaypointManager waypointService;
	private RoutesDataStorage photoStorageFactory;
	private NavigationManager session;
	private AccountManager preferences;
	private LocationService locationService;

	/**
	 * Shared with the image picker screen; its loading flag tells a recreated view that a pick is
	 * still pending.
	 */
	private ImagePickerViewModel pickerViewModel;

	private CustomWaypointFragmentBinding binding;

	/**
	 * Dependencies come from the app container at construction, so they exist before any view is
	 * bound.
	 */
	public CustomWaypointFragment() {
		setLayoutResource(R.layout.fragment_custom_waypoint);
		waypointService = AppContainer.getInstance().getWaypointManager();
		photoStorageFactory = AppContainer.getInstance().getRoutesDataStorage();
		session = AppContainer.getInstance().getNavigationManager();
		preferences = AppContainer.getInstance().getAccountManager();
		locationService = AppContainer.getInstance().getLocationService();
	}

	@Override
	protected void setupToolbar() {
		getToolbarController().setModal(true);
		getToolbarController().setNavigationMode(2, false, false);

		getDrawerController().setEnabled(false);
	}

	@Nullable
	@Override
	public View onCreateContentView(LayoutInflater inflater,
						   @Nullable ViewGroup container,
						   @Nullable Bundle savedInstanceState) {
		binding = CustomWaypointFragmentBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the only menu item, and onMenuItemSelected maps it to saveWaypoint.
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
				saveWaypoint();
				return true;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		hideKeyboard();
		// Reports the waypoint with a false flag; the form contents are not copied into it first.
		AppContainer.getInstance()
			.getEventBus()
			.post(new WaypointResultEvent(waypoint, false));
		return false;
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void bindViews(ViewGroup view) {
		pickerViewModel = AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class);
		setTitle(R.string.add_custom_waypoint);

		if(getArguments() != null) {
			WaypointCustom arg = Parcels.unwrap(getArguments().getParcelable("waypoint"));
			waypoint = arg;
			if (waypoint != null) {
				// Edits go to a copy, so the caller's object is left as it was.
				waypoint = waypoint.getCopy();
				// A global id marks a stored waypoint, whose photos come from the route data
				// storage and whose title switches to edit; without one, existing local photo
				// storage is opened.
				if (waypoint.getWaypointGlobalId() != null) {
					photoStorage = photoStorageFactory.recordForWaypoint(session.getCurrentRoute(), waypoint);
					setTitle(R.string.edit_waypoint);
				} else {
					photoStorage = WaypointPhotos.openExisting(getContext());
					setTitle(R.string.add_custom_waypoint);
				}
			}
		}

		if(waypoint != null) {
			binding.locationRadioGroup.setVisibility(View.GONE);
			binding.btnChangeLocation.setVisibility(View.VISIBLE);

			binding.waypointName.setText(waypoint.getWaypointName());
			binding.waypointDescription.setText(waypoint.getWaypointDisplayDescription());

			List<String> selectedTypes = waypoint.getTypes();
			if(selectedTypes != null && selectedTypes.size() > 0) {
				// The first type is primary and the rest are secondary; for example [a, b, c]
				// selects a as primary, selects b and c as secondary, and excludes a from the
				// secondary choices.
				String primaryType = selectedTypes.get(0);
				binding.primaryTypesView.setSelectedType(primaryType);
				if(selectedTypes.size() > 1) {
					selectedTypes = selectedTypes.subList(1, selectedTypes.size());
					binding.secondaryTypesView.setSelectedTypes(selectedTypes);
					binding.secondaryTypesView.setExcludedType(primaryType);
				}
			}

			setupPhotoList();
		} else {
			// Only a new waypoint offers the location choice, and picking a mode can leave the
			// screen at once through onModeChanged.
			binding.locationRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChanged(group, checkedId));
			binding.btnChangeLocation.setVisibility(View.GONE);
		}

		binding.waypointName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears the empty-name error set by validateForm.
				binding.waypointName.setError(null);
			}
		});

		// Without a last track the current-location option is disabled, and its label gets a
		// lowercase notice on a new line.
		if(locationService.getLastTrack() == null) {
			binding.waypointLocationCurrent.setEnabled(false);
			binding.waypointLocationCurrent.setText(binding.waypointLocationCurrent.getText()
				+ "\n(" + getString(R.string.location_is_not_enabled).toLowerCase() + ")");
		}

		binding.addButton.setOnClickListener(v -> onAddPhotoClicked(v));
		binding.btnChangeLocation.setOnClickListener(v -> onSaveClicked(v));

		binding.primaryTypesView.setOnTypeSelectedListener(this);

		// A pick started before this view was recreated is still delivered to onPickerResult
		// because the observer is registered again here.
		if(pickerViewModel.isLoading()) {
			observePickerResults();
		}
	}

	@Override
	public void onDestroyView() {
		getToolbarController().setModal(false);
		getDrawerController().setEnabled(true);
		super.onDestroyView();
		// Cleared after super; anything that reads binding must not run after this point.
		binding = null;
	}

	@Override
	public void onTypeSelected() {
		binding.primaryTypesSelection.setError(null);
		List<String> selected = binding.primaryTypesView.getSelectedTypes();
		// null is passed when nothing is selected.
		String type = selected.size() > 0 ? selected.get(0) : null;

		binding.secondaryTypesView.setExcludedType(type);
	}

	private void refreshPhotos(Boolean result) {
		photoAdapter.update();
	}

	private void observeSavedPhoto(PhotoInfo photo) {
		// Called from the adapter's remove callback after a delete is confirmed; the list is
		// reloaded when the result arrives, whatever its value.
		LiveData<Boolean> observable = waypointService.attachRouteAsync(photoStorage, photo);
		observable.observe(getViewLifecycleOwner(), result -> refreshPhotos(result));
	}

	private void onPhotoUploaded(Boolean result) {
		// Runs after addPhotoAsync; setupPhotoList creates the adapter on the first photo of a new
		// waypoint and reloads it otherwise.
		hideProgress();

		// refresh list of photos and show them
		setupPhotoList();
	}

	private void onPickerResult(TypedResult data) {
		// Unfinished results are skipped, and the observer stays attached until a finished one
		// arrives.
		if(data == null || !data.isFinished()) {
			return;
		}
		// Removing the observer before handling means a later emission of the same result is not
		// processed a second time.
		pickerViewModel.getResult().removeObservers(getViewLifecycleOwner());

		if(data.isCompleted()) {
			// show progress dialog
			showProgress();

			// pass image uri to service
			Uri uri = (Uri) data.getTypedData();

			// The Boolean only signals completion, and onPhotoUploaded ignores its value.
			LiveData<Boolean> observable = waypointService.addPhotoAsync(photoStorage, uri);
			observable.observe(getViewLifecycleOwner(), result -> onPhotoUploaded(result));
		}
		// Runs for cancelled picks too, so bindViews will not re-observe a stale pick.
		pickerViewModel.stopLoading();
	}

	public static CustomWaypointFragment newInstance(WaypointCustom waypoint) {
		CustomWaypointFragment fragment = new CustomWaypointFragment();
		Bundle args = new Bundle();
		// Wrapped with Parceler under the key that bindViews reads.
		args.putParcelable("waypoint", Parcels.wrap(waypoint));
		fragment.setArguments(args);
		return fragment;
	}

	private void openImagePicker() {
		// The first pick on a waypoint without storage gets a temporary store, and later picks
		// reuse it.
		if(photoStorage == null) {
			photoStorage = WaypointPhotos.createTemp(getContext());
		}

		// open imagepicker
		ImagePickerBuilder builder = new ImagePickerBuilder()
			.setCropperAspectRationX(4)
			.setCropperAspectRationY(3)
			.setPreviewAllowed(true)
			.setCropperFreeRatioAllowed(true)
			.setSaveToGalleryFromCameraConfirmation(true);

		ImagePickerFragment fragment = ImagePickerFragment.newInstance(builder);
		getNavigator().push(fragment);

		// observePickerResults drops any earlier observer first, so repeated picks do not stack
		// callbacks.
		observePickerResults();
	}

	private void saveWaypoint() {
		if(!validateForm()) {
			return;
		}
		hideKeyboard();

		// A waypoint with no global id is added even when one was passed in; only stored waypoints
		// are updated.
		if(waypoint == null || waypoint.getWaypointGlobalId() == null) {
			fillWaypointFromForm();

			// current location mode
			if(binding.waypointLocationCurrent.isChecked()) {
				// validateForm rejects a missing or 0,0 last track only when no waypoint was
				// passed in.
				TrackPoint tp = locationService.getLastTrack();
				waypoint.setLongitude(tp.getLongitude());
				waypoint.setLatitude(tp.getLatitude());
			}
			showProgress();

			LiveData<Boolean> observable = waypointService.addWaypointAsync(waypoint);
			// Observed with the fragment itself as lifecycle owner; both completion callbacks hide
			// progress and go back without checking the result.
			observable.observe(this, result -> onWaypointCreated(result));
		} else {
			showProgress();
			fillWaypointFromForm();
			LiveData<Boolean> observable = waypointService.saveWaypointAsync(waypoint);
			observable.observe(this, result -> onWaypointUpdated(result));
		}
	}

	private void fillWaypointFromForm() {
		if(waypoint == null) {
			// A new waypoint is tied to the current route and the current user, with null as the
			// second argument.
			waypoint = new WaypointCustom(session.getCurrentRoute(), null, preferences.getCurrentParseUser());
		}

		// Existing storage is kept; the form's storage is attached only when the waypoint has
		// none.
		if(waypoint.getCustomPhotosStorage() == null) {
			waypoint.setCustomPhotosStorage(photoStorage);
		}

		waypoint.setWaypointName(binding.waypointName.getText().toString());
		waypoint.setDescription(binding.waypointDescription.getText().toString());

		// Primary types go first, matching how bindViews splits the list.
		List<String> types = new ArrayList<>(binding.primaryTypesView.getSelectedTypes());
		types.addAll(binding.secondaryTypesView.getSelectedTypes());
		waypoint.setTypes(types);
	}

	private void setupPhotoList() {
		if(photoAdapter == null) {
			photoAdapter = new PhotoAdapter(photoStorage, photo -> observeSavedPhoto(photo));
		}
		// update must run before setAdapter, because PhotoAdapter has no list until then.
		photoAdapter.update();

		// A new layout manager and the adapter are set on every call, because the recycler view
		// belongs to the current binding.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		binding.photosRecyclerView.setLayoutManager(layoutManager);
		binding.photosRecyclerView.setAdapter(photoAdapter);

	}

	/**
	 * Checks run in this order and stop at the first failure, which gets an error and is scrolled
	 * into view: a blank name after trim; for a new waypoint, no location mode, or current
	 * location with a missing or exactly 0,0 last track; then no primary type.
	 */
	private boolean validateForm() {
		if(StringUtils.isNullOrEmpty(binding.waypointName.getText().toString().trim())) {
			binding.waypointName.setError(getString(R.string.empty_field_error));
			scrollToView(binding.waypointName);
			return false;
		}

		if(waypoint == null) {
			if(!binding.waypointLocationChoose.isChecked() && !binding.waypointLocationCurrent.isChecked()) {
				binding.waypointLocationTitle.setError(getString(R.string.empty_field_error));
				scrollToView(binding.waypointLocationTitle);
				return false;
			}

			if(binding.waypointLocationCurrent.isChecked()
				&& (locationService.getLastTrack() == null
				|| (locationService.getLastTrack().getLongitude() == 0.d && locationService.getLastTrack().getLatitude() == 0.d))) {
				binding.waypointLocationCurrent.setError(getString(R.string.location_info_not_available));
				scrollToView(binding.waypointLocationCurrent);
				return false;
			}
		}

		if(binding.primaryTypesView.getSelectedTypes().size() == 0) {
			binding.primaryTypesSelection.setError(getString(R.string.empty_field_error));
			scrollToView(binding.primaryTypesSelection);
			return false;
		}

		return true;
	}

	private void observePickerResults() {
		pickerViewModel.getResult().removeObservers(getViewLifecycleOwner());
		pickerViewModel.getResult().observe(getViewLifecycleOwner(), result -> onPickerResult(result));
	}

	private void scrollToView(View view) {
		// The content view must be the layout's ScrollView root, or this cast fails.
		ScrollView scrollView = (ScrollView) getContentView();

		Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
		// Both requests ask the parents to bring the view's own bounds on screen before the final
		// explicit scroll.
		view.requestRectangleOnScreen(r, false);

		Rect scrollRect = new Rect(0, 0, view.getWidth(), view.getHeight());
		scrollView.requestRectangleOnScreen(scrollRect, false);

		// Scroll to child.
		scrollView.scrollTo(r.left, r.top - scrollRect.top);
	}

	/**
	 * Posts the filled waypoint without running validateForm, then leaves.
	 */
	private void saveAndDismiss() {
		hideKeyboard();
		fillWaypointFromForm();
		AppContainer.getInstance()
			.getEventBus()
			.post(new WaypointCreatedEvent(waypoint));
		getNavigator().goBack();
	}

	private void hideKeyboard() {
		// Skipped when the fragment has no context.
		if(getContext() != null)
			KeyboardUtils.hideKeyboard(getContext(), binding.waypointDescription.getWindowToken());
	}

	private void onWaypointUpdated(Boolean result) {
		hideProgress();
		getNavigator().goBack();
	}

	private void onWaypointCreated(Boolean result) {
		hideProgress();
		getNavigator().goBack();
	}

	private void onModeChanged(RadioGroup group, int checkedId) {
		binding.waypointLocationTitle.setError(null);
		binding.waypointLocationChoose.setError(null);
		// Only the choose mode leaves the screen; the current-location mode keeps the form open.
		if(checkedId == binding.waypointLocationChoose.getId()) {
			saveAndDismiss();
		}
	}

	private void onAddPhotoClicked(View v) {
		openImagePicker();
	}

	private void onSaveClicked(View v) {
		saveAndDismiss();
	}
}
