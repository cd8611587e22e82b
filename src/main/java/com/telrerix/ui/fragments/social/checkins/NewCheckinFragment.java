/*
 * A screen for writing a new check-in. create refuses to build it without a current session.
 * bindViews fills the preview card from that session and mirrors the typed message into it. The
 * send item calls submitCheckin, which sends the message and the preview's location text through
 * SocialManager and observes the result. On success, the one-time first check-in info is shown and
 * the screen goes back; a back press asks for confirmation first. setupToolbar makes the toolbar
 * modal and disables the drawer, and onDestroyView undoes both.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;

import app.databinding.NewCheckinBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.prefs.PreferenceStore;
import app.social.SocialManager;
import app.ui.main.MainController;

import base.MainControllerFragment;

import java.util.ArrayList;

public class NewCheckinFragment extends MainControllerFragment {
    private NewCheckinBinding binding;
    private SocialManager checkinService;

    public NewCheckinFragment() {
        super();
        this.setLayoutResource(R.layout.fragment_new_checkin);

        checkinService = AppContainer.getInstance().getSocialManager();
    }

    private void submitCheckin() {
        // Progress stays visible until onCheckinSent runs, and both of its branches hide it.
        showProgress();

        String message = getMessageText();
        String local = getLocationText();

        // With this fragment as the owner, the result is delivered only while the fragment is
        // started.
        checkinService.createCheckin(mainController.getCurrentSession(), message, local)
            .observe(this, this::onCheckinSent);
    }

    private void onCheckinSent(Boolean resp) {
        // A false result (nothing was stored) keeps the screen and the typed message.
        if (!resp) {
            hideProgress();
            DialogUtils.showMessage(getContext(), R.string.unknown_error);
            return;
        }
        showFirstCheckinInfo();

        hideProgress();

        // The keyboard is hidden before going back so it does not stay open over the previous
        // screen.
        binding.checkinPreview.hideKeyboard();

        getNavigator().goBack();
    }

    private void onCancelConfirmed(boolean ok) {
        if (!ok)
            return;

        getNavigator().goBack();
    }

    //region Class methods

    public static NewCheckinFragment create(Context context, MainController controller) {
        ArrayList checkinSettings = AppContainer.getInstance().getSocialManager().getHikersCopy();

        if (checkinSettings != null) {
            checkinSettings.size();
        }

        String message = null;

        // Without a current session there is nothing to bind the preview to, so an error message
        // is shown and null is returned; callers must handle null.
        if (controller.getCurrentSession() == null) {
            message = context.getString(R.string.location_info_not_available);
        }

        if (message != null) {
            DialogUtils.showMessage(context, null, message, null);
            return null; // indicate error
        }
        return new NewCheckinFragment();
    }

    //endregion

    private void showFirstCheckinInfo() {
        PreferenceStore prefs = AppContainer.getInstance().getPreferences();
        // The preference flag limits this info to the first successful check-in; the flag is
        // written and committed as soon as the message is shown.
        if (!prefs.getBoolean("first_checkin_shown", false)) {
            DialogUtils.showMessage(getContext(), R.string.first_checkin_info);
            prefs.putBoolean("first_checkin_shown", true);
            prefs.commit();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.new_checkin);
        getToolbarController().setModal(true);
        getToolbarController().setNavigationMode(2, false, false);
        getDrawerController().setEnabled(false);
    }

    //region View and menu lifecycle

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NewCheckinBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onMenuItemSelected, so the two must change together.
        MenuItem sendItem = menu.add(Menu.NONE, 1, 0, R.string.send);
        sendItem
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                submitCheckin();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; the screen is left only in onCancelConfirmed,
        // after the user confirms.
        DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.cancel_confirm), getString(R.string.yes),
                getString(R.string.no), this::onCancelConfirmed);
        return true;
    }

    @Override
    protected void bindViews(ViewGroup wrapper) {
        binding.checkinMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field's full text is read on every change, so the preview always shows the
                // whole current message.
                onMessageChanged(binding.checkinMessage.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The preview is bound from the same current session whose presence create checked.
        binding.checkinPreview.bindCheckin(mainController.getCurrentSession());
    }

    //endregion

    String getLocationText() {
        return binding.checkinPreview.getLocationMessage();
    }

    String getMessageText() {
        return binding.checkinMessage.getText().toString();
    }

    @Override
    public void onDestroyView() {
        // Restores the toolbar and bottom navigation that setupToolbar changed, before the
        // view is torn down.
        getToolbarController().setModal(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        // Clearing the binding after super lets the destroyed views be released.
        binding = null;
    }

    void onMessageChanged(String message) {
        binding.checkinPreview.setMessage(message);
    }
}
