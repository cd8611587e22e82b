/*
 * Shows an options screen for one follower, with a switch for check-in notifications, a link that
 * removes the follower after a confirmation dialog, and a button that goes back. newInstance
 * parcels the follower into the arguments. bindViews unwraps it into the follower field and wires
 * the listeners; if it is missing, bindViews leaves the screen at once. setupToolbar, the
 * listeners and the dialog all dereference follower, so they rely on bindViews having set it.
 * Removal runs through the social manager's LiveData and returns to the previous screen once a
 * result arrives.
 */
package com.telrerix.ui.fragments.social;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserSource;

import app.account.StatusResult;
import app.databinding.FollowerOptionsBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.util.StringUtils;

import base.BaseFragment;

import org.parceler.Parcels;

public class FollowerOptionsFragment extends BaseFragment {
    /**
     * Set only in bindViews from the "User" argument; null until then.
     */
    private UserFollower follower;

    private FollowerOptionsBinding binding;

    public FollowerOptionsFragment() {
        setLayoutResource(R.layout.fragment_follower_options);
    }

    public static FollowerOptionsFragment newInstance(UserSource follower) {
        FollowerOptionsFragment fragment = new FollowerOptionsFragment();
        Bundle args = new Bundle();
        // The "User" key must match the key read back in bindViews.
        args.putParcelable("User", Parcels.wrap(follower));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupToolbar() {
        setTitle(follower.getUserInfo().getFinalName());
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FollowerOptionsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        if (getArguments() != null)
            follower = Parcels.unwrap(getArguments().getParcelable("User"));

        // Covers both absent arguments and a parcel that unwraps to null, so later code can assume
        // a follower.
        if (follower == null) {
            getNavigator().goBack();
            return;
        }

        binding.viewProfileButtonLabel.setText(
                getString(R.string.view_user_profile, follower.getUserInfo().getFinalName()));

        binding.sendNotificationsDescription.setText(getString(R.string.send_checkin_notifications_info, follower.getUserInfo().getFinalName()));
        // The listener is attached before setChecked, so if the stored value differs from the
        // layout's default, the initial setChecked fires onNotificationsToggled and sends that
        // same stored value back to the social manager.
        binding.sendNotificationsSwitcher.setOnCheckedChangeListener((compoundButton, b) -> onNotificationsToggled(compoundButton, b));
        binding.sendNotificationsSwitcher.setChecked(follower.isSendNotifications());

        binding.unfollowLink.setOnClickListener(view -> onRemoveClicked(view));
        // Despite the button's name, tapping it only goes back through closeScreen.
        binding.viewProfileButton.setOnClickListener(view -> onCloseClicked(view));
    }

    private void onNotificationsToggled(CompoundButton compoundButton, boolean b) {
        // Sends the switch's current checked state, which equals the listener's b argument, with
        // the follower to the social manager.
        AppContainer.getInstance().getSocialManager()
                .setFollowerNotifications(follower, binding.sendNotificationsSwitcher.isChecked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding with the view; any callback that touches binding after this would
        // throw a NullPointerException.
        binding = null;
    }

    private void onRemoveClicked(View view) {
        showRemoveDialog();
    }

    private void onCloseClicked(View view) {
        closeScreen();
    }

    void showRemoveDialog() {
        // Requires the fragment to be attached; a null context would throw on getString below.
        Context context = getContext();
        DialogUtils.showConfirmDialog(context, null,
                context.getString(R.string.remove_follower_confirm, follower.getUserInfo().getFinalName()),
                context.getString(R.string.remove), context.getString(R.string.cancel),
                confirmed -> onRemoveConfirmed(confirmed));
    }

    private void onRemoveConfirmed(boolean confirmed) {
        if (confirmed) {
            showProgress();
            // Observing with this fragment as lifecycle owner stops updates once it is destroyed;
            // progress is hidden in handleFollowerResult.
            AppContainer.getInstance().getSocialManager()
                    .removeRelationLive(follower, true)
                    .observe(this, result -> handleFollowerResult(result));
        }
    }

    private void handleFollowerResult(StatusResult result) {
        hideProgress();
        // An error dialog appears only when removal did not complete and a description exists; for
        // example, isCompleted false with an empty description shows nothing. In every case the
        // screen then goes back.
        if (!result.isCompleted() && !StringUtils.isNullOrEmpty(result.getDescription())) {
            DialogUtils.showError(getContext(), result.getDescription());
        }
        getNavigator().goBack();
    }

    void closeScreen() {
        getNavigator().goBack();
    }
}
