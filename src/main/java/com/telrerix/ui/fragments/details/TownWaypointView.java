/*
 * Row view for one waypoint, showing its marker bitmap and name. For town guide waypoints it also
 * shows a grid of icons for the sub-types present, without the "town" entry. A click asks the
 * controller to show the route of the bound waypoint, so setController and bind are both expected
 * before the row is tapped.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import app.core.BitmapUtils;
import app.di.AppContainer;
import app.trail.WaypointManager;
import com.telrerix.internals.model.DefaultWaypoint;
import ui.MarkerCache;
import com.telrerix.ui.components.GridAutoFitLayoutManager;

import java.util.List;

public class TownWaypointView extends LinearLayout {

    private DetailController controller;

    private TextView titleView;

    private DefaultWaypoint waypoint;

    private ImageView icon;
    private RecyclerView subWaypointsList;
    private WaypointManager subTypeRepository;

    private MarkerCache iconLoader;


    public TownWaypointView(Context context) {
        super(context);
        init();
    }

    private void init() {
        subTypeRepository = AppContainer.getInstance().getWaypointManager();
        // Inflates the item layout into this view, then fills the view fields from it.
        LinearLayout.inflate(getContext(), R.layout.layout_town_waypoint_list_item, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        icon = findViewById(R.id.thumbnail);

        ViewGroup rootView = findViewById(R.id.rootView);

        titleView = findViewById(R.id.titleTextView);

        subWaypointsList = findViewById(R.id.subWaypointsList);
        iconLoader = AppContainer.getInstance().getMarkerCache();

        setOnClickListener(this::onClick);

        // The grid layout manager gets the marker size times 1.2, truncated: for example, 45 px
        // gives 54 and 33 px gives 39.
        int markerSize = getResources().getDimensionPixelSize(R.dimen.waypoint_sub_type_marker_size);
        int iconWidth = (int)(markerSize * 1.2);
        subWaypointsList.setLayoutManager(new GridAutoFitLayoutManager(getContext(), iconWidth));

        // Requests another layout of the grid on a later main-loop message, after the initial
        // pass.
        new Handler(Looper.getMainLooper()).post(this::requestLayoutDelayed);
    }

    private void onClick(View view) {
        controller.showRoute(waypoint);
    }

    private void requestLayoutDelayed() {
        subWaypointsList.requestLayout();
    }


    public void bind(DefaultWaypoint waypoint) {
        this.waypoint = waypoint;
        titleView.setText(waypoint.getWaypointName());

        // The marker bitmap comes from the shared marker cache.
        Bitmap icBitmap = iconLoader.getWaypointMarker(waypoint).getBitmap();
        icon.setImageBitmap(icBitmap);
        
        if (waypoint.isTownGuideWaypoint()) {
            subWaypointsList.setVisibility(VISIBLE);

            // The type list comes from the waypoint manager for this waypoint. remove drops the
            // first "town" entry from that list in place.
            List<String> types = subTypeRepository.getWaypointsFor(waypoint).getTypes();

            //filter out the town type from subtypes
            types.remove("town");

            subWaypointsList.setAdapter(new SubWaypointsAdapter(types));

        } else {
            // The grid is hidden and its adapter cleared, so a reused row shows no icons from a
            // previous town.
            subWaypointsList.setVisibility(GONE);
            subWaypointsList.setAdapter(null);
        }
    }

    public void setController(DetailController controller) {
        this.controller = controller;
    }

    /**
     * Maps each sub-type string to an icon drawable from BitmapUtils.
     */
    public class SubWaypointsAdapter extends RecyclerView.Adapter<SubWaypointsAdapter.IconViewHolder> {

        List<String> types;

        public SubWaypointsAdapter(List<String> types) {
            super();
            this.types = types;
        }

        @Override
        public void onBindViewHolder(@NonNull SubWaypointsAdapter.IconViewHolder holder, int position) {
            String type = types.get(position);
            Drawable drawable = BitmapUtils.getIconDrawable(getContext(), type);
            holder.icon.setImageDrawable(drawable);
        }

        @Override
        public SubWaypointsAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so square layout parameters of the marker size are set
            // explicitly.
            View view = View.inflate(getContext(), R.layout.layout_icon_item, null);

            // Properties that are common to all entries.
            int markerSize = getResources().getDimensionPixelSize(R.dimen.waypoint_sub_type_marker_size);
            view.setLayoutParams(new LinearLayout.LayoutParams(markerSize, markerSize));

            return new IconViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            protected ImageView icon;
            public IconViewHolder(View v) {
                super(v);
                this.icon = v.findViewById(R.id.thumbnail);
            }
        }
    }

}
