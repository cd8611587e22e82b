/*
 * Feeds a RecyclerView of UserCheckinCardView cards from a CheckinsDataSource. The list starts as
 * a copy of the source's Checkin objects, and each entry is replaced with a CheckinItem the first
 * time it is bound, so a resolved user and route are kept for later binds. Each holder gets the
 * data source before binding, so card taps can reach it.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Checkin;

import app.social.CheckinList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the checkins recycler view.
 */
public class CheckinsAdapter extends RecyclerView.Adapter<CheckinsAdapter.CheckinViewHolder> {
    private CheckinsDataSource binder;
    /**
     * Mixes Checkin and CheckinItem entries; stays null until a data source with checkins is set.
     */
    private List<Object> items;

    CheckinsAdapter() {}

    /**
     * Linear search by id over both entry kinds; returns -1 when no list is set or no id matches.
     */
    int indexOfCheckin(Checkin checkin) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); ++i) {
            final Object obj = items.get(i);
            final Checkin c = obj instanceof Checkin
                    ? ((Checkin) obj)
                    : ((CheckinItem) obj).getCheckin();
            if (c.id == checkin.id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(CheckinViewHolder holder, int position) {
        // Set before bind because a card tap reports to this data source.
        holder.view.setBinder(binder);
        final Object item = items.get(position);
        final CheckinItem checkin;
        if (item instanceof Checkin) {
            checkin = new CheckinItem(((Checkin) item));
            // Stores the wrapper back so that lazily resolved data survives rebinding.
            items.set(position, checkin);
        } else {
            checkin = (CheckinItem) item;
        }
        holder.view.bind(checkin);
    }

    @Override public CheckinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCheckinCardView view = new UserCheckinCardView(parent.getContext());
        return new CheckinViewHolder(view);
    }

    public void setDataSource(CheckinsDataSource binder) {
        this.binder = binder;
        CheckinList checkins = binder.getCheckins();
        if (checkins != null) {
            // Copies into a new list so the in-place wrapping does not touch the source list; a
            // null CheckinList keeps any earlier items.
            items = new ArrayList<>(checkins);
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    class CheckinViewHolder extends RecyclerView.ViewHolder {
        UserCheckinCardView view;

        CheckinViewHolder(UserCheckinCardView view) {
            super(view);
            this.view = view;
        }
    }

}
