/*
 * Shows users as follower cards in a RecyclerView, routing a card tap to the click listener and
 * the card's action button to the action listener. Each card is built with the shared image loader
 * and bound to the user at its position in the current list. setUsers replaces the list and
 * redraws all rows.
 */
package com.telrerix.ui.fragments.social;

import app.social.UserKeyedList;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.UserSource;
import com.squareup.picasso.Picasso;

public class SocialUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private UserKeyedList<UserSource> users;
    /**
     * One Picasso for every instance of this adapter, built from the application context.
     */
    private static Picasso sharedPicasso;

    private Picasso picasso;
    private FollowerCardView.OnUserClickListener clickListener;
    private FollowerCardView.OnUserActionListener actionListener;

    public class SocialViewHolder extends RecyclerView.ViewHolder {
        FollowerCardView row;

        SocialViewHolder(FollowerCardView row) {
            super(row);

            this.row = row;

            row.setClickListener(this::onUserClick);
            row.setUserActionClickListener(this::onUserActionClick);
        }

        /**
         * Listeners are read when a card is tapped, so setting them after cards exist still takes
         * effect; an unset listener ignores the tap.
         */
        private void onUserClick(UserSource user) {
            if (clickListener != null) {
                clickListener.onClick(user);
            }
        }

        private void onUserActionClick(UserSource user) {
            if (actionListener != null) {
                actionListener.onAction(user);
            }
        }
    }

    SocialUserAdapter(Context context) {
        // All adapters share one Picasso with the avatar request handler registered.
        picasso = getSharedPicasso(context);
    }

    /**
     * Synchronized so that two threads building adapters at once still create a single instance,
     * with the avatar request handler registered on it.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sharedPicasso == null) {
            sharedPicasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(new UserAvatarRequestHandler())
                    .build();
        }
        return sharedPicasso;
    }

    void setClickListener(FollowerCardView.OnUserClickListener listener) {
        this.clickListener = listener;
    }

    void setActions(SocialActions mActions) {

    }

    public void setUserActionListener(FollowerCardView.OnUserActionListener userActionListener) {
        this.actionListener = userActionListener;
    }

    public void setUsers(UserKeyedList<UserSource> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not users.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialViewHolder vh = (SocialViewHolder)holder;
        // The position comes from the RecyclerView and is within getItemCount, so users is
        // non-null here.
        UserSource user = users.get(position);
        vh.row.setUser(user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FollowerCardView row = new FollowerCardView(parent.getContext());
        row.setPicasso(picasso);

        return new SocialViewHolder(row);
    }
}
