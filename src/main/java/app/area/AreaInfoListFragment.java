/*
 * List screen for regions. On each resume it shows the regions at the latitude and longitude
 * passed to newInstance, or the current route's regions when it has no arguments, and
 * AreaController hands the loaded registry back through addRoute. Pull-to-refresh downloads fresh
 * regions when online and, once the update completes, reloads the current route's regions; a
 * failure shows its description in a dialog. The action button only resets selections in
 * MainController.
 */
package app.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrerix.R;

import app.account.StatusResult;
import base.MainControllerFragment;
import app.dialog.DialogUtils;
import app.databinding.AreaInfoBinding;
import app.index.AreaRegistry;
import app.util.NetworkUtils;

/**
 * Show alerts
 */
public class AreaInfoListFragment extends MainControllerFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private AreaInfoBinding binding;

    private AreaController controller;
    private AlertAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LiveData<StatusResult> alerts;

    /**
     * Constructor
     */
    public AreaInfoListFragment() {
        setLayoutResource(R.layout.fragment_area_info);
    }

    /**
     * Progress started by onRefresh is hidden on every result, whether the update succeeded or
     * failed.
     */
    private void showAlerts(StatusResult status) {
        hideProgress();

        if (status.isCompleted()) {
            controller.showCurrentLocation();
        } else {
            DialogUtils.showMessage(getContext(), status.getDescription());
        }
    }

    private void updateSwipeDistance() {
        if (binding != null) {
            int height = binding.recyclerView.getHeight();
            // The pull needed to trigger a refresh is 30 percent of the list height, for example
            // 300 px for a 1000 px list.
            int target = (int)(height * 0.3);
            binding.swipeRefresh.setDistanceToTriggerSync(target);
        }
    }

    private void onFabClick(View view) {
        controller.refresh();
    }

    public static AreaInfoListFragment newInstance(double lat, double lng) {
        AreaInfoListFragment fragment = new AreaInfoListFragment();

        Bundle args = new Bundle();
        args.putDouble("latitude", lat);
        args.putDouble("longitude", lng);
        fragment.setArguments(args);

        return fragment;
    }

    private void loadLocation() {
        // When arguments are present but lack these keys, both coordinates read as 0.0, because
        // Bundle.getDouble defaults to zero.
        if (getArguments() != null) {
            double lat = getArguments().getDouble("latitude");
            double lng = getArguments().getDouble("longitude");

            controller.showLocation(lat, lng);
        } else {
            controller.showCurrentLocation();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.alert_info_title);

        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);

        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = AreaInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        // A new controller tied to this fragment is built each time the views are bound.
        controller = new AreaController(this, mainController);

        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new AlertAdapter(controller);
        binding.recyclerView.setAdapter(adapter);

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Posted so it runs after layout, when the list has a measured height; before layout
        // getHeight returns 0.
        binding.recyclerView.post(()-> updateSwipeDistance());
        binding.actionButton.setOnClickListener((v)-> onFabClick(v));
    }

    @Override
    public void onDestroyView() {
        // Restores the back button and drawer that setupToolbar changed.
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);

        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the progress from showProgress stands in for it
        // until showAlerts runs.
        binding.swipeRefresh.setRefreshing(false);

        // An offline refresh ends here with a toast and starts no download.
        if (!NetworkUtils.isConnected(getContext())) {
            DialogUtils.showToast(getContext(), R.string.no_intent_message);
            return;
        }

        showProgress();
        // The owner is the fragment, not its view, so the previous refresh's observer is removed
        // first and each refresh keeps a single observer.
        if (alerts != null) {
            alerts.removeObservers(this);
        }
        alerts = controller.getAlerts();
        alerts.observe(this, data -> showAlerts(data));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLocation();
    }

    /**
     * The AreaRegistry is passed as the adapter's List of MapRegion. The notify call is needed
     * because setAlerts does not refresh the list itself.
     */
    void addRoute(AreaRegistry info) {
        adapter.setAlerts(info);
        adapter.notifyDataSetChanged();
    }
}
