/*
 * ArrayList of RecordedTrack whose filter methods each build a new TrackList and leave this list
 * unchanged, plus an in-place replacement method. containsTrack, withoutTracks and replaceTrack
 * match tracks by trackId rather than by object equality.
 */
package app.track;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrackList extends ArrayList<RecordedTrack> {

    public TrackList() {
        super();
    }

    public TrackList(int initialCapacity) {
        super(initialCapacity);
    }

    public TrackList(@NonNull Collection<RecordedTrack> c) {
        super(c);
    }

    public boolean containsTrack(RecordedTrack track) {
        for (RecordedTrack trackInList : this) {
            // Calls equals on the id of each track in this list, so a listed track with a null id
            // throws NullPointerException. A null id on the argument simply never matches.
            if (trackInList.getTrackId().equals(track.getTrackId())) {
                return true;
            }
        }
        return false;
    }

    public TrackList getActiveTracks() {
        TrackList result = new TrackList();
        for (RecordedTrack track : this) {
            // tracks whose state is 0
            if (track.getState() == 0) {
                result.add(track);
            }
        }
        return result;
    }

    public TrackList withoutTracks(List<RecordedTrack> tracks) {
        TrackList result = new TrackList();
        // Wrapping the argument in a TrackList gives access to containsTrack. The check runs once
        // for each track here, so the cost grows with the product of both list sizes.
        TrackList trackListToCompare = new TrackList(tracks);
        for (RecordedTrack track : this) {
            if (!trackListToCompare.containsTrack(track)) {
                result.add(track);
            }
        }
        return result;
    }

    public TrackList getVisibleTracks() {
        TrackList result = new TrackList();
        for (RecordedTrack track : this) {
            if (!track.isDeleted() && track.isShowOnMap()) {
                result.add(track);
            }
        }
        return result;
    }

    public TrackList sortedByChanges() {
        // Sorts a copy, and because Collections.sort is stable, tracks with unsynced changes move
        // to the front while keeping their relative order.
        TrackList sortedCopy = new TrackList(this);
        Collections.sort(sortedCopy, new ChangesFirstComparator());
        return sortedCopy;
    }

    public void replaceTrack(RecordedTrack track) {
        for (int i = 0; i < size(); i++) {
            RecordedTrack original = get(i);
            // Skips entries with a null id and replaces only the first match; if nothing matches,
            // the list is left unchanged.
            if (original.getTrackId() != null && original.getTrackId().equals(track.getTrackId())) {
                set(i, track);
                break;
            }
        }
    }

    public static class ChangesFirstComparator implements Comparator<RecordedTrack> {
        @Override
        public int compare(RecordedTrack boundingBox1, RecordedTrack boundingBox2) {
            // Negating Boolean.compare puts true before false: comparing a changed track with an
            // unchanged one gives -1.
            return -Boolean.compare(boundingBox1.hasUnsyncedChanges(), boundingBox2.hasUnsyncedChanges());
        }
    }

}
