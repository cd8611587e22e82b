/*
 * Turns a list of custom routes into a flat list of rows that mixes route objects, guide title
 * strings and boxed Integer markers for a sync header and footer, and maps each row to a view type
 * by its class. setTracks rebuilds the rows, getItemViewType classifies them, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching view. Header, footer and
 * section titles all share SyncStateView holders, while routes get CustomRouteView holders.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.DataManager;
import app.di.AppContainer;
import app.routes.RouteList;
import app.ui.main.MainController;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;

import java.util.ArrayList;
import java.util.List;

public class TrackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_UNKNOWN = 0;
    private final static int VIEW_SYNC_HEADER = 1;
    private final static int VIEW_SYNC_FOOTER = 2;
    private final static int VIEW_SYNC_SECTION = 3;

    private boolean editable;
    private List<Object> rows;
    private UserProfileController controller;
    private MainController units;

    /**
     * True only when the first route has pending changes, which puts the header marker at row 0.
     */
    private boolean hasSyncHeader;

    /**
     * setTracks runs before setEditable, so the rows exist when the editable flag triggers a
     * second full refresh.
     */
    TrackListAdapter(MainController units, UserProfileController controller, RouteList routes) {
        super();

        this.units = units;
        this.controller = controller;

        setTracks(routes);

        setEditable(controller.isCustomRoutesInfoShown());
    }

    boolean hasSyncHeader() {
        return hasSyncHeader;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Example: routes [A pending, B synced in guide g1, C synced in g1, D synced in g2] give rows
     * [1, A, g1 title, 2, B, C, g2 title, D], eight in all. A title is emitted only for routes
     * without pending changes, and only when the parent id differs from the previous synced
     * route's. A pending route after index 0 gets neither a title nor a marker.
     */
    public void setTracks(RouteList routes) {
        hasSyncHeader = false;

        DataManager db = AppContainer.getInstance().getDataManager();
        // The capacity is only a sizing hint; rows can grow past it.
        rows = new ArrayList<>(routes.size() + 4 * 5);
        if (routes.size() > 0) {
            String lastParentId = null;
            boolean firstSynced = false;

            for (int i = 0; i < routes.size(); i++) {
                CustomRoute route = routes.get(i);
                if (!route.hasPendingChanges()) {
                    // section title whenever the parent guide changes
                    if (lastParentId == null || !lastParentId.equals(route.getMainRouteParseId())) {
                        lastParentId = route.getMainRouteParseId();
                        Guide guide = db.getGuide(lastParentId);
                        if (guide != null) {
                            // If no guide is found for the parent id, the raw parent id is used as
                            // the title instead.
                            rows.add(guide.getDisplayName());
                        } else {
                            rows.add(route.getMainRouteParseId());
                        }
                    }
                }

                if (route.hasPendingChanges() && i == 0) {
                    rows.add(VIEW_SYNC_HEADER);
                    hasSyncHeader = true;
                } else if (!route.hasPendingChanges() && !firstSynced && i > 0 && hasSyncHeader) {
                    rows.add(VIEW_SYNC_FOOTER);
                    firstSynced = true;
                }

                // Every route is added after any title or marker from its iteration, so a route
                // always follows its own labels.
                rows.add(route);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = rows.get(position);

        // Row 0 is the header marker whenever hasSyncHeader is set; the check comes first because
        // the marker is an Integer and would otherwise fall through to the footer type.
        if (hasSyncHeader && position == 0) {
                return VIEW_SYNC_HEADER;
        }

        if (data instanceof CustomRoute) {
            return VIEW_UNKNOWN;
        } else if (data instanceof String) {
            return VIEW_SYNC_SECTION;
        } else {
            // Any row that is neither a route nor a string, which here is only the footer marker,
            // is treated as the footer.
            return VIEW_SYNC_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = rows.get(position);
        // The holder's own view type is used, so the cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_SYNC_HEADER: {
                TrackListAdapter.SyncHeaderViewHolder header = (TrackListAdapter.SyncHeaderViewHolder)holder;
                header.syncView.setupSyncState(true);
            } break;

            case VIEW_SYNC_FOOTER: {
                TrackListAdapter.SyncHeaderViewHolder footer = (TrackListAdapter.SyncHeaderViewHolder)holder;
                footer.syncView.setupSyncState(false);
            } break;

            case VIEW_SYNC_SECTION: {
                SyncHeaderViewHolder section = (SyncHeaderViewHolder)holder;
                // Section rows reuse the sync state view and only set its title.
                section.syncView.setTitle((String)data, true);
            } break;

            case VIEW_UNKNOWN:
            {
                TrackListAdapter.TrackViewHolder viewHolder = (TrackViewHolder)holder;
                // The route view is bound with the current editable flag, so setEditable needs a
                // full refresh to reach rows already shown.
                viewHolder.trackRowView.bind((CustomRoute)data, editable);
            } break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_SYNC_HEADER:
            case VIEW_SYNC_FOOTER:
            case VIEW_SYNC_SECTION: {
                return new TrackListAdapter.SyncHeaderViewHolder(new SyncStateView(parent.getContext()));
            }

            case VIEW_UNKNOWN:
            default: {
                // Unknown view types also fall back to a route view.
                CustomRouteView routeView = new CustomRouteView(parent.getContext(), units);
                routeView.setUserProfileController(controller);
                return new TrackListAdapter.TrackViewHolder(routeView);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the id of a row changes whenever rows before it are
        // added or removed.
        return position;
    }


    public class TrackViewHolder extends RecyclerView.ViewHolder {
        CustomRouteView trackRowView;

        TrackViewHolder(CustomRouteView itemView) {
            super(itemView);
            trackRowView = itemView;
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
