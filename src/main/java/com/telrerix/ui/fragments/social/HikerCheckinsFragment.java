/*
 * Shows one hiker's check-ins in pages of five, with a load-more button that reveals five more
 * each time. The hiker passed in the arguments is swapped for the instance in the repository's
 * current hikers snapshot, and then the check-ins are observed once per view. When they arrive, a
 * fresh adapter is set up and given a copy of the first shown range. showMore grows that range,
 * and updateMoreButton hides the button once everything is shown.
 */
package com.telrerix.ui.fragments.social;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.HikerCheckinsBinding;
import app.di.AppContainer;
import app.social.CheckinList;
import app.social.SocialManager;
import app.social.UserKeyedList;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.ui.fragments.social.checkins.CheckinAdapter;
import com.telrerix.ui.fragments.social.checkins.CompactCheckinItemView;

import base.MainControllerFragment;

import java.util.List;

import org.parceler.Parcels;

public class HikerCheckinsFragment extends MainControllerFragment {

    private HikerCheckinsBinding binding;

    private UserHiker hiker;
    private CheckinList checkins;
    private CheckinAdapter adapter;
    /**
     * Number of check-ins currently handed to the adapter, kept between zero and checkins.size().
     */
    private int shownCount;

    private SocialManager repository;

    private SocialActions actions;

    public HikerCheckinsFragment() {
        setLayoutResource(R.layout.fragment_hiker_checkins);

        repository = AppContainer.getInstance().getSocialManager();
    }

    public static HikerCheckinsFragment newInstance(UserHiker hikerUserId) {
        HikerCheckinsFragment instance = new HikerCheckinsFragment();
        Bundle args = new Bundle();
        // The key must match the one read in bindViews. The whole UserHiker is wrapped, not only
        // its id.
        args.putParcelable("hikerUserId", Parcels.wrap(hikerUserId));
        instance.setArguments(args);
        return instance;
    }

    private void updateMoreButton() {
        // The button and its title are hidden together when nothing has loaded or every check-in
        // is shown. With 12 check-ins the button stays visible at 5 and 10 and disappears at 12.
        if (checkins == null || shownCount >= checkins.size()) {
            binding.loadMoreButton.setVisibility(View.GONE);
            binding.loadMoreButtonTitle.setVisibility(View.GONE);
        } else {
            binding.loadMoreButton.setVisibility(View.VISIBLE);
            binding.loadMoreButtonTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HikerCheckinsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container) {
        actions = new SocialActions(this);

        Bundle args = getArguments();
        Parcelable parcelable = args.getParcelable("hikerUserId");
        hiker = (UserHiker) Parcels.unwrap(parcelable);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.listView.setLayoutManager(layoutManager);

        binding.loadMoreButton.setOnClickListener((view) -> onShowMoreClicked(view));

        // Use the hiker instance from the current snapshot
        UserKeyedList hikers = repository.getHikersSnapshot();
        // Looked up by user id in the snapshot, so later code works with the repository's instance
        // rather than the unparcelled copy.
        hiker = (UserHiker) hikers.getByUserId(hiker.getUserId());
        loadCheckins();
    }

    private void onCheckinsLoaded(CheckinList checkins) {
        this.checkins = checkins;
        // Starts at one page of five, clamped to the list size. A list of 3 shows 3, and an empty
        // list shows none and hides the button.
        shownCount = 5;

        if (checkins.size() < shownCount) {
            shownCount = this.checkins.size();
        }

        // Runs again on each delivery from the live data, which resets the screen to the first
        // page with a new adapter.
        adapter = new CheckinAdapter(CompactCheckinItemView::new, hiker);
        adapter.setSocialController(actions);
        binding.listView.setAdapter(adapter);

        List<Checkin> subList = this.checkins.subList(0, shownCount);
        // Copy the shown range into a separate list
        CheckinList shownCheckins = new CheckinList(subList);
        adapter.setCheckins(shownCheckins);

        updateMoreButton();
    }

    private void onShowMoreClicked(View view) {
        showMore();
    }

    private void loadCheckins() {
        UserKeyedList hikers = repository.getHikersSnapshot();
        hiker = (UserHiker) hikers.getByUserId(hiker.getUserId());

        // Observes once per view: the stored result is dropped with the view. Using the view
        // lifecycle owner stops delivery once the view is destroyed.
        if (checkins == null) {
            repository.getCheckinsForUserLive(hiker).observe(
                    getViewLifecycleOwner(), (checkins -> onCheckinsLoaded(checkins)));
        }
    }

    private void showMore() {
        if (checkins != null && shownCount < checkins.size()) {
            // Adds one page of five and clamps to the end, so with 12 check-ins the count goes 5,
            // 10, 12. The outer check makes clicks after everything is shown do nothing.
            shownCount += 5;

            if (checkins.size() < shownCount) {
                shownCount = checkins.size();
            }
            List<Checkin> subList = checkins.subList(0, shownCount);
            // Copy the shown range into a separate list
            CheckinList shownCheckins = new CheckinList(subList);
            adapter.setCheckins(shownCheckins);

            updateMoreButton();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Clearing checkins lets loadCheckins observe again when the view is recreated, and
        // updateMoreButton treats it as nothing loaded.
        checkins = null;
    }
}
