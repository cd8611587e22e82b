/*
 * Shows store search results in a RecyclerView. filter runs GuideSearchHelper over the
 * controller's model and replaces the whole list. Every row is a GuideCardView, and a tap passes
 * that card's guide to the click listener.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

public class StoreSearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GuideList guides;
    private StoreController viewModel;
    private GuideSearchHelper searchHelper;
    private OnGuideClickListener clickListener;

    StoreSearchResultsAdapter() {

    }

    /**
     * Without a model nothing is stored and the helper stays null, so filter becomes a no-op.
     */
    void setViewModel(StoreController viewModel) {
        if (viewModel.getModel() == null) {
            return;
        }
        this.viewModel = viewModel;
        searchHelper = new GuideSearchHelper(viewModel.getModel());
    }

    void setClickListener(OnGuideClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null query clears the list. An empty query also ends with no rows, since search returns
     * null for it. Every change rebinds all rows.
     */
    void filter(String query) {
        if (searchHelper == null) {
            return;
        }
        if (query == null) {
            guides = null;
        } else {
            guides = searchHelper.search(query);
        }
        notifyDataSetChanged();
    }

    public interface OnGuideClickListener {
        void onGuideClicked(Guide guide);
    }

    public class StoreItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Reads viewModel, so rows can only be created after setViewModel has stored one.
         */
        StoreItemViewHolder(Context context) {
            super(new GuideCardView(context));
            ((GuideCardView) itemView).setController(viewModel.getSession());
            itemView.setOnClickListener(this);
        }

        private void bind(Guide guide) {
            GuideCardView view = (GuideCardView) itemView;
            view.bindGuide(guide);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener is set.
            if (clickListener != null) {
                clickListener.onGuideClicked(((GuideCardView) view).getTrailGuide());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (guides == null) return 0;
        return guides.size();
    }

    /**
     * Every row uses the same card type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Guide guide = guides.get(position);
        StoreItemViewHolder storeHolder = (StoreItemViewHolder) holder;
        storeHolder.bind(guide);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreItemViewHolder(parent.getContext());
    }
}
