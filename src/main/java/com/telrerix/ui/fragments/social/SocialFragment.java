/*
 * Social hub screen: shows hiker and follower counts, badges for pending received invites and
 * requests, and a checkin feed, and routes to the list, search and add screens. A SocialActions
 * presenter is created once per fragment instance and supplies the SocialManager. It is registered
 * in bindViews, unregistered in onDestroyView and re-hosted in onResume. onDataChanged is the
 * common refresh path, run on bind, on resume, after a successful pull-to-refresh and as the
 * ProfileChangeListener callback. Arguments can ask for the hikers or followers list to open right
 * after binding.
 */
package com.telrerix.ui.fragments.social;

import app.social.CheckinList;
import app.social.PendingRelList;
import app.social.SocialManager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrerix.R;
import base.MainControllerFragment;
import com.telrerix.ui.fragments.social.checkins.CheckinAdapter;
import com.telrerix.ui.fragments.social.checkins.LastCheckinItemView;
import com.telrerix.ui.fragments.social.checkins.NewCheckinFragment;

import app.databinding.SocialBinding;
import app.account.StatusResult;
import app.util.NetworkUtils;
import app.dialog.DialogUtils;
import badge.BadgeView;

import java.util.ArrayList;

public class SocialFragment extends MainControllerFragment implements SwipeRefreshLayout.OnRefreshListener, ProfileChangeListener {

    private SocialBinding binding;

    private SocialActions socialPresenter;

    private CheckinAdapter feedAdapter;

    private BadgeView hikersBadge;
    private BadgeView followersBadge;

    private void setOverflowIconAddUser() {
        getToolbarController().getToolbar().setOverflowIcon(getResources().getDrawable(R.drawable.ic_add_user_white));
    }

    /**
     * Stops the spinner in both cases; a failure shows its description, while a success re-reads
     * all counts and the feed through onDataChanged.
     */
    private void onRefreshResult(StatusResult status) {
        binding.refreshLayout.setRefreshing(false);
        if (!status.isCompleted()) {
            DialogUtils.showMessage(getContext(), status.getDescription());
        } else {
            onDataChanged();
        }
    }

    private void onInviteClicked(View view) {
        openSearch();
    }

    private void onHikersClicked(View view) {
        openHikersList();
    }

    private void onFollowersClicked(View view) {
        openFollowersList();
    }

    public SocialFragment() {
        setLayoutResource(R.layout.fragment_social);
    }

    /**
     * A non-empty list shows the feed; an empty one shows the empty state, using message 2 when at
     * least one hiker is followed and message 1 otherwise. The adapter receives the list either
     * way.
     */
    private void showFeed(int hikerCount, CheckinList checkinList) {
        if (checkinList.size() > 0) {
            binding.emptyStateLayout.setVisibility(View.GONE);
            binding.feedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
            binding.feedLayout.setVisibility(View.GONE);

            if (hikerCount > 0) {
                binding.emptyStateMessage.setText(getString(R.string.empty_checkin_feed_message_2, getString(R.string.hikers)));
            } else {
                binding.emptyStateMessage.setText(getString(R.string.empty_checkin_feed_message_1, getString(R.string.hikers)));
            }
        }

        feedAdapter.setCheckins(checkinList);
    }

    public static SocialFragment newInstance() {
        SocialFragment rv = new SocialFragment();

        Bundle args = new Bundle();
        rv.setArguments(args);

        return rv;
    }

    /**
     * Sets the "openFollowers" flag that bindViews reads on first bind.
     */
    public static SocialFragment newFollowersInstance() {
        SocialFragment rv = new SocialFragment();

        Bundle args = new Bundle();
        args.putBoolean("openFollowers", true);
        rv.setArguments(args);

        return rv;
    }

    /**
     * Sets the "openHikers" flag; bindViews checks it before "openFollowers".
     */
    public static SocialFragment newHikersInstance() {
        SocialFragment rv = new SocialFragment();

        Bundle args = new Bundle();
        args.putBoolean("openHikers", true);
        rv.setArguments(args);

        return rv;
    }

    private void setOverflowIconMore() {
        getToolbarController().getToolbar().setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_overflow_light));
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.social_experimental);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
        setOverflowIconAddUser();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SocialBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    /**
     * Adds two items with ids 0 and 1 in groups 0 and 1; onMenuItemSelected dispatches on these
     * ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        item = menu.add(0, 0, 0, R.string.follow_a_hiker);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        item = menu.add(1, 1, 0, R.string.new_invitation);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    /**
     * Both ids push a user-list fragment hosted by the same presenter; any other id is left
     * unhandled by returning false.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            BaseUserListFragment fragment = new NewFollowingFragment();
            fragment.setHost(socialPresenter);
            getNavigator().push(fragment);
            return true;
        } else if (item.getItemId() == 1) {
            BaseUserListFragment fragment = new NewInviteFragment();
            fragment.setHost(socialPresenter);
            getNavigator().push(fragment);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        hikersBadge = new BadgeView(getContext());
        followersBadge = new BadgeView(getContext());

        // The presenter outlives view recreation, so the argument-driven list opening happens only
        // on the first bind, not when coming back to this screen.
        if (socialPresenter == null) {
            socialPresenter = new SocialActions(this);

            if (getArguments() != null) {
                if (getArguments().getBoolean("openHikers", false)) {
                    // Posted so the push runs after the current bind pass completes.
                    getContentView().post(this::openHikersList);
                } else if (getArguments().getBoolean("openFollowers", false)) {
                    getContentView().post(this::openFollowersList);
                }
            }
        }
        // Paired with unregister in onDestroyView; runs on every bind, including binds that reuse
        // the presenter.
        socialPresenter.register();

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.feedListView.setLayoutManager(layoutManager);

        onDataChanged();

        binding.sendCheckin.setOnClickListener(this::onInviteClicked);
        binding.hikersView.setOnClickListener(this::onHikersClicked);
        binding.followersView.setOnClickListener(this::onFollowersClicked);
    }

    @Override
    public void onDestroyView() {
        if (socialPresenter != null) {
            socialPresenter.unregister();
        }

        // Undoes the home button and hidden main nav set in setupToolbar.
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);

        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Swaps in the generic overflow icon on leaving, since setupToolbar set the add-user icon.
        setOverflowIconMore();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once and no request is made.
        if (!NetworkUtils.isConnected(getContext())) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }

        socialPresenter.getRepository().refreshAllLive().observe(this, this::onRefreshResult);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-points the presenter at this fragment on each resume, after screens pushed on top may
        // have used it.
        socialPresenter.setHost(this);
        onDataChanged();
    }

    void openSearch() {
        NewCheckinFragment fragment = NewCheckinFragment.create(getContext(), getMainController());
        // create may return null, in which case nothing is pushed.
        if (fragment != null) {
            getNavigator().push(fragment);
        }
    }

    public void openFollowersList() {
        // Skips the push when a FollowersFragment is already in the navigator, so the argument
        // path and a tap cannot stack two of them.
        if (!getNavigator().containsFragment(FollowersFragment.class)) {
            SocialListFragment fragment = new FollowersFragment();
            fragment.setActions(socialPresenter);
            getNavigator().push(fragment);
        }
    }

    @Override
    public void onDataChanged() {
        SocialManager user = socialPresenter.getRepository();

        int hikersCount = user.getHikersSnapshot().size();
        binding.nHikers.setText(
                getResources().getQuantityString(R.plurals.sp_hikers, hikersCount, hikersCount)
        );
        binding.hikersCounterView.setText(Integer.toString(hikersCount));
        // The label is changed only when there is at least one hiker; with zero it keeps its
        // current text.
        if (hikersCount > 0) {
            binding.viewHikersLabel.setText(R.string.view_list);
        }

        int followersCount = user.getFollowersSnapshot().size();
        binding.nFollowers.setText(
                getResources().getQuantityString(R.plurals.sp_followers, followersCount, followersCount)
        );
        binding.followersCounterView.setText(Integer.toString(followersCount));
        if (followersCount > 0) {
            binding.viewFollowersLabel.setText(R.string.view_list);
        }

        PendingRelList pending = user.getPendingRelations();
        ArrayList hikers = pending.getReceivedInvites().getActive();
        ArrayList followers = pending.getReceivedRequests().getActive();

        // A badge reading "+N" is pinned to the top-end corner of the counter, e.g. two pending
        // received invites show "+2"; with none the badge is hidden.
        if (hikers.size() > 0) {
            hikersBadge.attachTo(binding.hikersCounterView)
                    .setText("+" + hikers.size())
                    .setGravity(Gravity.TOP | Gravity.END)
                    .setTextSize(18.0F, true)
                    .setBadgeMargin(5.0F, true)
                    .setAnimationEnabled(false);
            hikersBadge.setVisibility(View.VISIBLE);
        } else {
            hikersBadge.setVisibility(View.GONE);
        }

        if (followers.size() > 0) {
            followersBadge.attachTo(binding.followersCounterView)
                    .setText("+" + followers.size())
                    .setGravity(Gravity.TOP | Gravity.END)
                    .setTextSize(18.0F, true)
                    .setBadgeMargin(5.0F, true)
                    .setAnimationEnabled(false);
            followersBadge.setVisibility(View.VISIBLE);
        } else {
            followersBadge.setVisibility(View.GONE);
        }

        // Created once per fragment and reused; when the view is recreated, the new RecyclerView
        // gets the existing adapter again.
        if (feedAdapter == null) {
            feedAdapter = new CheckinAdapter(LastCheckinItemView::new, null);
            feedAdapter.setSocialController(socialPresenter);
        }
        if (binding.feedListView.getAdapter() != feedAdapter) {
            binding.feedListView.setAdapter(feedAdapter);
        }

        // Each call adds an observer tied to the view lifecycle; hikersCount is captured from this
        // call and decides the empty-state message.
        user.getCheckinsLive().observe(getViewLifecycleOwner(), (CheckinList e) -> showFeed(hikersCount, e));
    }

    public void openHikersList() {
        // Same duplicate guard as openFollowersList, checked against HikersFragment.
        if (!getNavigator().containsFragment(HikersFragment.class)) {
            SocialListFragment fragment = new HikersFragment();
            fragment.setActions(socialPresenter);
            getNavigator().push(fragment);
        }
    }
}
