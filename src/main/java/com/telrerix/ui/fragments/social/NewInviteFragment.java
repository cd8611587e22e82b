/*
 * Invite-mode user search screen that, besides the shared search list, sends invitation requests
 * to chosen users and fetches a shareable invite link. The share button calls requestInviteLink,
 * whose LiveData result goes to onInviteLinkResult. Row actions go through performUserAction to
 * onFollowInviteResult, which also reloads the current search.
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

import app.di.AppContainer;
import app.account.StatusResult;
import app.account.TextResult;
import core.ToastUtils;
import app.dialog.DialogUtils;
import app.util.StringUtils;

import app.databinding.FragmentNewInviteBinding;
import app.databinding.LinearLayoutBinding;
import app.databinding.NameSearchBarBinding;

public class NewInviteFragment extends BaseUserListFragment {
    private FragmentNewInviteBinding binding2;

    public NewInviteFragment() {
        setLayoutResource(R.layout.fragment_new_invite);
    }

    /**
     * Shows the link text as a toast on success, otherwise shows the result's description as an
     * error.
     */
    private void onInviteLinkResult(TextResult result) {
        hideProgress();
        if (result.isCompleted())
            ToastUtils.show(getHostActivity(), result.getText());
        else
            DialogUtils.showError(getContext(), result.getDescription());
    }

    /**
     * Reloads the search before reporting the result; a failure without a description shows
     * nothing.
     */
    private void onFollowInviteResult(StatusResult result) {
        hideProgress();
        onDataChanged();
        if (result.isCompleted())
            DialogUtils.showMessage(getContext(), R.string.follow_invitation_sent);
        else if (!StringUtils.isNullOrEmpty(result.getDescription()))
            DialogUtils.showError(getContext(), result.getDescription());
    }

    private void onInviteButtonClick(View v) {
        requestInviteLink();
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.new_invitation);
        super.setupToolbar();
    }

    @Override
    BindingViews createBinding() {
        // The getters read binding2 on every call, so they are valid only while the view exists.
        return new BindingViews() {

            @Override
            public LinearLayoutBinding getHeaderBinding() {
                return binding2.emptyBlock;
            }

            @Override
            public LinearLayout getSearchContainer() {
                return binding2.headerLayout;
            }

            @Override
            public RecyclerView getResultsList() {
                return binding2.listView;
            }

            @Override
            public NameSearchBarBinding getSearchBinding() {
                return binding2.searchBar;
            }
        };
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding2 = FragmentNewInviteBinding.inflate(getLayoutInflater());
        return binding2.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup view) {
        // After the base setup, fills the subtitle with the app name and wires the share button to
        // the invite-link request.
        super.bindViews(view);
        //noinspection ConstantConditions
        binding2.subTitle.setText(getString(R.string.new_invite_subtitle, getString(R.string.app_name)));
        binding2.inviteShareButton.setOnClickListener(this::onInviteButtonClick);
    }

    @Override
    protected void performUserAction(UserSource info) {
        showProgress();
        // Sends the relation request with true and keeps progress shown until onFollowInviteResult
        // runs.
        AppContainer.getInstance().getSocialManager().sendRelationRequest(info, true).observe(this, this::onFollowInviteResult);
    }

    @Override
    protected void openUserPage(UserSource info) {
        getNavigator().push(PublicProfileFragment.newInstance(info, 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding to release the destroyed views.
        binding2 = null;
    }

    void requestInviteLink() {
        showProgress();
        // Observed with the view lifecycle owner, so the result is dropped if the view is
        // destroyed first.
        dataService.getInviteLinkLive().observe(getViewLifecycleOwner(), this::onInviteLinkResult);
    }

    @Override
    protected boolean isInviteMode() {
        // True makes the base class pass invite mode to the adapter and to the manager calls.
        return true;
    }
}
