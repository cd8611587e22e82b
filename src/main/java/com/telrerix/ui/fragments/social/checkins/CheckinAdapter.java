/*
 * Feeds check-ins into a RecyclerView. setCheckins copies the list and refreshes it,
 * onCreateViewHolder builds each row from the injected factory and gives it the social controller,
 * and onBindViewHolder pairs each Checkin with the hiker in a CheckinItem for the row view.
 * setSocialController must be called before rows are created, because the controller is passed
 * only when a view is made, not when a view is rebound.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.ui.fragments.social.SocialActions;

import app.social.CheckinList;

import java.util.ArrayList;
import java.util.List;

public class CheckinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface ItemViewFactory {
        BaseCheckinItemView createView(Context context);
    }

    private ItemViewFactory viewFactory;
    private List<Object> items;
    private UserHiker hiker;
    private SocialActions socialController;

    public CheckinAdapter(ItemViewFactory viewFactory, UserHiker hiker) {
        super();
        this.hiker = hiker;
        this.viewFactory = viewFactory;
    }

    public void setSocialController(SocialActions socialController) {
        this.socialController = socialController;
    }

    public void setCheckins(CheckinList checkins) {
        // Because the list is copied, later changes to the caller's CheckinList do not reach the
        // adapter until setCheckins is called again.
        this.items = new ArrayList<>(checkins);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first setCheckins the list is null, and the adapter reports no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        CheckinViewHolder vh = (CheckinViewHolder)holder;
        Object item = items.get(i);
        // Items that are already CheckinItems are bound as they are; a bare Checkin is paired with
        // the adapter's hiker each time it is bound.
        CheckinItem checkinRowItem = item instanceof CheckinItem
                ? (CheckinItem)item
                : new CheckinItem(hiker, (Checkin) item);
        vh.view.bind(checkinRowItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseCheckinItemView view = viewFactory.createView(viewGroup.getContext());
        view.setSocialController(socialController);
        return new CheckinViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class CheckinViewHolder extends RecyclerView.ViewHolder {
        BaseCheckinItemView view;

        CheckinViewHolder(BaseCheckinItemView view) {
            super(view);
            this.view = view;
        }
    }
}
