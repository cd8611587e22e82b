/*
 * Lists the user's recorded tracks in a RecyclerView with a sync-state layout. Tracks are shown in
 * the order sortedByChanges returns. When the first track has unsynced changes, a header row comes
 * before the group that ends at the last unsynced track, and a second sync-state row follows if
 * tracks remain. setCheckins rebuilds the list and the flags that the counting, typing and binding
 * methods share. View types are 0 for a track, 1 for the header and 2 for the following row.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.track.RecordedTrack;
import app.track.TrackList;

import java.util.ArrayList;
import java.util.List;

public class WaypointListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private UserProfileController controller;
    private List<RecordedTrack> items;
    private boolean hasSyncHeader;
    private boolean hasSyncFooter;
    /**
     * List index of the last unsynced track plus one, which is that track's row position when the
     * header is shown; -1 when no track has unsynced changes.
     */
    private int syncBoundary;

    WaypointListAdapter(UserProfileController profileController,
                        TrackList loadedCheckins) {
        controller = profileController;
        setCheckins(loadedCheckins);
    }

    /**
     * True only when the first track in sorted order has unsynced changes.
     */
    boolean hasUnsyncedItems() {
        return hasSyncHeader;
    }

    public void setCheckins(TrackList loadedCheckins) {
        // Any non-empty list is processed, and every element is cast to RecordedTrack.
        ArrayList loadedCheckins2 = loadedCheckins.sortedByChanges();
        hasSyncHeader = false;
        hasSyncFooter = false;
        syncBoundary = -1;
        items = new ArrayList<>(loadedCheckins2.size());
        if (loadedCheckins2.size() > 0) {
            hasSyncHeader = ((RecordedTrack) loadedCheckins2.get(0)).hasUnsyncedChanges();
            for (int i = 0; i < loadedCheckins2.size(); ++i) {
                RecordedTrack checkin = (RecordedTrack) loadedCheckins2.get(i);
                items.add(checkin);
                if (checkin.hasUnsyncedChanges()) {
                    syncBoundary = i + 1;
                }
            }
            // Example: 4 tracks with only the first unsynced give syncBoundary 1, a footer and 6
            // rows. With no track unsynced this is true but unused.
            hasSyncFooter = syncBoundary < loadedCheckins2.size();
        }
        notifyDataSetChanged();
    }

    public class CheckinItemHolder extends RecyclerView.ViewHolder {
        TripSummaryView view;

        CheckinItemHolder(TripSummaryView view) {
            super(view);
            this.view = view;
        }
    }

    public class SyncStateHolder extends RecyclerView.ViewHolder {
        SyncStateView syncView;

        SyncStateHolder(SyncStateView itemView) {
            super(itemView);
            syncView = itemView;
        }
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        int itemExtra = hasSyncHeader ? (hasSyncFooter ? 2 : 1) : 0;
        return items.size() + itemExtra;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        if (hasSyncHeader) {
            // With syncBoundary 1 and 6 rows: position 0 is the header, position 1 binds track 0,
            // position 2 is the second sync row, and positions 3 to 5 bind tracks 1 to 3.
            if (i == 0) {
                return 1;
            } else if (i <= syncBoundary) {
                return 0;
            } else if (i == syncBoundary + 1) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch(viewHolder.getItemViewType()) {
            case 0:
            {
                CheckinItemHolder holder = (CheckinItemHolder) viewHolder;
                int pos = i;
                // Rows after the second sync row subtract 2 for both sync rows, so position 3 maps
                // to track 1.
                if (hasSyncHeader) {
                    if (i <= syncBoundary)
                        pos = i - 1;
                    else
                        pos = i - 2;
                }
                holder.view.bind(items.get(pos));
                break;
            }
            case 1:
                ((SyncStateHolder) viewHolder).syncView.setupSyncState(true);
                break;
            case 2:
                ((SyncStateHolder) viewHolder).syncView.setupSyncState(false);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1 and 2 share SyncStateView, while track rows get a TripSummaryView wired to the
        // profile controller.
        if (i == 1 || i == 2) {
            viewHolder = new SyncStateHolder(new SyncStateView(viewGroup.getContext()));
        } else {
            TripSummaryView checkinView = new TripSummaryView(viewGroup.getContext());
            checkinView.setUserProfileController(controller);
            viewHolder = new CheckinItemHolder(checkinView);
        }
        return viewHolder;
    }
}
