/*
 * Screen that hosts the elevation chart and the location buttons. bindViews wraps the chart view
 * in an ElevationChartPresenter and the two floating buttons in a LocationButtonController; the
 * presenter then drives the show, hide and label methods here. The instance is retained, so both
 * objects outlive the view. onDestroyView pauses the presenter and drops the binding, and
 * onViewStateRestored re-registers the presenter's events and re-initializes the tracker.
 */
package com.telrerix.ui.fragments.chart;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.TrackPoint;

import app.databinding.ChartFragmentBinding;
import app.ui.main.BaseScreen;
import app.ui.main.LocationButtonController;
import app.util.UnitFormatter;

/**
 * The binding is null between onDestroyView and the next onCreateContentView, so the show, hide and set
 * methods must only be called while the view exists.
 */
public class ChartFragment extends BaseScreen
{
    private ChartFragmentBinding binding;
    private ElevationChartPresenter controller;
    private LocationButtonController locationTracker;

    public ChartFragment()
    {
        setLayoutResource(R.layout.fragment_chart);
    }

    private void setupClickListeners()
    {
        binding.goToMyLocationFab.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View view)
    {
        // The my-location button only asks the presenter to refresh its markers.
        controller.refreshMarkers();
    }

    private void postLocationUpdate()
    {
        // Location updates from the tracker only queue a no-op on the info view's message queue.
        binding.locationInfoView.post(() -> doNothing());
    }

    void setLocationInfo(TrackPoint point)
    {
        binding.locationInfoView.setLocationInfo(point);
    }

    void setButtonVisible(boolean visible)
    {
        if (visible)
            binding.goToMyLocationFab.setVisibility(View.VISIBLE);
        else
            binding.goToMyLocationFab.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Inflated with the fragment's own inflater rather than the one passed in; the container
        // is not used.
        binding = ChartFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup view)
    {
        // The presenter is created before the elevation info view receives it. The tracker gets
        // its button and listener before initialize is called.
        controller = new ElevationChartPresenter(this, binding.chart);
        controller.setListener(mainController);
        binding.elevationInfoView.setChartController(controller);

        binding.locationInfoView.setController(mainController);

        locationTracker = new LocationButtonController(getHostActivity(), mainController, binding.gpsFab, binding.locationInfoView);
        locationTracker.setFab(binding.goToMyLocationFab);
        locationTracker.setListener(this::postLocationUpdate);
        locationTracker.initialize();

        binding.goToMyLocationFab.setImageResource(R.drawable.ic_gps);
        binding.goToMyLocationFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white_pressed)));

        updateLabels();
        setupClickListeners();
    }

    @Override
    protected void onLeave()
    {
        super.onLeave();
        controller.resume();
    }

    void stopLocationTracking()
    {
        locationTracker.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps controller and locationTracker across configuration
        // changes, which is why onViewStateRestored reuses them when present.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView()
    {
        // The presenter is paused before the base teardown and before the binding is dropped.
        controller.pause();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        // Both stay null until bindViews creates them.
        if (controller != null)
            controller.registerEvents();

        if (locationTracker != null)
            locationTracker.initialize();

        super.onViewStateRestored(savedInstanceState);
    }

    void showLoadingState()
    {
        // Shows the default message and hides the buttons, axis names and chart. hideLoadingState
        // undoes exactly these six views; only showContent touches the wait bar.
        binding.defaultMessage.setVisibility(View.VISIBLE);
        binding.goToMyLocationFab.setVisibility(View.GONE);
        binding.gpsFab.setVisibility(View.GONE);
        binding.xAxisNameTextView.setVisibility(View.GONE);
        binding.yAxisNameTextView.setVisibility(View.GONE);
        binding.chart.setVisibility(View.GONE);
    }

    void showContent()
    {
        binding.waitBar.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    void showDefaultState()
    {
        showContent();
    }

    void setLabelColor(int color)
    {
        binding.xAxisNameTextView.setTextColor(color);
        binding.yAxisNameTextView.setTextColor(color);
    }

    @SuppressLint("SetTextI18n")
    void updateLabels()
    {
        // Uppercasing with Locale.US keeps the axis names' letter case independent of the device
        // language. Each label is the name followed by the unit name in parentheses.
        binding.xAxisNameTextView.setText(getString(R.string.distance).toUpperCase(java.util.Locale.US) + " (" + UnitFormatter.getDistanceUnitName() + ")");
        binding.yAxisNameTextView.setText(getString(R.string.elevation).toUpperCase(java.util.Locale.US) + " (" + UnitFormatter.getElevationUnitName() + ")");
    }

    void hideLoadingState()
    {
        binding.defaultMessage.setVisibility(View.GONE);
        binding.goToMyLocationFab.setVisibility(View.VISIBLE);
        binding.gpsFab.setVisibility(View.VISIBLE);
        binding.xAxisNameTextView.setVisibility(View.VISIBLE);
        binding.yAxisNameTextView.setVisibility(View.VISIBLE);
        binding.chart.setVisibility(View.VISIBLE);
    }

    void resetChart()
    {
        binding.elevationInfoView.reset();
    }

    private static void doNothing() { }
}
