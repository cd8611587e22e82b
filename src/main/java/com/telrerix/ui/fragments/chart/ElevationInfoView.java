/*
 * A collapsible panel that shows a trail's total ascent, total descent, length and average grade,
 * and switches between expanded and collapsed on each tap. The expanded state is read from
 * preferences at construction and written back on every toggle. Once attached, the panel lays
 * itself out without animation. While expanded, it observes the presenter's trail LiveData, but
 * only if a presenter is set and reports its data as loaded, and it binds each update that carries
 * elevation data. Taps are ignored while a toggle transition runs.
 */
package com.telrerix.ui.fragments.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.databinding.ElevationInfoBinding;
import app.di.AppContainer;
import app.prefs.PreferenceStore;
import app.trail.ElevationInfo;
import app.trail.ElevationTotals;
import app.util.DisplayUtils;
import app.util.UnitFormatter;

import com.telrerix.R;

public class ElevationInfoView extends LinearLayout {
    private PreferenceStore preferences;
    private ElevationInfoBinding binding;
    private AutoTransition transition;
    private ElevationChartPresenter chartController;
    /**
     * Held in a field so the same instance can be removed before it is observed again, which keeps
     * repeated observeElevation calls from registering duplicates.
     */
    private final Observer<ElevationInfo> elevationObserver = this::onElevationData;

    public ElevationInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    private void setup() {
        preferences = AppContainer.getInstance().getPreferences();
        // Defaults to expanded when the preference has never been written.
        expanded = preferences.getBoolean("CHART_WIDGET_EXPANDED", true);

        // Inflates into this view, so the binding's views become children of this layout.
        binding = ElevationInfoBinding.inflate(LayoutInflater.from(getContext()), this);

        // Converting 0 dp gives 0 px, so the right padding is zero.
        int paddingRight = DisplayUtils.dpToPx(getContext(), 0);
        this.setPadding(0,0,paddingRight,0);

        transition = new AutoTransition();
        transition.setDuration(300);
        transition.setStartDelay(0);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // Clears the flag that blocks taps. The end or cancellation of a transition clears it.
                animating = false;
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
                animating = false;

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });

        setOnClickListener(this::onToggleClick);
    }

    private void onToggleClick(View v) {
        if (!animating) {
            toggleExpanded();
        }
    }


    private boolean expanded;
    private boolean animating;

    private void updateLayoutDeferred() {
        // Applies the stored state without a transition, for the first layout.
        updateLayout(false);
    }


    private void onElevationData(ElevationInfo elevationData) {
        if (elevationData != null) {
            // A null value or an update without elevation data is ignored, and the previous text
            // stays in place.
            if (elevationData.hasElevationData()) {
                bindElevation(elevationData);
            }
        }
    }

    private void toggleExpanded() {
        expanded = !expanded;
        preferences.putBoolean("CHART_WIDGET_EXPANDED", expanded);
        // Saved straight away, so a panel created later reads the new state.
        preferences.commit();

        updateLayout(true);
    }

    private void updateLayout(boolean animated) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();

        // Nothing happens until the view has layout params, and those params must belong to a
        // RelativeLayout parent.
        if (lp != null) {
            if (isExpanded()) {
                // Subscribes again on every expand; collapsing does not remove the observation.
                observeElevation();

                binding.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_10_30_arrow_back));
                binding.content.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                binding.arrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_10_30_arrow_forward));
                // A zero width hides the content, and the arrow icon is switched to the other
                // direction.
                binding.content.getLayoutParams().width = 0;
            }

            if (animated) {
                animating = true;
                // Must start before the width change and requestLayout below, so the transition
                // records the old bounds and animates to the new ones.
                TransitionManager.beginDelayedTransition(this, transition);
            }

            binding.content.requestLayout();
        }
    }

    private void bindElevation(ElevationInfo elevation) {
        if (!elevation.hasElevationData()) {
            return;
        }

        ElevationTotals elevationChange = elevation.getElevationChange();

        binding.totalAscentView.setText(" " + UnitFormatter.formatNumber(elevationChange.getAscent()) + " " + UnitFormatter.getElevationUnitAbbrev());
        binding.totalDescentView.setText(" " + UnitFormatter.formatNumber(elevationChange.getDescent()) + " " + UnitFormatter.getElevationUnitAbbrev());
        binding.lengthView.setText(" " + UnitFormatter.formatNumber(elevation.getTrailLength()) + " " + UnitFormatter.getDistanceUnitAbbrev());

        // The elevation change over the trail, shown with a per-mile or per-kilometre unit
        // depending on the unit setting.
        double changePerDistance = elevation.getChangeForTrail();

        String gradeText = " " + UnitFormatter.formatNumber(changePerDistance);
        if (UnitFormatter.isImperial()) {
            gradeText += " " + getContext().getString(R.string.feet_per_mile_abbreviated);
        } else {
            gradeText += " " + getContext().getString(R.string.meters_per_kilometer_abbreviated);
        }

        binding.totalGradeView.setText(gradeText);
    }

    public void reset() {
        // Clears the values of the previous trail until new elevation data is bound.
        binding.totalAscentView.setText("");
        binding.totalDescentView.setText("");
        binding.lengthView.setText("");
        binding.totalGradeView.setText("");
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void observeElevation() {
        // Does nothing while collapsed or before the presenter has loaded its data, so it has to
        // be called again once data is loaded.
        if (isExpanded() && chartController != null && chartController.isDataLoaded()) {
            chartController.getTrailLiveData().removeObserver(elevationObserver);
            chartController.getTrailLiveData().observe(chartController.getLifecycleOwner(), elevationObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted, so the layout update runs after attachment has finished and layout params are in
        // place.
        post(this::updateLayoutDeferred);
    }

    /**
     * Only stores the presenter; observing starts on the next observeElevation call or the next
     * expand.
     */
    public void setChartController(ElevationChartPresenter c) {
        chartController = c;

    }
}
