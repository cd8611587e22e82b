/*
 * Wraps custom waypoints as WaypointDraft items and shows them as cards with an optional sync
 * header and footer that exist only as computed positions. setWaypoints records whether the first
 * waypoint needs sync and the adapter position of the last one that does; getItemCount,
 * getItemViewType and onBindViewHolder derive the header, the footer and each card's list index
 * from those values. Every card made in onCreateViewHolder receives the parent, the callback
 * passed in as deleteCallback, and the controller.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.WaypointCustom;

import java.util.ArrayList;
import java.util.List;

public class WaypointSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_UNKNOWN = 0;
    private final static int VIEW_SYNC_HEADER = 1;
    private final static int VIEW_SYNC_FOOTER = 2;

    // handed to every waypoint card to report changes
    private Runnable changedCallback;

    private List<WaypointDraft> waypoints;
    private UserProfileController controller;

    private boolean hasSyncHeader;
    private boolean hasSyncFooter;
    /**
     * Adapter position of the last waypoint needing sync, i.e. its list index plus one for the
     * header at row 0; -1 when none does.
     */
    private int lastSyncedIndex;

    WaypointSyncAdapter(UserProfileController controller, List<WaypointCustom> waypoints, Runnable deleteCallback) {
        super();

        this.controller = controller;
        // The callback is stored before the list is built; cards only receive it later, when
        // onCreateViewHolder creates them.
        this.changedCallback = deleteCallback;

        setWaypoints(waypoints);
    }

    boolean hasSyncHeader() {
        return hasSyncHeader;
    }

    /**
     * The list must be non-null, since its size is read unconditionally. Example: [needs sync,
     * synced, needs sync, synced] gives lastSyncedIndex 3 and a footer because 3 < 4, for six
     * rows: header, three cards, footer, one card.
     */
    public void setWaypoints(List<WaypointCustom> waypoints) {
        hasSyncHeader = false;
        hasSyncFooter = false;

        lastSyncedIndex = -1;
        this.waypoints = new ArrayList<>(waypoints.size());

        if (waypoints.size() > 0) {
            // Only the first waypoint decides the header; when it is synced, the list is shown
            // flat even if later ones need sync.
            hasSyncHeader = waypoints.get(0).needSync();

            for (int i = 0; i < waypoints.size(); i++) {
                WaypointCustom wpc = waypoints.get(i);
                this.waypoints.add(new WaypointDraft(wpc));

                if (wpc.needSync()) {
                    // Any synced waypoint lying before the last one needing sync is still placed
                    // above the footer, as index 1 is in the example.
                    lastSyncedIndex = i + 1;
                }
            }

            // When every waypoint needs sync, lastSyncedIndex equals the size, so no footer row is
            // added.
            hasSyncFooter = lastSyncedIndex < waypoints.size();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (waypoints == null) {
            return 0;
        }

        // The footer row is counted only when there is also a header.
        int result = waypoints.size();
        if (hasSyncHeader) {
            result++;

            if (hasSyncFooter) {
                result++;
            }
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasSyncHeader) {
            if (position == 0) {
                return VIEW_SYNC_HEADER;
            } else if (position <= lastSyncedIndex) {
                return VIEW_UNKNOWN;
            } else if (position == lastSyncedIndex + 1) {
                return VIEW_SYNC_FOOTER;
            }
        }
        return VIEW_UNKNOWN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_SYNC_HEADER: {
                SyncHeaderViewHolder header = (SyncHeaderViewHolder)holder;
                header.syncView.setupSyncState(true);
            } break;

            case VIEW_SYNC_FOOTER: {
                SyncHeaderViewHolder footer = (SyncHeaderViewHolder)holder;
                footer.syncView.setupSyncState(false);
            } break;

            case VIEW_UNKNOWN: {
                WaypointViewHolder wvh = (WaypointViewHolder)holder;

                // skip the header row, and also the footer row for items below it
                int itemPosition = position;
                if (hasSyncHeader) {
                    if (position <= lastSyncedIndex) {
                        itemPosition -= 1;
                    } else {
                        itemPosition -= 2;
                    }
                }

                wvh.waypointView.bind(waypoints.get(itemPosition));
            } break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_SYNC_HEADER:
            case VIEW_SYNC_FOOTER: {
                return new SyncHeaderViewHolder(new SyncStateView(parent.getContext()));
            }

            case VIEW_UNKNOWN:
            default: {
                WaypointCardView wcv = new WaypointCardView(parent.getContext());
                // The card is given the RecyclerView it is created for, alongside the callback and
                // the controller.
                wcv.setParent(parent);
                wcv.setChangedCallback(changedCallback);
                wcv.setUserProfileController(controller);
                return new WaypointViewHolder(wcv);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the header or footer rows appear
        // or disappear.
        return position;
    }


    public class WaypointViewHolder extends RecyclerView.ViewHolder {
        WaypointCardView waypointView;

        WaypointViewHolder(WaypointCardView itemView) {
            super(itemView);
            waypointView = itemView;
        }
    }

    public class SyncHeaderViewHolder extends RecyclerView.ViewHolder {
        SyncStateView syncView;

        SyncHeaderViewHolder(SyncStateView itemView) {
            super(itemView);
            syncView = itemView;
        }
    }
}
