/*
 * Supplies the map's custom info window: one inflated InfoWindowBinding is reused for every
 * marker, and getInfoWindow refills it through updateContent before returning its root view. Each
 * marker's tag must be a MapMarkerItem whose MarkerItem carries the ItemData shown in the title
 * and three snippet lines. Trail and recorded-track markers get title, subtitle and description
 * lines, and only recorded tracks get the action button. Other markers get a title and up to two
 * lines. onInfoWindowClick uses the same tag lookup to open the track dialog for recorded tracks.
 */
package app.map;

import android.view.View;

import app.databinding.InfoWindowBinding;
import app.recording.dialogs.TrackRecordingController;
import app.track.RecordedTrack;
import app.ui.main.MainController;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import ui.ItemData;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once in the constructor and refilled for each marker, so every branch below must
     * set or hide each view it touches.
     */
    private InfoWindowBinding binding;
    private MainController fragment;

    InfoWindowAdapter(MainController fragment) {
        this.fragment = fragment;
        binding = InfoWindowBinding.inflate(fragment.getMainFragment().getLayoutInflater());
    }

    private void updateContent(Marker marker) {

        // Without a map item or marker item the method returns before hideViews, leaving the
        // binding as the previous marker left it.
        MapMarkerItem mapMarkerItem = getMapItem(marker);
        if (mapMarkerItem == null) {
            return;
        }

        MarkerItem markerItem = mapMarkerItem.getItem();
        if (markerItem == null) {
            return;
        }

        // Resets the snippets and the button first, so lines from a previously shown marker stay
        // hidden unless this marker sets them again.
        hideViews();

        if (MarkerController.isTrailMarker(markerItem.trackData) || MarkerController.isRecordedTrackMarker(markerItem.trackData)) {
            binding.title.setText(mapMarkerItem.getTitle());
            binding.snippet1.setText(markerItem.trackData.getTitle());
            binding.snippet1.setVisibility(View.VISIBLE);

            String description = markerItem.trackData.getSubtitle();
            if (description == null) {
                binding.snippet2.setVisibility(View.GONE);
            } else {
                binding.snippet2.setVisibility(View.VISIBLE);
                binding.snippet2.setText(description);
            }

            if (markerItem.trackData.getDescription() == null) {
                binding.snippet3.setVisibility(View.GONE);
            } else {
                binding.snippet3.setVisibility(View.VISIBLE);
                binding.snippet3.setText(markerItem.trackData.getDescription());
            }

            // Only recorded tracks get the button; trail markers keep it hidden from hideViews.
            if (MarkerController.isRecordedTrackMarker(markerItem.trackData)) {
                binding.actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            binding.snippet2.setVisibility(View.GONE);
            String title = mapMarkerItem.getTitle();
            if (title != null) {
                binding.title.setText(title);
            } else {
                binding.title.setText("");
            }

            if (markerItem.trackData == null) {
                binding.snippet2.setVisibility(View.GONE);
            } else {
                String description = markerItem.trackData.getTitle();
                String category = markerItem.trackData.getSubtitle();
                // A title of exactly one space means the subtitle is the real description. For
                // example, title " " with subtitle "Campsite" shows "Campsite" in snippet1 and,
                // because category becomes " ", hides snippet3.
                if (" ".equals(description)) {
                    description = category;
                    category = " ";
                }
                // If the swapped-in subtitle is null, snippet1 stays hidden from hideViews.
                if (description != null) {
                    binding.snippet1.setText(description);
                    binding.snippet1.setVisibility(View.VISIBLE);
                }

                if (category != null) {
                    if (!category.equals(" ")) {
                        binding.snippet3.setVisibility(View.VISIBLE);
                        binding.snippet3.setText(category);
                    } else {
                        binding.snippet3.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The cast assumes any non-null getTag() value is a MapMarkerItem; any other type throws
     * ClassCastException.
     */
    private MapMarkerItem getMapItem(Marker marker) {
        if ((marker == null) || (marker.getTag() == null)) {
            return null;
        }

        return (MapMarkerItem) marker.getTag();
    }

    private void hideViews() {
        binding.snippet1.setVisibility(View.GONE);
        binding.snippet2.setVisibility(View.GONE);
        binding.snippet3.setVisibility(View.GONE);
        binding.actionButton.setVisibility(View.GONE);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        updateContent(marker);
        return binding.getRoot();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The whole info window view comes from getInfoWindow(), so there is no separate contents view.
        return null;
    }

    /**
     * marker.hideInfoWindow() is reached only when both lookups succeed, whether or not a dialog opened.
     */
    void onInfoWindowClick(Marker marker) {
        MapMarkerItem mapMarkerItem = getMapItem(marker);
        if (mapMarkerItem == null) {
            return;
        }
        MarkerItem markerItem = mapMarkerItem.getItem();
        if (markerItem == null) {
            return;
        }
        ItemData trackData = markerItem.trackData;
        if (trackData != null) {
            // Only a RecordedTrack payload opens a dialog, using this controller and a null third
            // argument; other payloads just close the window.
            if (trackData.getPayload() instanceof RecordedTrack) {
                TrackRecordingController.showTrackDialog((RecordedTrack) trackData.getPayload(), fragment, null);
            }
        }
        marker.hideInfoWindow();
    }

}
