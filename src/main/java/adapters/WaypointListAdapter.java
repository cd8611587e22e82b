/*
 * Builds each row in code rather than from a layout and binds one NeighborWaypoints group into it.
 * setItems stores the list and redraws every row; until it is called the list counts as empty.
 * onCreateViewHolder makes a trail label above a line holding the icon and two equal-width
 * neighbour cells, and onBindViewHolder fills them, wiring each shown neighbour to
 * controller.openRoute.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.fragments.details.DetailController;

import app.core.BitmapUtils;
import app.trail.NeighborWaypoints;
import ui.MarkerIcons;

import java.util.List;

/**
 * One row per waypoint type group near the selected waypoint: the group's type icon, then the next
 * and the previous waypoint of that type with their distances. Tapping either opens it. With
 * showTrail set, the row also names the trail the distances are measured on.
 */
public class WaypointListAdapter extends RecyclerView.Adapter<WaypointListAdapter.GroupHolder> {
    private Context context;
    private DetailController controller;
    private boolean showTrail;
    private List<NeighborWaypoints> items;

    public WaypointListAdapter(Context context, DetailController controller, boolean showTrail) {
        this.context = context;
        this.controller = controller;
        this.showTrail = showTrail;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every row, so a later change
     * to the same list appears only after another notify.
     */
    public void setItems(List<NeighborWaypoints> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * As in the detail header, the group's previous waypoint is the one ahead and is shown as next.
     */
    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        NeighborWaypoints group = items.get(position);
        holder.icon.setImageDrawable(BitmapUtils.getIconDrawable(context, group.getNote()));
        // The else branch matters because holders are recycled: without it, a row with no trail
        // point could keep the label of an earlier row.
        if (showTrail && group.getTrailPoint() != null) {
            holder.trail.setText(group.getTrailPoint().getName());
            holder.trail.setVisibility(View.VISIBLE);
        } else {
            holder.trail.setVisibility(View.GONE);
        }
        bindNeighbor(holder.next, R.string.next, group.getPrevious(), group.getNextDistance());
        bindNeighbor(holder.previous, R.string.previous, group.getNext(), group.getPreviousDistance());
    }

    /**
     * A missing neighbour becomes INVISIBLE, not GONE, so its cell keeps its half of the line and
     * the other cell does not widen; the listener is cleared so a recycled cell cannot open a
     * waypoint from an earlier row. A shown cell reads as two lines, for example the label, a
     * colon and the name, then the formatted distance.
     */
    private void bindNeighbor(TextView view, int labelId, WaypointBase waypoint, double distance) {
        if (waypoint == null) {
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            return;
        }
        view.setText(context.getString(labelId) + ": " + waypoint.getWaypointDisplayName()
                + "\n" + MarkerIcons.formatDistance(distance));
        view.setOnClickListener(v -> controller.openRoute(waypoint));
        view.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.VERTICAL);

        TextView trail = new TextView(context);
        row.addView(trail);

        LinearLayout line = new LinearLayout(context);
        int markerSize = context.getResources().getDimensionPixelSize(R.dimen.waypoint_sub_type_marker_size);
        ImageView icon = new ImageView(context);
        line.addView(icon, new LinearLayout.LayoutParams(markerSize, markerSize));
        TextView next = new TextView(context);
        // Width 0 with weight 1 on both cells splits the width left after the icon evenly between
        // them.
        line.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView previous = new TextView(context);
        line.addView(previous, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(line);

        return new GroupHolder(row, icon, trail, next, previous);
    }

    @Override
    public int getItemCount() {
        // Zero rows before setItems, so onBindViewHolder never reads a null list.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the four views built in onCreateViewHolder, which have no ids, so binding reaches them
     * without lookups.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView trail;
        TextView next;
        TextView previous;

        GroupHolder(View row, ImageView icon, TextView trail, TextView next, TextView previous) {
            super(row);
            this.icon = icon;
            this.trail = trail;
            this.next = next;
            this.previous = previous;
        }
    }
}
