/*
 * Screen listing the latest hiker check-ins, narrowed to the current route for non-pro users, with
 * a back link. bindViews creates a SocialActions bound to this fragment, registers it for changes
 * and calls refresh. refresh builds the adapter on first use, reloads the check-ins and sends the
 * user back when the list is empty. onDestroyView unregisters and drops the binding and the
 * adapter, so a recreated view gets a fresh adapter on its next refresh.
 */
package com.telrerix.ui.fragments.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.SocialActions;

import app.databinding.FollowingListBinding;

import app.di.AppContainer;

import app.social.CheckinList;

import app.social.SocialManager;

import com.telrerix.ui.fragments.social.checkins.CheckinAdapter;

import app.trail.NavigationManager;

public class FollowingListFragment extends BaseListFragment
{
    private FollowingListBinding binding;

    private CheckinAdapter adapter;
    private SocialActions followingController;
    private LinearLayoutManager layoutManager;
    private SocialManager followingSource;
    private NavigationManager userPrefs;

    public FollowingListFragment()
    {
        setLayoutResource(R.layout.layout_list_following);

        AppContainer ctx = AppContainer.getInstance();
        followingSource = ctx.getSocialManager();
        userPrefs = ctx.getNavigationManager();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = FollowingListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        followingController = new SocialActions(this);

        // Declares that adapter changes do not alter the RecyclerView's own size.
        binding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.backLink.setOnClickListener(v -> onBackClicked(v));

        // now we can start listening for changes
        followingController.register();

        refresh();
    }

    private void onBackClicked(View v) {
        getController().goBack();
    }

    @Override
    public void onDestroyView() {
        // Stops listening before the view goes away, since refresh reads binding, which is nulled
        // below.
        followingController.unregister();
        super.onDestroyView();
        binding = null;
        // Clearing the adapter makes the next refresh create a new one and attach it to the new
        // RecyclerView.
        adapter = null;
    }

    @Override
    public void refresh()
    {
        // The adapter is created lazily on the first refresh, which bindViews triggers after the
        // layout manager is set.
        if (adapter == null)
        {
            adapter = new CheckinAdapter(CheckinRowView::new, null);
            adapter.setSocialController(followingController);
            binding.recyclerView.setAdapter(adapter);
        }

        // for non-pro users, only show people in the route
        CheckinList following = followingSource.getLatestHikerCheckins();
        // Pro users see every latest check-in; all other users see only those on the current
        // route.
        if (!userPrefs.isProUser())
            following = following.filterByRoute(userPrefs.getCurrentRoute());

        adapter.setCheckins(following);

        // An empty list leaves nothing to show, so the fragment asks the presenter to go back.
        if (adapter.getItemCount() == 0)
            getController().goBack();
    }
}
