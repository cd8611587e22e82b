/*
 * Backs the search result list with one mixed list of waypoints and check-ins. filter collects the
 * waypoints matching the query, minus hidden types, and appends the latest hiker check-ins whose
 * user matches, then refreshes every row. Waypoints use view type 0 and check-ins type 1. On first
 * bind each raw model is wrapped in a WaypointSummary or CheckinItem and written back into the
 * list, so later binds reuse the wrapper. Clicks hand the wrapped item to the listener.
 */
package app.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppContainer;
import app.social.CheckinList;
import app.social.SocialManager;
import app.trail.WaypointList;
import app.trail.WaypointManager;
import app.trail.WaypointSummary;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.fragments.list.CheckinRowView;
import com.telrerix.ui.fragments.list.WaypointItemView;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    /**
     * Supplies the waypoint collection that filter searches.
     */
    private WaypointManager checkinSource =
            AppContainer.getInstance().getWaypointManager();
    /**
     * Supplies the latest hiker check-ins that filter matches by user.
     */
    private SocialManager listSource =
            AppContainer.getInstance().getSocialManager();
    private OnItemClickListener listener;
    /**
     * Null before the first non-null filter call and after filter(null), and getItemCount treats
     * null as empty. It holds raw models or their wrappers, which binding swaps in place.
     */
    private List<Object> items;
    private boolean hasFilter;
    /**
     * The last query passed to filter, kept so refresh can run it again after the filter settings
     * change.
     */
    private String query;

    SearchResultsAdapter() {
        // Field initializers run before this body, so both managers above are fetched before
        // initializeCommon is called.
        AppContainer.getInstance().initializeCommon();
    }

    boolean isFiltered() {
        return hasFilter;
    }

    void refresh() {
        filter(query);
    }

    void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Filtered search
    void filter(String query) {
        this.query = query;
        // A null query empties the list and clears hasFilter, so nothing is shown.
        if (query == null) {
            items = null;
            hasFilter = false;
        } else {
            WaypointList trails = checkinSource.getAllWaypoints().searchBy(query);
            // The raw cast lets the waypoint list be typed as List<Object>, so check-ins can be
            // appended to it.
            items = (List<Object>) (List) trails.withoutHiddenTypes();
            CheckinList checkins = listSource.getLatestHikerCheckins().filterByUser(query);
            items.addAll(checkins);
            hasFilter = trails.size() != items.size();
        }
        // The whole list is replaced, so all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // A raw WaypointBase and its cached WaypointSummary both map to type 0, so a position
        // keeps its type after binding replaces the item. Everything else is type 1.
        return ((object instanceof WaypointBase) || (object instanceof WaypointSummary)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Object item = items.get(position);
        switch (viewHolder.getItemViewType()) {
            case 0:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                WaypointSummary summary;
                // On first bind a WaypointBase is wrapped with forced direction turned off and
                // stored back, so the next bind at this position takes the cached branch.
                if (item instanceof WaypointBase) {
                    summary = new WaypointSummary((WaypointBase) item);
                    summary.setForceDirection(false);
                    items.set(position, summary);
                } else {
                    // Use cached object
                    summary = (WaypointSummary) item;
                }
                holder.bind(summary);
                break;
            case 1:
                CheckinViewHolder checkinHolder = (CheckinViewHolder) viewHolder;
                CheckinItem checkinItem;
                // A raw Checkin is wrapped once in a CheckinItem and stored back in the same way.
                if (item instanceof Checkin) {
                    checkinItem = new CheckinItem((Checkin) item);
                    items.set(position, checkinItem);
                } else {
                    // Use cached object
                    checkinItem = (CheckinItem) item;
                }
                checkinHolder.bind(checkinItem);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets a check-in row, which matches the two values getItemViewType
        // returns.
        if (viewType == 0) {
            return new ItemViewHolder(parent.getContext());
        } else {
            return new CheckinViewHolder(parent.getContext());
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * The last bound summary, which a click reports to the listener.
         */
        WaypointSummary item;

        private void bind(WaypointSummary item) {
            this.item = item;
            ((WaypointItemView) itemView).bind(item, false);
        }

        ItemViewHolder(Context context) {
            super(new WaypointItemView(context));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks made before setListener are ignored.
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }


    public class CheckinViewHolder extends RecyclerView.ViewHolder
                                      implements View.OnClickListener {

        /**
         * The last bound check-in item, which a click reports to the listener.
         */
        CheckinItem checkin;

        private void bind(CheckinItem checkin) {
            this.checkin = checkin;
            ((CheckinRowView) itemView).bind(checkin);
        }

        CheckinViewHolder(Context context) {
            super(new CheckinRowView(context));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(checkin);
            }
        }
    }

}
