/*
 * Adapter for a list of MapRegion items shown as AlertItemView cards. The AreaListener given to
 * the constructor is handed to every card and receives the tapped region. setAreas replaces the
 * list and refreshes the whole view at once, and a null list shows nothing.
 */
package app.area;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.MapRegion;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder>{

    public interface AreaListener {
        void onAreaClick(MapRegion area);
    }

    private List<MapRegion> areas;
    private AreaListener listener;

    public AreaAdapter(AreaListener listener) {
        this.listener = listener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlertItemView view = new AlertItemView(parent.getContext());
        view.setListener(listener);

        AreaHolder holder = new AreaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {
        holder.bind(areas.get(position));
    }

    public void setAreas(List<MapRegion> areas) {
        this.areas = areas;
        // This is a full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (areas == null) return 0;

        return areas.size();
    }

    public class AreaHolder extends RecyclerView.ViewHolder {
        public AlertItemView view;

        public AreaHolder(AlertItemView view) {
            super(view);
            this.view = view;
        }

        void bind(MapRegion area) {
            view.bind(area);
        }
    }
}
