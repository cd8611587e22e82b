/*
 * Social list screen for the hikers the user follows, built on SocialListFragment the same way as
 * the followers screen. It supplies its own layout, maps its binding onto the SocialViews slots,
 * and feeds the base class the active received invites and the hikers snapshot. On each data
 * change it also shows a hiker count; the add action opens the new-following screen, and opening a
 * user pushes their public profile. Row actions keep the base class's empty handler.
 */
package com.telrerix.ui.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.social.UserKeyedList;
import app.social.PendingRelList;

import com.telrerix.R;
import com.telrerix.internals.model.UserSource;
import com.telrerix.ui.components.PagesIndicator;
import com.telrerix.ui.components.PeekViewPager;

import android.widget.TextView;

import app.databinding.FragmentSocialHikersBinding;

public class HikersFragment extends SocialListFragment {
    private FragmentSocialHikersBinding binding;

    public HikersFragment() {
        setLayoutResource(R.layout.fragment_social_hikers);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.hikers_i_follow);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSocialHikersBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container) {
        super.bindViews(container);
    }

    @Override
    protected SocialViews createViewBinder() {
        // The getters read binding at call time, so they serve the current view's widgets. The
        // search prompt takes the count slot, which the base class wires to the add screen.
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
        // Also marks sent requests and received invites as read, so every onDataChanged on this
        // screen has that side effect.
        return getActions().getFollowedHikers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    protected UserKeyedList getUserList() {
        return getRepository().getHikersSnapshot();
    }

    @Override
    protected void showAddDialog() {
        BaseUserListFragment fragment = new NewFollowingFragment();
        fragment.setHost(getActions());
        getNavigator().push(fragment);
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        // Counts the hikers snapshot, the same list the rows are drawn from, and passes it to the
        // plural resource, so counts such as 1 and 7 each pick their own wording.
        int followers = getRepository().getHikersSnapshot().size();
        if (followers > 0) {
            binding.listCounterTextView.setVisibility(View.VISIBLE);
            binding.listCounterTextView.setText(getResources().getQuantityString(R.plurals.n_hikers, followers, followers));
        } else {
            // INVISIBLE keeps the counter's layout space when the list is empty.
            binding.listCounterTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void openUser(UserSource user) {
        PublicProfileFragment profile = PublicProfileFragment.newInstance(user, 4);
        getNavigator().push(profile);
    }
}
