/*
 * Wraps a list of comments as SocialTarget items and shows them with an optional sync header and
 * footer that are never stored in the list. setTracks records whether the first comment is pending
 * and the adapter position of the last pending one; getItemCount, getItemViewType and
 * onBindViewHolder then derive the header, the footer and each item's list index from those
 * values. The footer is only ever counted or shown when a header exists.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.CommentBase;

import java.util.ArrayList;
import java.util.List;

public class TrackSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_UNKNOWN = 0;
    private final static int VIEW_SYNC_HEADER = 1;
    private final static int VIEW_SYNC_FOOTER = 2;

    private List<SocialTarget> items;
    private UserProfileController controller;

    private boolean hasSyncHeader;
    private boolean hasSyncFooter;
    /**
     * Adapter position of the last pending comment, i.e. its list index plus one for the header at
     * position 0; -1 when none is pending.
     */
    private int lastSyncedIndex;

    TrackSyncAdapter(UserProfileController controller, List<CommentBase> tracks, Runnable deleteCallback) {
        super();

        this.controller = controller;
        setTracks(tracks);
    }

    boolean hasSyncHeader() {
        return hasSyncHeader;
    }

    /**
     * The list must be non-null, since its size is read unconditionally. Example: [pending,
     * pending, synced, synced] gives lastSyncedIndex 2, a header, and a footer because 2 < 4, for
     * six rows.
     */
    public void setTracks(List<CommentBase> tracks) {
        hasSyncHeader = false;
        hasSyncFooter = false;

        lastSyncedIndex = -1;
        items = new ArrayList<>(tracks.size());

        if (tracks.size() > 0) {
            // Only the first comment decides the header; if it is synced, later pending comments
            // leave hasSyncHeader false and lastSyncedIndex is ignored.
            hasSyncHeader = tracks.get(0).hasPendingChanges();

            for (int i = 0; i < tracks.size(); i++) {
                CommentBase comment = tracks.get(i);
                items.add(new SocialTarget(comment));

                if (comment.hasPendingChanges()) {
                    lastSyncedIndex = i + 1;
                }
            }

            // When every comment is pending, lastSyncedIndex equals the size and there is no
            // footer: [p, p] gives three rows, a header and two items.
            hasSyncFooter = lastSyncedIndex < tracks.size();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        // One extra row for the header, and one more for the footer only when the header is
        // present.
        int result = items.size();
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
        // Without a header, every position is a comment at the same index.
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
                TrackViewHolder socialHolder = (TrackViewHolder)holder;

                // skip the header row, and also the footer row for items below it
                int itemPosition = position;
                if (hasSyncHeader) {
                    if (position <= lastSyncedIndex) {
                        itemPosition -= 1;
                    } else {
                        itemPosition -= 2;
                    }
                }

                socialHolder.trackView.bind(items.get(itemPosition));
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
                UserCommentView userComment = new UserCommentView(parent.getContext());
                // Each comment view gets the controller before it is wrapped in a holder.
                userComment.setUserProfileController(controller);
                return new TrackViewHolder(userComment);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is rebuilt with a
        // different layout.
        return position;
    }


    public class TrackViewHolder extends RecyclerView.ViewHolder {
        UserCommentView trackView;

        TrackViewHolder(UserCommentView itemView) {
            super(itemView);
            trackView = itemView;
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
