/*
 * Social list screen for the user's followers, built on SocialListFragment. It supplies the
 * followers layout, maps its binding onto the shared SocialViews slots, and feeds the base class
 * the pending follow requests and the followers snapshot, adding a follower counter on each data
 * change. The add action opens an invite screen, a row action sends a follow request back to that
 * user and then refreshes the lists, and opening a user pushes their public profile.
 */
package com.telrerix.ui.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.FragmentSocialFollowersBinding;
import app.social.PendingRelList;
import app.social.UserKeyedList;

import com.telrerix.R;
import com.telrerix.internals.model.UserSource;
import com.telrerix.ui.components.PagesIndicator;
import com.telrerix.ui.components.PeekViewPager;

public class FollowersFragment extends SocialListFragment {
    private FragmentSocialFollowersBinding binding;

    public FollowersFragment() {
        setLayoutResource(R.layout.fragment_social_followers);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.followers);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSocialFollowersBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container) {
        super.bindViews(container);
    }

    @Override
    protected SocialViews createViewBinder() {
        // Each getter reads binding when called, so the returned views belong to whichever binding
        // is current. The search prompt fills the count slot, which the base class turns into a
        // shortcut to the add screen.
        return new SocialViews() {
            @Override
            public PeekViewPager getPager() {
                return binding.pendingActionsViewPager;
            }

            @Override
            public View getEmptyView() {
                return binding.emptyStateView;
            }

            @Override
            public View getContentView() {
                return binding.contentView;
            }

            @Override
            public TextView getCountView() {
                return binding.searchPrompt;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return binding.relationsList;
            }

            @Override
            public PagesIndicator getIndicator() {
                return binding.pendingActionsIndicator;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return binding.swipeRefreshLayout;
            }
        };
    }

    @Override
    protected PendingRelList getItems() {
        // Besides returning the active received requests, this call marks the pending relations as
        // read, so that happens each time onDataChanged runs.
        return getActions().getFollowers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    protected UserKeyedList getUserList() {
        return getRepository().getFollowersSnapshot();
    }

    @Override
    protected void showAddDialog() {
        BaseUserListFragment fragment = new NewInviteFragment();
        fragment.setHost(getActions());
        getNavigator().push(fragment);
    }

    @Override
    public void onUserAction(UserSource user) {
        // onDataChanged is passed as the callback, so the counter and lists are rebuilt once the
        // request finishes, whether it succeeded or not.
        getActions().followUser(this, user, this::onDataChanged);
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        int followers = getRepository().getFollowersSnapshot().size();
        if (followers > 0) {
            binding.listCounterTextView.setVisibility(View.VISIBLE);
            binding.listCounterTextView.setText(getResources().getQuantityString(R.plurals.n_followers, followers, followers));
        } else {
            // INVISIBLE rather than GONE keeps the counter's space in the layout when there are no
            // followers.
            binding.listCounterTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void openUser(UserSource user) {
        PublicProfileFragment profile = PublicProfileFragment.newInstance(user, 3);
        getNavigator().push(profile);
    }
}
