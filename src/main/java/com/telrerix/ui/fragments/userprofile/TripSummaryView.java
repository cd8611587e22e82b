/*
 * Fills one list row from a RecordedTrack: name, start-to-end dates, distance, and average speed
 * and duration when a duration is known. It also sets a colour marker and dims the text while the
 * track has unsynced changes. bind can be called again to reuse the row for another track.
 * setUserProfileController must be called before the row is tapped, because the click goes
 * straight to the controller.
 */
package com.telrerix.ui.fragments.userprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.databinding.RecordedTrackItemBinding;
import app.track.RecordedTrack;
import app.util.UnitFormatter;

/**
 * List row for one recorded track. Tapping it passes the track to the controller's openTrack.
 */
public class TripSummaryView extends RelativeLayout {

    private RecordedTrack trip;
    private RecordedTrackItemBinding binding;
    private UserProfileController controller;

    public TripSummaryView(Context context) {
        super(context);
        initView();
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        binding = RecordedTrackItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        controller.openTrack(trip);
    }

    /**
     * If either date is missing, the whole date line is hidden rather than showing half a range.
     */
    void bind(RecordedTrack trip) {
        double distanceValue;
        this.trip = trip;

        binding.name.setText(trip.getTrackName());
        if (this.trip.getStartDate() == null || this.trip.getEndDate() == null) {
            binding.dateTime.setVisibility(View.GONE);
        } else {
            String range = UnitFormatter.formatRelativeDate(getContext(), this.trip.getStartDate().getTime()) +
                    " - " +
                    UnitFormatter.formatRelativeDate(getContext(), this.trip.getEndDate().getTime());
            binding.dateTime.setText(range);
            binding.dateTime.setVisibility(View.VISIBLE);
        }
        // Speed is computed from this rounded value, so it is consistent with the distance shown.
        distanceValue = UnitFormatter.getDistanceRounded(this.trip.getLengthMeters());
        String s = UnitFormatter.formatDistanceWithUnit(getContext(), distanceValue);
        binding.distance.setText(s);

        // A zero duration would divide by zero, so speed, time and their labels are hidden
        // instead. Example: 5,400,000 ms gives 5,400,000 / 1000 / 60 / 60 = 1.5 hours, and a
        // rounded distance of 12 then gives a speed of 12 / 1.5 = 8.
        if (trip.getDurationMillis() != 0) {
            float msec = trip.getDurationMillis();
            double hours = (msec / 1000f / 60f / 60f);
            double speedValue = distanceValue / hours;
            s = UnitFormatter.formatSpeed(getContext(), speedValue);
            binding.speed.setText(s);
            binding.time.setText(UnitFormatter.formatDuration(getContext(), trip.getDurationMillis()));

            binding.speed.setVisibility(View.VISIBLE);
            binding.time.setVisibility(View.VISIBLE);
            binding.timeLabel.setVisibility(VISIBLE);
            binding.speedLabel.setVisibility(VISIBLE);
        } else {
            binding.speed.setVisibility(View.GONE);
            binding.time.setVisibility(View.GONE);
            binding.timeLabel.setVisibility(GONE);
            binding.speedLabel.setVisibility(GONE);
        }

        binding.trackColorMarker.setBackgroundColor(trip.getRgbColor());

        // Tracks with unsynced changes use the disabled text colour on every text view and label
        // in the row.
        int color;
        if (trip.hasUnsyncedChanges()) {
            color = ContextCompat.getColor(getContext(), R.color.textColorDisabled);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.textColorNormal);
        }
        binding.name.setTextColor(color);
        binding.dateTime.setTextColor(color);
        binding.distance.setTextColor(color);
        binding.time.setTextColor(color);
        binding.speed.setTextColor(color);
        binding.speedLabel.setTextColor(color);
        binding.timeLabel.setTextColor(color);
        binding.distanceLabel.setTextColor(color);
    }

    public void setUserProfileController(UserProfileController controller) {
        this.controller = controller;
    }
}
