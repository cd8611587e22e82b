/*
 * Bottom-sheet panel for a custom route. It has a header that switches between an edit-mode and a
 * view-mode layout, one selected-point card, and a RecyclerView of all the points. Views are bound
 * in onFinishInflate. setPanelController then supplies the provider, creates the adapter on first
 * use and redraws. onStateChanged shows or hides the list as the sheet moves. Edit mode means the
 * provider is an EditableRouteProvider, and updateView reads the points, distance and selection
 * from the provider on every call.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.databinding.CustomRoutePanelBinding;
import logging.AppLog;
import app.map.MapMarkerItem;
import app.util.UnitFormatter;

import com.telrerix.R;

import java.util.List;

public class CustomRoutePanelView extends LinearLayout implements PopupMenu.OnMenuItemClickListener {
	private CustomRoutePanelBinding binding;
	private boolean hidden;
	private CustomRouteProvider provider;
	private CustomRouteListAdapter adapter;
	private boolean listVisible;
	private LinearLayoutManager layoutManager;

	public CustomRoutePanelView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("SetTextI18n")
	private void initViews() {
		binding = CustomRoutePanelBinding.bind(this);

		binding.list.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getContext());
		binding.list.setLayoutManager(layoutManager);
		// On touch down the list asks its parent not to intercept, so scrolling stays inside the
		// list, and on touch up it hands control back. Returning false leaves every event to the
		// list.
		binding.list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
				int action = e.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean b) {
			}
		});

		// init
		binding.textViewFirstPoint.setOnClickListener(this::onFirstPointClick);
		// The swipe handle starts INVISIBLE, which keeps its space in the layout.
		setExpandingAllowed(false);
		binding.menuButton.setOnClickListener(this::onMenuClick);
	}

	private void ensureAdapter() {
		if (adapter == null) {
			adapter = new CustomRouteListAdapter();
			binding.list.setAdapter(adapter);
		}
	}

	private boolean isEditMode() {
		return provider instanceof EditableRouteProvider;
	}

	private void onFirstPointClick(View view) {
		// The cast matches updateView, which shows this hint only in edit mode.
		EditableRouteProvider editableRouteProvider = (EditableRouteProvider) provider;
		editableRouteProvider.collapsePanel();
	}

	private void onMenuClick(View view) {
		showMenu();
	}

	private void updateView() {
		AppLog.debug("CustomRoutePanelView", "updateView()");

		// headers
		MapMarkerItem selectedPoint = provider.getSelectedPoint();

		if (isEditMode()) {
			AppLog.debug("CustomRoutePanelView", "updateView(): isEditMode");
			binding.editModeHeaderLayout.setVisibility(View.VISIBLE);
			binding.viewModeHeaderLayout.setVisibility(View.GONE);

			List<MapMarkerItem> list = provider.getPoints();
			int size = list != null ? list.size() : 0;
			// With 0 points the title is plain and the hint shows. With 1 point the title is plain
			// and the hint is hidden. With 2 or more points the title adds the distance and an
			// elevation summary.
			if (size > 1) {
				binding.editModeTitle.setText(getContext().getString(R.string.custom_route) + ": ");

				double distance = provider.getDistance();
				String distanceStr = UnitFormatter.formatElevationWithUnit(distance);
				binding.editModeTitleDistance.setText(distanceStr);

				double duration = provider.getDuration();
				double gain = provider.getElevation();
				String elevationGrade = UnitFormatter.formatElevationSummary(duration, gain, distance);
				binding.editModeAscentDescentGrade.setVisibility(View.VISIBLE);
				binding.editModeAscentDescentGrade.setText(elevationGrade);
			} else {
				binding.editModeTitle.setText(getContext().getString(R.string.custom_route));
				binding.editModeTitleDistance.setText(null); // hide subtitle
				binding.editModeAscentDescentGrade.setVisibility(View.GONE);
			}

			// hint
			if (size > 0) {
				// hide "select first point" hint
				binding.textViewFirstPoint.setVisibility(View.GONE);
			} else {
				// show "select first point" hint
				binding.textViewFirstPoint.setVisibility(View.VISIBLE);
			}

			if (listVisible) {
				// expanded
				binding.selectedPointView.setVisibility(View.GONE);
			} else {
				// collapsed
				if (selectedPoint != null && size > 0) {
					// The first and last flags come from the point's index, so in a 3-point list
					// the point at index 2 gets the end pin.
					binding.selectedPointView.bind(selectedPoint, list.indexOf(selectedPoint) == 0, list.indexOf(selectedPoint) == list.size() - 1);
					if (!listVisible) {
						binding.selectedPointView.setVisibility(View.VISIBLE);
					}

					// hide "select first point" hint
					binding.textViewFirstPoint.setVisibility(View.GONE);
				} else {
					binding.selectedPointView.setVisibility(View.GONE);

					// show "select first point" hint
					binding.textViewFirstPoint.setVisibility(View.VISIBLE);
				}
			}
		} else {
			AppLog.debug("CustomRoutePanelView", "updateView(): View mode");
			binding.editModeHeaderLayout.setVisibility(View.GONE);
			binding.viewModeHeaderLayout.setVisibility(View.VISIBLE);

			binding.selectedPointView.setVisibility(View.GONE);
			binding.textViewFirstPoint.setVisibility(View.GONE);

			// These early returns also skip the list section below, so the list keeps its previous
			// visibility.
			if (selectedPoint == null) {
				return;
			}

			RoutePointDraft point = selectedPoint.getItem().routePoint;
			if (point == null) {
				return;
			}

			if (point.getOverridePoint() != null) {
				String distanceFromStart = getContext().getString(R.string.selected) + ": " + UnitFormatter.formatDistanceNumber(point.getOverridePoint().getDistance());
				binding.viewModeTitle.setText(distanceFromStart);
			}

			if (point.getRoute() != null) {
				String name = point.getRoute().getName();
				binding.viewModeName.setText(name);

				String ascentDescentGrade = UnitFormatter.formatElevationSummary(
						point.getRoute().getTotalAscent(),
						point.getRoute().getTotalDescent(),
						point.getRoute().getTrailLength());
				binding.viewModeAscentDescentGrade.setText(ascentDescentGrade);
			}

		}

		// list
		if (listVisible) {
			binding.list.setVisibility(View.VISIBLE);

			if (selectedPoint != null) {
				// Scrolls only when the adapter knows the selected point, that is when the index
				// is not -1.
				int index = adapter.indexOfPoint(selectedPoint);
				if (index > -1) {
					binding.list.smoothScrollToPosition(index);
				}
			}
		} else {
			binding.list.setVisibility(View.GONE);
		}
	}

	void clearAdapter() {
		// With adapter null, the next setPanelController builds a fresh adapter.
		adapter = null;
		binding.list.setAdapter(null);
	}

	int getHeaderViewHeight() {
		// Measures the whole panel at the parent's exact width, capped at its current height, and
		// returns the header's share of that. The first measure(0, 0) passes UNSPECIFIED specs of
		// size 0.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		measure(0, 0);
		measure(widthMeasureSpec, heightMeasureSpec);

		return binding.header.getMeasuredHeight();
	}

	int getListHeight() {
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(binding.list.getWidth(), MeasureSpec.EXACTLY);
		// An UNSPECIFIED height lets the list report its full content height at its current width.
		int heightMeasureSpec = MeasureSpec.UNSPECIFIED;
		binding.list.measure(widthMeasureSpec, heightMeasureSpec);

		return binding.list.getMeasuredHeight();
	}

	void showMenu() {
		PopupMenu popup = new PopupMenu(getContext(), binding.menuButton);
		popup.setOnMenuItemClickListener(this);
		popup.inflate(R.menu.custom_route_menu);
		// The edit_route entry is offered only in view mode.
		if (isEditMode()) {
			// hide "edit route" menu in edit mode
			MenuItem item = popup.getMenu().findItem(R.id.edit_route);
			item.setVisible(false);
		}

		popup.show();
	}

	public void onStateChanged(int newState) {
		// Every state except STATE_HIDDEN shows the list. The panel redraws only when this value
		// changes, and while it is hidden the changes are ignored, so listVisible keeps its old
		// value.
		boolean showList = (newState != BottomSheetBehavior.STATE_HIDDEN);
		if (showList != listVisible && !hidden) {
			listVisible = showList;
			updateView();
		}
	}

	void refresh() {
		updateView();
	}

	@SuppressLint("SetTextI18n")
	void onProviderChanged() {
		// Before setPanelController has created the adapter, the provider reaches it there
		// instead.
		if (adapter != null) {
			// update provider only if adapter is already created
			adapter.setProvider(provider);
		}

		updateView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// With no route, every menu item is reported unhandled. Each of the three known ids calls
		// a provider action and is reported handled.
		if (provider.getRoute() == null) {
			return false;
		}

		if (item.getItemId() == R.id.rename_route) {
			provider.openRoute();
		} else if (item.getItemId() == R.id.edit_route) {
			provider.showDetails();
		} else if (item.getItemId() == R.id.delete_route) {
			provider.showOnMap();
		} else {
			return false;
		}

		return true;
	}

	public void setExpandingAllowed(boolean allowed) {
		if (allowed) {
			binding.swipePickerImageView.setVisibility(View.VISIBLE);
		} else {
			binding.swipePickerImageView.setVisibility(View.INVISIBLE);
		}
	}

	void setHeaderOnClickListener(OnClickListener listener) {
		binding.header.setOnClickListener(listener);
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	void setListHeight(int height) {
		if (height == 0) {
			binding.list.setVisibility(View.GONE);
		} else {
			binding.list.setVisibility(View.VISIBLE);
			LayoutParams params = (LayoutParams) binding.list.getLayoutParams();
			// The fixed height with weight 0 stops the LinearLayout's weight from stretching the
			// list past that height.
			params.height = height;
			params.weight = 0;
		}
	}

	public void setPanelController(CustomRoutePanel controller) {
		// Reconfigures only when the provider is different or the adapter is missing, which covers
		// the first call and any call after clearAdapter.
		if (controller.getProvider() != provider || adapter == null) {
			provider = controller.getProvider();

			if (isEditMode()) {
				// edit mode
				binding.menuButton.setVisibility(provider.getRoute() == null ? View.GONE : View.VISIBLE);
			} else {
				// view mode
				binding.menuButton.setVisibility(View.VISIBLE);
			}

			ensureAdapter();
			adapter.setProvider(provider);
			binding.selectedPointView.setBinder(provider);
			updateView();
		}
    }
}
