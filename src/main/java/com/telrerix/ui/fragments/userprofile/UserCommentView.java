/*
 * Shows one of the user's comments together with the waypoint it refers to, and offers a popup
 * menu for it. bind looks up the waypoint through the profile controller the first time and stores
 * it in the item. It then fills the note, name, text and date, and dims them when the comment is
 * deleted. A tap on the row and a tap on the menu button both open the same popup. The popup hides
 * go-to when the waypoint is not on the active trip, and hides edit and delete for deleted
 * comments. The controller must be set before bind, because bind uses it at once.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.databinding.ProfileCommentItemBinding;

import app.util.UnitFormatter;

public class UserCommentView extends RelativeLayout implements PopupMenu.OnMenuItemClickListener {

    private UserProfileController controller;
    private ProfileCommentItemBinding binding;
    /**
     * Pairs the comment (owner) with its resolved waypoint (selected); set by bind.
     */
    private SocialTarget item;

    public UserCommentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        binding = ProfileCommentItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Both the row and the menu button end in showItemMenu, so either tap opens the same
        // popup.
        setOnClickListener(this::onRowClick);
        binding.menuButton.setOnClickListener(this::onMenuButtonClick);
    }

    private void onRowClick(View view) {
        showItemMenu();
    }

    private void onMenuButtonClick(View v) {
        onContextMenuRequested();
    }

    private void showItemMenu() {
        PopupMenu popup = new PopupMenu(getContext(), binding.menuButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.user_comment_context_menu);

        if (!controller.isOnActiveTrip(item.getSelected())) {
            popup.getMenu().findItem(R.id.go_to_waypoint).setVisible(false);
        }

        if (item.getOwner().isDeleted()) {
            popup.getMenu().findItem(R.id.edit_comment).setVisible(false);
            popup.getMenu().findItem(R.id.delete_comment).setVisible(false);
        }
        popup.show();
    }

    void bind(SocialTarget item) {
        this.item = item;

        // The waypoint is looked up only while none is cached, and the result is stored in the
        // item so later binds reuse it; a null result is retried on the next bind.
        if (item.getSelected() == null) {
            item.setSelected(controller.findWaypoint(item.getOwner().getWaypointId()));
        }

        // The notes are requested even when no waypoint was found.
        binding.route.setText(controller.getWaypointNotes(item.getSelected()));
        if (item.getSelected() != null) {
            binding.waypointName.setText(item.getSelected().getWaypointDisplayName());
        } else {
            // Clears the name so a reused view does not keep the previous comment's waypoint name.
            binding.waypointName.setText(null);
        }
        binding.text.setText(item.getOwner().getText());
        binding.date.setText(UnitFormatter.formatDateShort(item.getOwner().getDateWrittenDate()));

        // A deleted comment has its route, waypoint name and text drawn in the disabled colour;
        // the date keeps its colour.
        int textColor = item.getOwner().isDeleted() ? ContextCompat.getColor(getContext(), R.color.textColorDisabled) : ContextCompat.getColor(getContext(), R.color.textColorNormal);
        binding.route.setTextColor(textColor);
        binding.waypointName.setTextColor(textColor);
        binding.text.setTextColor(textColor);
    }

    void onContextMenuRequested() {
        showItemMenu();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.go_to_waypoint:
                controller.openWaypointDetails(this.item.getSelected());
                break;

            case R.id.edit_comment:
                // Edit receives both the comment and its waypoint, while delete needs only the
                // comment.
                controller.editComment(this.item.getOwner(), this.item.getSelected());
                break;

            case R.id.delete_comment:
                controller.deleteComment(this.item.getOwner());
                break;

            default:
                return false;
        }
        return true;
    }

    public void setUserProfileController(UserProfileController controller) {
        this.controller = controller;
    }
}
