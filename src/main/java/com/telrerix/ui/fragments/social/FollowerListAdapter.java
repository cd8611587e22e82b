/*
 * Shows users as selectable rows in a RecyclerView. Tapping a row reports that user to a click
 * listener, and pressing a row's select button records it as the single selected user and notifies
 * a selection listener. Rows are created in onCreateViewHolder with the shared image loader and
 * filled in onBindViewHolder from the current list, which also applies the followers flag and the
 * selected state on each bind. Replacing the list through setUsers redraws every row.
 */
package com.telrerix.ui.fragments.social;

import app.social.UserKeyedList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserSource;
import com.squareup.picasso.Picasso;

public class FollowerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private UserKeyedList<User> users;
    // If this flag is set - followers mode is active
    private boolean followersMode;
    /**
     * Compared by reference in onBindViewHolder, so a row shows as selected only when it holds
     * this very object, not an equal copy from a newer list.
     */
    private UserSource selectedUser;
    private UserClickListener userClickListener;
    private SelectionListener selectionListener;
    private Picasso picasso;
    /**
     * Static, so every instance of this adapter reuses one Picasso. It is built on the first
     * construction from the application context, so it does not hold onto an activity.
     */
    private static Picasso sharedPicasso;

    interface UserClickListener {
        void onUserClicked(UserSource user);
    }

    interface SelectionListener {
        void onSelectionChanged();
    }

    FollowerListAdapter(Context context, UserKeyedList users, boolean followersMode) {
        this.followersMode = followersMode;

        // All adapters share one Picasso with the avatar request handler registered.
        if (sharedPicasso == null) {
            sharedPicasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(new UserAvatarRequestHandler())
                    .build();
        }
        picasso = sharedPicasso;

        setUsers(users);
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        UserSelectItemView row;

        FollowerViewHolder(UserSelectItemView row) {
            super(row);

            this.row = row;
            row.setListener(this::onRowSelected);
        }

        /**
         * Only records the choice and notifies the listener; rows already on screen take their
         * selected state from onBindViewHolder when they are next bound.
         */
        private void onRowSelected(UserSource user) {
            selectedUser = user;
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    private void onRowClick(View view) {
        UserSource user = ((UserSelectItemView) view).getUser();
        if (userClickListener != null) {
            userClickListener.onUserClicked(user);
        }
    }

    UserSource getSelectedUser() {
        return selectedUser;
    }

    void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id, so ids follow positions rather than users.
        return i;
    }

    public void setUsers(UserKeyedList users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowerViewHolder vh = (FollowerViewHolder)holder;
        User user = users.get(position);
        vh.row.setIsFollowers(followersMode);
        vh.row.setUser(user);
        vh.row.setSelected(selectedUser == user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserSelectItemView row = new UserSelectItemView(parent.getContext());
        row.setPicasso(picasso);
        row.showSelectButton();

        row.setOnClickListener(view -> this.onRowClick(view));
        return new FollowerViewHolder(row);
    }
}
