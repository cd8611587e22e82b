/*
 * Follow-mode user search screen built on BaseUserListFragment, supplying its layout views, a
 * direct follow action and profile navigation.
 */
package com.telrerix.ui.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.UserSource;

import app.databinding.FragmentNewFollowingBinding;
import app.databinding.LinearLayoutBinding;
import app.databinding.NameSearchBarBinding;

public class NewFollowingFragment extends BaseUserListFragment {
    private FragmentNewFollowingBinding binding3;

    public NewFollowingFragment() {
        setLayoutResource(R.layout.fragment_new_following);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.follow_a_hiker);
        super.setupToolbar();
    }

    @Override
    BindingViews createBinding() {
        // Each getter reads binding3 at call time, so the accessors work only between
        // onCreateContentView and onDestroyView.
        return new BindingViews() {

            @Override
            public LinearLayoutBinding getHeaderBinding() {
                return binding3.emptyBlock;
            }

            @Override
            public LinearLayout getSearchContainer() {
                return binding3.headerLayout;
            }

            @Override
            public RecyclerView getResultsList() {
                return binding3.listView;
            }

            @Override
            public NameSearchBarBinding getSearchBinding() {
                return binding3.searchBar;
            }
        };
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding3 = FragmentNewFollowingBinding.inflate(getLayoutInflater());
        return binding3.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup view) {
        super.bindViews(view);
    }

    @Override
    protected void performUserAction(UserSource info) {
        // Follows through the host's social actions and passes onDataChanged as the callback, so
        // the current search can be reloaded afterwards.
        getSocialActions().followUser(this, info, this::onDataChanged);
    }

    @Override
    protected void openUserPage(UserSource info) {
        getNavigator().push(PublicProfileFragment.newInstance(info, 2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy.
        binding3 = null;
    }

    @Override
    protected boolean isInviteMode() {
        // False makes the base class pass follow mode to the adapter and to the manager calls.
        return false;
    }

}
