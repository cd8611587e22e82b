/*
 * Feeds a RecyclerView with MapRegion items, each drawn by an AreaItemView that receives the
 * shared AreaController when it is created, so tapping an item opens that region's details.
 * setAlerts only swaps the list reference, so the caller must call notifyDataSetChanged
 * afterwards, as AreaInfoListFragment.addRoute does. A null list reads as zero items.
 */
package app.area;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.MapRegion;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertHolder>{

    private List<MapRegion> alerts;
    private AreaController controller;

    AlertAdapter(AreaController controller) {
        this.controller = controller;
    }

    @Override
    public AlertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder's view gets the same controller; the region arrives later through bind.
        AreaItemView view = new AreaItemView(parent.getContext());
        view.setController(controller);

        AlertHolder holder = new AlertHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlertHolder holder, int position) {
        holder.bind(alerts.get(position));
    }

    public void setAlerts(List<MapRegion> alerts) {
        this.alerts = alerts;
    }

    @Override
    public int getItemCount() {
        if (alerts == null) return 0;

        return alerts.size();
    }

    public class AlertHolder extends RecyclerView.ViewHolder {
        public AreaItemView view;

        public AlertHolder(AreaItemView view) {
            super(view);
            this.view = view;
        }

        void bind(MapRegion area) {
            view.bind(area);
        }
    }
}
