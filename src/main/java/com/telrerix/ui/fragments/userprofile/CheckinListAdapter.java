/*
 * Lists a user's checkins in a RecyclerView, grouping those that need sync: when the first checkin
 * needs sync, a header row comes before the group that ends at the last unsynced checkin, and a
 * second sync-state row follows if any checkins remain. setCheckins rebuilds the list and the
 * flags that getItemCount, getItemViewType and onBindViewHolder all read to map positions to
 * entries. View types are 0 for a checkin, 1 for the header and 2 for the row after the group.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.social.CheckinList;

import com.telrerix.internals.model.MyCheckin;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

import java.util.ArrayList;
import java.util.List;

public class CheckinListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private UserProfileController controller;
    private com.telrerix.ui.fragments.social.SocialActions socialController;
    private List<CheckinItem> items;
    private boolean hasSyncHeader;
    private boolean hasSyncFooter;
    /**
     * Number of entries up to and including the last checkin that needs sync. When the header is
     * shown, this is also that checkin's adapter position. It is -1 when no checkin needs sync.
     */
    private int syncBoundary;

    CheckinListAdapter(UserProfileController profileController,
                       com.telrerix.ui.fragments.social.SocialActions socialController,
                       CheckinList loadedCheckins,
                       Runnable refreshCallback) {
        controller = profileController;
        this.socialController = socialController;
        setCheckins(loadedCheckins);
    }

    /**
     * Reflects only the first checkin's state, which the fragment uses to decide whether to offer
     * its upload menu item.
     */
    boolean hasUnsyncedItems() {
        return hasSyncHeader;
    }

    public void setCheckins(CheckinList loadedCheckins) {
        hasSyncHeader = false;
        hasSyncFooter = false;
        syncBoundary = -1;
        items = new ArrayList<>(loadedCheckins.size());
        // Entries are built only when the first element is a MyCheckin; otherwise the list stays
        // empty and no rows appear.
        if (loadedCheckins.size() > 0 && loadedCheckins.get(0) instanceof MyCheckin) {
            hasSyncHeader = ((MyCheckin) loadedCheckins.get(0)).needSync();
            for (int i = 0; i < loadedCheckins.size(); ++i) {
                MyCheckin checkin = (MyCheckin) loadedCheckins.get(i);
                items.add(new CheckinItem(checkin));
                if (checkin.needSync()) {
                    syncBoundary = i + 1;
                }
            }
            // Example: 5 checkins with the first 2 unsynced give syncBoundary 2 and a footer,
            // while all 5 unsynced give 5 and no footer. With none unsynced this is true but
            // unused, since the header flag is false.
            hasSyncFooter = syncBoundary < loadedCheckins.size();
        }
        notifyDataSetChanged();
    }

    public class CheckinItemHolder extends RecyclerView.ViewHolder {
        MyCheckinView view;

        CheckinItemHolder(MyCheckinView view) {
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
        // The id is the adapter position, so it follows the row slot, not a particular checkin.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Example with syncBoundary 2 and 5 checkins, giving 7 rows: position 0 is type 1,
        // positions 1 and 2 are type 0, position 3 is type 2, and positions 4 to 6 are type 0.
        if (hasSyncHeader) {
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
                // Rows inside the group are shifted by the header only, rows after it by both sync
                // rows. In the 7-row example, position 4 binds entry 2.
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
        // Types 1 and 2 use the same view class, and binding tells them apart through
        // setupSyncState.
        if (i == 1 || i == 2) {
            viewHolder = new SyncStateHolder(new SyncStateView(viewGroup.getContext()));
        } else {
            MyCheckinView checkinView = new MyCheckinView(viewGroup.getContext());
            checkinView.setUserProfileController(controller);
            checkinView.setSocialController(socialController);
            viewHolder = new CheckinItemHolder(checkinView);
        }
        return viewHolder;
    }
}
