/*
 * Backs a RecyclerView with a flat mixed list in which each route heading is followed by its
 * downloads. Downloads use view type 0 with DownloadItemView; every other item uses type 1 with
 * DownloadHeaderView. Progress updates go through notifyDownloadChanged, which posts an integer
 * payload that the payload-aware bind turns into a progress refresh.
 */
package app.download.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.TrailGuideRoute;

import app.download.Download;

import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DownloadsController controller;
    private List<Object> items;
    private boolean hasSingleSection;

    DownloadsAdapter(DownloadsController controller) {
        this.controller = controller;
    }

    /**
     * Linear search by equals; only the first matching Download is notified, with payload 1 so the
     * row can refresh its progress.
     */
    public void notifyDownloadChanged(Download download) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Download) {
                if (item.equals(download)) {
                    notifyItemChanged(i, 1);
                    return;
                }
            }
        }
    }

    public void setItems(List<Object> dlstack) {
        // The list is stored as given and no change is notified here; callers either follow with
        // notifyDataSetChanged or set it before attaching the adapter.
        items = dlstack;

        // determine if we have a single section
        int total = 0;
        for (Object item : items) {
            if (item instanceof Route) {
                total++;
            }
        }
        // Exactly one heading means the list holds a single route, which changes how
        // onBindViewHolder decides whether a download row is last.
        hasSingleSection = total == 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Download) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                DownloadViewHolder dlHolder = (DownloadViewHolder) holder;
                Object entry = items.get(position);
                boolean isLast;
                // With one section, photo downloads and the final row count as last. With several,
                // a row is last only when a Route heading follows: for [RouteA, dl1, dl2, RouteB,
                // dl3], dl2 at position 2 sees RouteB at 3 and gets true, while dl1 gets false.
                if (hasSingleSection) {
                    boolean isAux = (entry instanceof Download) && ((Download) entry).isPhotos();
                    if (isAux) {
                        isLast = true;
                    } else {
                        isLast = position == items.size() - 1;
                    }
                } else {
                    // otherwise, check if next item is a heading
                    isLast = (items.size() > position + 1) && (items.get(position + 1) instanceof Route);
                }
                dlHolder.bind((Download) entry, isLast);
                break;

            case 1:
                PackViewHolder packHolder = (PackViewHolder) holder;
                // Type 1 rows are cast to TrailGuideRoute, so every non-Download item in the list
                // must be one.
                TrailGuideRoute item = (TrailGuideRoute) items.get(position);
                packHolder.bind(item);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                DownloadViewHolder dlHolder = new DownloadViewHolder(new DownloadItemView(parent.getContext()));
                dlHolder.view.setController(controller);
                return dlHolder;

            case 1:
                PackViewHolder packHolder = new PackViewHolder(new DownloadHeaderView(parent.getContext()));
                packHolder.view.setController(controller);
                return packHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            for (Object o : payloads) {
                if (o instanceof Integer) {
                    // Payload 1 comes only from notifyDownloadChanged, which fires only for
                    // Download rows, so the cast holds.
                    if (1 == (int) o) {
                        // update progress item
                        DownloadViewHolder item = (DownloadViewHolder) holder;
                        item.refreshProgress();
                    }
                }
            }
        }
        // The base implementation calls the two-argument onBindViewHolder, so a full bind still
        // follows the progress refresh.
        super.onBindViewHolder(holder, position, payloads);
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public DownloadHeaderView view;

        PackViewHolder(DownloadHeaderView v) {
            super(v);
            view = v;
        }

        void bind(TrailGuideRoute pack) {
            view.bind(pack);
        }
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        public DownloadItemView view;

        DownloadViewHolder(DownloadItemView v) {
            super(v);
            view = v;
        }

        void bind(Download dl, boolean isLast) {
            view.bind(dl, isLast);
        }

        void refreshProgress() {
            view.refreshViews();
        }
    }
}
