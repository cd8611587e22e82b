/*
 * Abstract card for a user row that inflates its item layout into itself, shows the name, an
 * optional username subtitle and the avatar, and routes clicks to subclass hooks. A tap on the
 * whole card calls onSelectClicked, the select button calls onActionClicked, and the checkbox
 * feeds onCheckedChange; subclasses override only the hooks they need. The selected flag is kept
 * in a local field and mirrored onto the select button.
 */
package com.telrerix.ui.fragments.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserSource;
import com.squareup.picasso.Picasso;

import app.databinding.LayoutUserItemViewBinding;

import app.command.UserProfileHelper;
import app.di.AppContainer;
import app.util.DisplayUtils;
import app.util.StringUtils;

public abstract class UserCardView extends CardView {
    protected UserSource user;
    protected LayoutUserItemViewBinding binding;
    /**
     * Selection state returned by isSelected in place of the View's own state.
     */
    private boolean selected;
    /**
     * Image loader passed on for avatar loading; set it before setUser.
     */
    private Picasso picasso;

    public UserCardView(Context context) {
        super(context);
        initViews();
    }

    private void onCardClick(View view) {
        onSelectClicked();
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onCheckedChange(isChecked);
    }

    private void onSelectButtonClick(View v) {
        onActionClicked();
    }

    public void hideBadge() {
        binding.actionImageView.setVisibility(GONE);
    }

    /**
     * Runs from the constructor; subclasses that override it must call super so the binding
     * exists.
     */
    @CallSuper
    protected void initViews() {
        binding = LayoutUserItemViewBinding.inflate(LayoutInflater.from(getContext()), this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row margins of 3 dp left and right and 1 dp top and bottom, converted to pixels for the
        // RecyclerView layout params.
        int sv = DisplayUtils.dpToPx(getContext(), 1);
        int mv = DisplayUtils.dpToPx(getContext(), 3);
        params.setMargins(mv, sv, mv, sv);
        setLayoutParams(params);
        AppContainer.getInstance().getSocialManager();
        setOnClickListener(this::onCardClick);
        binding.checkbox.setOnCheckedChangeListener(this::onCheckedChanged);
        binding.selectButton.setOnClickListener(this::onSelectButtonClick);
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public UserSource getUser() {
        return user;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void showSelectButton() {
        binding.selectButton.setVisibility(VISIBLE);
    }

    public void setChecked(boolean checked) {
        binding.checkbox.setChecked(checked);
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * The resource-id overload always shows the button; the String overload below hides it for
     * null or empty text.
     */
    void setSelectButtonTitle(@StringRes int resId) {
        binding.selectButton.setText(resId);
        binding.selectButton.setVisibility(VISIBLE);
    }

    void setSelectButtonTitleColor(@ColorRes int resId) {
        binding.selectButton.setTextColor(getResources().getColor(resId));
    }

    /**
     * Updates the local flag and the select button's state without calling the View
     * implementation.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        binding.selectButton.setSelected(selected);
    }

    /**
     * Binds a user: the title is the final name, and the username appears as a subtitle only when
     * a non-empty display name differs from it. Example: display name "Ann" with username "ann42"
     * shows the subtitle "ann42", while an empty display name, or one equal to the username, hides
     * it.
     */
    @CallSuper
    public void setUser(UserSource user) {
        this.user = user;
        User info = user.getUserInfo();
        binding.titleTextView.setText(info.getFinalName());
        if (StringUtils.isNullOrEmpty(info.getDisplayName()) || info.getDisplayName().equals(info.getUserName())) {
            binding.subtitleTextView.setVisibility(GONE);
        } else {
            binding.subtitleTextView.setVisibility(VISIBLE);
            binding.subtitleTextView.setText(info.getUserName());
        }
        // Uses whatever Picasso instance was set through setPicasso.
        UserProfileHelper.loadUserImage(getContext(), picasso, info, binding.iconImageView);
    }

    protected void onCheckedChange(boolean checked) {

    }

    protected abstract void onSelectClicked();

    protected void onActionClicked() {

    }

    /**
     * Null or empty text hides the button, and any other text shows it.
     */
    void setSelectButtonTitle(String title) {
        if (StringUtils.isNullOrEmpty(title)) {
            binding.selectButton.setText(title);
            binding.selectButton.setVisibility(GONE);
        } else {
            binding.selectButton.setText(title);
            binding.selectButton.setVisibility(VISIBLE);
        }
    }
}
