/*
 * Decides, on each app open, whether to ask the user for a store rating, and shows the request.
 * shouldPromptRating keeps an open counter and an opt-in flag in the preference store.
 * showRatingDialog turns the flag off when the user agrees or touches the checkbox.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import logging.AppLog;

import com.telrerix.R;

import app.util.NetworkUtils;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import app.di.AppContainer;

public class RatingPrompt {
    public static boolean shouldPromptRating(final Context context) {
        boolean isOnline = NetworkUtils.isConnected(context);
        PreferenceStore prefs = AppContainer.getInstance().getPreferences();
        // The counter stops at 11. Example: the first eleven calls read 0 to 10 and store 1 to 11;
        // the twelfth reads 11 and may prompt.
        int appOpened = prefs.getInt("app_opened", 0);
        if (appOpened < 11) {
            prefs.putInt("app_opened", appOpened + 1);
            prefs.commit();
        }
        boolean requestRating = prefs.getBoolean("request_rating", true);
        // If the user is offline or has opted out, the counter stays at 11 and each later call
        // checks again. After a prompt it goes back to 0 and a new cycle starts.
        if (appOpened >= 11 && requestRating && isOnline) {
            showRatingDialog(context);
            prefs.putInt("app_opened", 0);
            prefs.commit();
            return true;
        }
        return false;
    }

    private static void showRatingDialog(final Context context) {
        final AppPreferences preferences = AppContainer.getInstance().getPreferences();

        @SuppressLint("InflateParams")
        final View checkBoxView = View.inflate(context, R.layout.checkbox, null);
        CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
        // Any change of the checkbox, checking or unchecking, turns the prompt off for good.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean("request_rating", false);
                preferences.commit();
            }
        });
        checkBox.setBackgroundColor(Color.WHITE);
        checkBox.setText(R.string.do_not_show_this_again);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setMessage(R.string.request_rating)
                .setCancelable(false)
                .setView(checkBoxView)
                .setPositiveButton(R.string.sure_exclamation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Agreeing also stops future prompts, before the store is opened.
                        preferences.putBoolean("request_rating", false);
                        preferences.commit();
                        String app_package_name = context.getPackageName();
                        // First tries the store app's scheme. If no activity handles it,
                        // startActivity throws and the web listing is tried instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                        // NO_HISTORY keeps the store screen off the back stack once the user
                        // leaves it; NEW_DOCUMENT opens it as a separate task in recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            AppLog.printException(e);
                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name));
                                context.startActivity(intent);
                            } catch (Exception e2) {
                                // Both failures are only logged and the user sees nothing.
                                AppLog.printException(e2);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    // Later only closes the dialog; the counter was already reset, so the prompt
                    // returns after another full cycle.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();

    }
}
