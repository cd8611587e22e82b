/*
 * A card that previews a check-in with the signed-in user's names, a time, a message and a
 * location. bindCheckin fills it for a check-in about to be made from a TrackPoint, using the
 * current time and the nearest open trail when one is nearby. showCheckin fills it from a stored
 * MyCheckin, and setMessage mirrors text as it is typed. The profile comes from the AccountManager
 * fetched at construction, and getLocationMessage and getMessage read the shown texts back.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.UserProfilePrivate;

import app.account.AccountManager;
import app.databinding.CheckinPreviewBinding;
import app.di.AppContainer;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import app.trail.CheckinDraft;
import app.trail.TrailMatchList;
import app.trail.TrailMatch;

import java.util.Calendar;

public class CheckinPreviewView extends CardView {
    private CheckinPreviewBinding binding;

    private AccountManager controller;

    public CheckinPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with attachToParent set to true places the layout inside this card, so the
        // card is the root of its own content.
        binding = CheckinPreviewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // RecyclerView.LayoutParams extend MarginLayoutParams; here they give the card full width,
        // wrapped height and the same list-item margin on all four sides.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setBackgroundResource(android.R.color.white);

        controller = AppContainer.getInstance().getAccountManager();
    }

    public void bindCheckin(final TrackPoint location) {
        // Without a point, or without its draft, nothing is changed, and the card keeps whatever
        // it showed before.
        if (location == null || location.getLatLng() == null) {
            return;
        }

        UserProfilePrivate upp = controller.getUserProfile();

        binding.previewUserDisplayName.setText(upp.getFinalName());

        // A check-in not yet made has no creation date, so the current device time is shown.
        Calendar cal = Calendar.getInstance();
        binding.previewDateTime.setText(UnitFormatter.formatDateTimeLocal(cal.getTime()));

        // The user name is shown as a second line only when the display name is a custom one.
        if (upp.isCustomDisplayName()) {
            binding.previewUserName.setVisibility(VISIBLE);
            binding.previewUserName.setText(upp.getUserName());
        } else {
            binding.previewUserName.setVisibility(GONE);
        }

        CheckinDraft ipl = location.getLatLng();
        final TrailMatchList tl = ipl != null ? ipl.getTrailMatches() : null;

        // The copy button starts hidden and is shown below only when trail matches exist. The
        // visibility and tl checks in the click handler stop a hidden button from copying.
        binding.copyCoordinateButton.setVisibility(GONE);
        binding.copyCoordinateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() != View.VISIBLE || tl == null) {
                    return;
                }

                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("latitude_longitude", UnitFormatter.formatCoordinates(location.getLatitude(), location.getLongitude()));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getContext(), R.string.coordinate_copied_to_clipboard, Toast.LENGTH_LONG).show();
            }
        });

        // Coordinates are shown only when the draft has at least one trail match. The location
        // line also needs the nearest open trail to be nearby, and then reads as the trail name, a
        // colon and the draft's location label.
        if (ipl != null && tl != null && tl.size() > 0) {
            TrailMatch nearest = tl.nearestOpenTrail();

            if (nearest != null && nearest.isNearby()) {
                String locationStr = nearest.getTrail().getName() + ": " + ipl.getLocationLabel();

                binding.previewLocation.setVisibility(VISIBLE);
                binding.previewLocation.setText(locationStr);
            } else {
                binding.previewLocation.setVisibility(GONE);
            }

            String latLongStr = UnitFormatter.formatCoordinates(location.getLatitude(), location.getLongitude());
            binding.previewLatLng.setText(getContext().getString(R.string.location_is, latLongStr));
            binding.copyCoordinateButton.setVisibility(VISIBLE);
        } else {
            binding.previewLocation.setVisibility(GONE);
            binding.previewLatLng.setText(R.string.location_info_not_available);
        }
    }

    public void showCheckin(MyCheckin item) {
        binding.previewMessageTV.setText(item.message);

        UserProfilePrivate upp = controller.getUserProfile();

        binding.previewUserDisplayName.setText(upp.getFinalName());

        // Unlike bindCheckin, this shows the check-in's stored creation date.
        binding.previewDateTime.setText(UnitFormatter.formatDateTimeLocal(item.dateCreated));

        if (upp.isCustomDisplayName()) {
            binding.previewUserName.setVisibility(VISIBLE);
            binding.previewUserName.setText(upp.getUserName());
        } else {
            binding.previewUserName.setVisibility(GONE);
        }

        binding.previewLocation.setText(item.locationMessage);
        String latLongStr = UnitFormatter.formatCoordinates(item.getLatitude(), item.getLongitude());
        binding.previewLatLng.setText(getContext().getString(R.string.location_is, latLongStr));
    }

    /**
     * Shows the user's names without a location, as the preview of check-ins not yet made.
     */
    public void setUser(UserProfilePrivate upp) {
        binding.previewUserDisplayName.setText(upp.getFinalName());

        if (upp.isCustomDisplayName()) {
            binding.previewUserName.setVisibility(VISIBLE);
            binding.previewUserName.setText(upp.getUserName());
        } else {
            binding.previewUserName.setVisibility(GONE);
        }
    }

    void hideKeyboard() {
        // The window token of any view in this card identifies its window, and that token is what
        // the keyboard helper needs.
        KeyboardUtils.hideKeyboard(getContext(), binding.previewLocation.getWindowToken());
    }

    String getLocationMessage() {
        // NewCheckinFragment sends this text, as set by bindCheckin or showCheckin, as the
        // check-in's location.
        return binding.previewLocation.getText().toString();
    }

    String getMessage() {
        return binding.previewMessageTV.getText().toString();
    }

    public void setMessage(String message) {
        binding.previewMessageTV.setText(message);

        // A null or empty message hides the message line instead of showing a blank one.
        if (!StringUtils.isNullOrEmpty(message)) {
            binding.previewMessageTV.setVisibility(VISIBLE);
        } else {
            binding.previewMessageTV.setVisibility(GONE);
        }
    }
}
