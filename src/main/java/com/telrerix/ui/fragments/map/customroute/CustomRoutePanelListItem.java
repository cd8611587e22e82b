/*
 * Card that shows one custom-route point in the route panel, either as a list row or as the single
 * selected-point view. setBinder stores the provider and, for an EditableRouteProvider (edit
 * mode), wires and shows the delete button. bind fills the distance title, the segment summary and
 * a start, middle or end pin for one marker, and clear returns the card to its hint state. A tap
 * passes the current marker to the provider, so setBinder must come before any click.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.databinding.CustomRouteEditorPanelListItemBinding;
import app.map.MapMarkerItem;
import app.map.MarkerItem;
import app.util.UnitFormatter;

public class CustomRoutePanelListItem extends CardView {
	private MapMarkerItem markerItem;
	private CustomRouteEditorPanelListItemBinding binding;
	private CustomRouteProvider provider;

	public CustomRoutePanelListItem(Context context) {
		super(context);
		initialize();
	}

	public CustomRoutePanelListItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		// Inflating with this card as parent places the layout inside it.
		binding = CustomRouteEditorPanelListItemBinding.inflate(LayoutInflater.from(getContext()), this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
		// The same listItemMargin is applied on all four sides.
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);

		// init
		setOnClickListener(this::onItemClick);
	}

	private boolean isEditMode() {
		return provider instanceof EditableRouteProvider;
	}

	private void onItemClick(View view) {
		provider.selectPoint(markerItem);
	}

	private void onDeleteClick(CustomRouteProvider provider, View view) {
		// The cast holds because setBinder installs this listener only when the provider is
		// editable.
		EditableRouteProvider editableRouteProvider = (EditableRouteProvider) provider;
		editableRouteProvider.confirmDelete(markerItem);
	}

	@SuppressLint("SetTextI18n")
	public void clear() {
		// After clear, a tap passes null to selectPoint.
		markerItem = null;

		binding.titleTextView.setText(getContext().getString(R.string.hint_custom_route_last_point));
		binding.titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorSubtitle));
		// bind only ever turns the delete button on, so hiding it again is left to this method.
		binding.deleteButton.setVisibility(View.GONE);
		binding.icon.setVisibility(View.INVISIBLE);
		binding.timeDateTextView.setVisibility(View.GONE);
	}

	@SuppressLint("SetTextI18n")
	public void bind(MapMarkerItem markerItem, boolean isFirst, boolean isLast) {
		this.markerItem = markerItem;

		MarkerItem item = markerItem.getItem();

		// title
		String title;
		String summary;
		// With no override point the title is zero formatted with its unit. Otherwise it is the
		// override point's distance.
		if (item.routePoint.getOverridePoint() == null) {
			double distance = 0;
			title = UnitFormatter.formatElevationWithUnit(distance);
		} else {
			title = UnitFormatter.formatDistanceNumber(item.routePoint.getOverridePoint().getDistance());
		}
		binding.titleTextView.setText(title);
		binding.titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

		// summary

		String distance = UnitFormatter.formatDistanceNumber(item.routePoint.getDistance());
		// The segment name is followed by the point's own distance in lower case.
		summary = item.routePoint.getSegment().getName() + " " + distance.toLowerCase();

		binding.timeDateTextView.setText(summary);
		binding.timeDateTextView.setVisibility(View.VISIBLE);

		if (isEditMode()) {
			binding.deleteButton.setVisibility(View.VISIBLE);
		}

		Drawable iconDrawable;
		// A single point is both first and last, and being first wins, so it gets the start pin.
		if (isFirst) {
			iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_route_pin_start);
		} else if (isLast) {
			iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_route_pin_end);
		} else {
			iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_custom_route_pin_middle);
		}

		binding.icon.setImageDrawable(iconDrawable);
		binding.icon.setVisibility(View.VISIBLE);
	}

	public void setBinder(CustomRouteProvider provider) {
		this.provider = provider;

		if (isEditMode()) {
			binding.deleteButton.setVisibility(View.VISIBLE);
			binding.deleteButton.setOnClickListener((view) -> onDeleteClick(provider, view));
		}
	}
}
