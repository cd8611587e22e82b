package com.telrerix.ui.fragments.social;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserPendingRel;
import com.squareup.picasso.Picasso;

import app.account.StatusResult;
import app.account.UserResult;
import app.databinding.SocialPendingRelationBinding;
import app.command.UserProfileHelper;
import app.dialog.DialogUtils;
import app.task.TaskStatus;
import app.util.NetworkUtils;

import base.BaseFragment;

import org.parceler.Parcels;

/**
 * Shows one pending relation, either an invite or a request, with accept and decline actions
 * passed to the listener.
 */
public class PendingRelationFragment extends BaseFragment {
    private UserPendingRel pendingRel;
    private SocialActions listener;
    private SocialPendingRelationBinding binding;
    private static Picasso picasso;

    public PendingRelationFragment() {
        setLayoutResource(R.layout.fragment_social_pending_relation);
    }

    public static PendingRelationFragment newInstance(SocialActions listener, UserPendingRel pendingRel) {
        PendingRelationFragment fragment = new PendingRelationFragment();
        Bundle args = new Bundle();
        args.putParcelable("pendingRel", Parcels.wrap(pendingRel));
        fragment.setArguments(args);

        // The listener is set directly on the instance rather than stored in the arguments.
        fragment.setListener(listener);
        return fragment;
    }


    private void setListener(SocialActions listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SocialPendingRelationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        // One Picasso for all these views, whose handler serves avatar bytes from the social
        // manager.
        if (picasso == null) {
            picasso = new Picasso.Builder(getContext().getApplicationContext())
                    .addRequestHandler(new UserAvatarRequestHandler())
                    .build();
        }

        bindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Clear state on exit, load when needed
        this.pendingRel.getUserInfo().clearMediaData();
        super.onSaveInstanceState(outState);
    }

    private void onAcceptConfirmed(boolean confirmed) {
        if (confirmed)
            listener.trackFollowRequest(pendingRel);

    }

    private void onRejectConfirmed(boolean confirmed) {
        if (confirmed) {
            listener.trackUnfollowRequest(pendingRel);
        }
    }

    void showAcceptDialog() {
        if (!NetworkUtils.isConnected(getContext())) {
            DialogUtils.showError(getContext(),
                    new UserResult(TaskStatus.StatusInternetConnectionError).getDescription());
        }
        else if (pendingRel.isReceivedInvite()) {
            listener.trackFollowRequest(pendingRel);
        } else {
            String userName = pendingRel.getUserInfo().getFinalName();
            String title = getString(R.string.accept_request_confirm_title);
            String message = getString(R.string.accept_request_confirm, userName);

            DialogUtils.showConfirmDialog(getHostActivity(),
                    title,
                    message,
                    getString(R.string.accept),
                    confirmed -> onAcceptConfirmed(confirmed));
        }
    }

    void showRejectDialog() {
        if (!NetworkUtils.isConnected(getContext())) {
            DialogUtils.showError(getContext(),
                    new UserResult(TaskStatus.StatusInternetConnectionError).getDescription());
        } else {
            String userName = pendingRel.getUserInfo().getFinalName();
            String title = getString(R.string.reject_confirm_title);
            String message;
            // The wording depends on whether this is an invite or a request.
            if (pendingRel.isReceivedInvite()) {
                message = getString(R.string.reject_invite_confirm, userName);
            } else {
                message = getString(R.string.reject_request_confirm, userName);
            }

            DialogUtils.showConfirmDialog(getHostActivity(),
                    title,
                    message,
                    getString(R.string.ok),
                    confirmed -> onRejectConfirmed(confirmed));
        }
    }

    void openProfile() {
        listener.openPendingRequest(pendingRel);
    }

    private void loadAvatar() {
        UserProfileHelper.loadUserImage(getContext(), picasso, pendingRel.getUserInfo(), binding.iconImageView);
    }

    private void onPendingStateChanged(StatusResult statusResult) {
        // The avatar loads only after the user info reload completes.
        if (statusResult.isCompleted()) {
            loadAvatar();
        }

    }

    public void bindData() {
        // Re-read from the arguments on every bind, replacing the current field value.
        pendingRel = Parcels.unwrap(getArguments().getParcelable("pendingRel"));
        User user = pendingRel.getUserInfo();

        // The theme color written as hex for the font tag.
        String color = Integer.toString(getResources().getColor(R.color.themeColor), 16);
        // The name is HTML-escaped because the title passes through Html.fromHtml, so a name like
        // "<b>" shows literally.
        String themeColor = "<font color='#" + color + "'>" + TextUtils.htmlEncode(user.getFinalName()) + "</font>";

        String title;
        if (pendingRel.isReceivedInvite()) {
            title = getContext().getString(R.string.like_to_follow, themeColor);
        } else {
            title = getContext().getString(R.string.new_request_notify_subtitle, themeColor);
        }
        binding.titleTextView.setText(Html.fromHtml(title));
        // Accept and decline appear only for a received invite or request; for other relations
        // both are hidden.
        if (pendingRel.isReceivedInvite() || pendingRel.isReceivedRequest()) {
            binding.acceptButton.setVisibility(View.VISIBLE);
            binding.declineButton.setVisibility(View.VISIBLE);
         } else {
            binding.acceptButton.setVisibility(View.GONE);
            binding.declineButton.setVisibility(View.GONE);
        }

        // onSaveInstanceState clears the media data, so after a restore the avatar cannot load
        // until the user info is fetched again.
        if (user.isMediaDataCleared()) {
            //Reload user info when its media data was cleared
            listener.getRepository()
                    .reloadUserInfo(pendingRel)
                    .observe(getViewLifecycleOwner(), statusResult -> onPendingStateChanged(statusResult));
        } else {
            loadAvatar();
        }

        binding.viewProfileButton.setOnClickListener(view -> onProfileClicked(view));
        binding.acceptButton.setOnClickListener(view -> onAcceptClicked(view));
        binding.declineButton.setOnClickListener(view -> onRejectClicked(view));

    }

    private void onProfileClicked(View view) {
        openProfile();
    }

    private void onAcceptClicked(View view) {
        showAcceptDialog();
    }

    private void onRejectClicked(View view) {
        showRejectDialog();
    }
}
