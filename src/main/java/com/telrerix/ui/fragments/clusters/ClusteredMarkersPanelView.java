/*
 * Bottom-sheet panel showing a cluster's waypoint count in a header and its waypoints in a
 * RecyclerView. onFinishInflate wires the binding, the list and the click listeners. bind then
 * supplies the MainController and the ClusteredMarkersPanelController, whose getCluster feeds both
 * the adapter and the title. A header click asks the controller to expand the panel, and the
 * action button asks MainController to close the cluster. The controller drives the hidden flag,
 * the list height and the refreshes.
 */
package com.telrerix.ui.fragments.clusters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.databinding.ClusteredMarkersPanelBinding;

import app.ui.main.MainController;

public class ClusteredMarkersPanelView extends LinearLayout {
    private ClusteredMarkersPanelController controller;
    private MainController callback;
    private ClusteredMarkersPanelBinding binding;

    private ClusterItemsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last reported expansion, so onStateChanged updates the title only when it flips.
     */
    private boolean wasExpanded;

    /**
     * Set by the controller; while true, state changes are ignored.
     */
    private boolean hidden;

    public ClusteredMarkersPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        binding = ClusteredMarkersPanelBinding.bind(this);

        binding.header.setOnClickListener(this::onExpandClick);

        // Tells RecyclerView that item changes don't alter the list's own size, which the
        // controller sets through setListHeight.
        binding.list.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        // Hidden on small
        setExpandingAllowed(false);

        binding.actionButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Created lazily because callback is known only after bind; clearAdapter resets it so the next
     * refresh makes a new one.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new ClusterItemsAdapter(callback);
            binding.list.setAdapter(adapter);
        }
    }

    private void onExpandClick(View v) {
        controller.expandPanel();
    }

    private void onCloseClick(View v) {
        callback.closeCluster();
    }

    private void updateCountText() {
        Cluster cluster = controller.getCluster();
        if (cluster == null) {
            return;
        }
        Context context = getContext();
        // The plural string is formatted with the cluster size, such as 5 for five waypoints.
        String title = context.getString(R.string.n_waypoints, cluster.size());
        binding.titleView.setText(title);

    }

    void clearAdapter() {
        adapter = null;
        binding.list.setAdapter(null);
    }

    public void onStateChanged(int newState) {
        // Every state other than collapsed counts as expanded, including half expanded.
        boolean expanded = newState != BottomSheetBehavior.STATE_COLLAPSED;
        if (expanded == wasExpanded) {
            return;
        }
        // A hidden panel returns before recording the state, so wasExpanded keeps its old value
        // for the next comparison.
        if (hidden) {
            return;
        }
        this.wasExpanded = expanded;

        updateCountText();
    }

    void refresh() {
        ensureAdapter();
        adapter.setCluster(controller.getCluster());
        updateCountText();
        // Scrolls back to the first row so a new cluster starts at its top.
        binding.list.scrollToPosition(0);
    }

    public void bind(MainController callback, ClusteredMarkersPanelController controller) {
        this.callback = callback;
        this.controller = controller;

        binding.actionButton.setVisibility(VISIBLE);
        refresh();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only once inflation finishes, and every other method relies on the
        // binding made here.
        initViews();
    }

    public void setExpandingAllowed(boolean allow) {
        if (allow) {
            binding.swipePickerImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the handle's space, so the header height does not change.
            binding.swipePickerImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setListHeight(int middleHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.list.getLayoutParams();
        params.height = middleHeight;
        // Weight 0 lets the explicit height from the controller decide the list size, such as 720
        // px.
        params.weight = 0;
        requestLayout();
    }
}
