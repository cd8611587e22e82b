/*
 * Shared onboarding dialog helpers. ensureOnline checks connectivity; when offline it shows a
 * message and returns false, so callers can stop before a network step. linkTermsOfService turns
 * part of a checkbox label into a link. That link opens showTermsDialog, which shows the terms in
 * a local web view, with one button to open the online terms and one to close the dialog.
 */
package app.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogUtils;
import logging.AppLog;
import app.util.NetworkUtils;

import com.telrerix.R;
import com.telrerix.ui.components.CheckboxWithLink;
import com.telrerix.ui.components.LocalFileWebView;

class DialogHelper {
    /**
     * Returns true when connected. Otherwise it shows the no-connection message, worded for
     * profile editing, and returns false, leaving it to the caller to abort.
     */
    public static boolean ensureOnline(Context context) {
        boolean online = NetworkUtils.isConnected(context);
        if (!online) {
            DialogUtils.showMessage(context,R.string.no_internet_connection,R.string.you_must_be_online_to_edit_your_profile);
            return false;
        }
        return true;
    }

    public static void linkTermsOfService(CheckboxWithLink chk) {
        final Context context = chk.getContext();
        String tosTitle = context.getString(R.string.terms_of_service);
        // The full label is agree_to_terms formatted with the title, and the title alone is passed
        // as the part of the label to make clickable.
        chk.setLinkText(context.getString(R.string.agree_to_terms, tosTitle), tosTitle);
        chk.setLinkClickListener(v -> onTermsLinkClicked(context,v));
    }

    private static void onTermsLinkClicked(Context context, View v) {
        showTermsDialog(context);
    }

    public static void showTermsDialog(Context context) {
        AppLog.debug("Helper","clicked bottom button");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setView(new LocalFileWebView(context, 1));
        builder.setPositiveButton(R.string.view_online, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the online terms with an ACTION_VIEW intent, so the system picks whichever
                // app handles the URL.
                String url = context.getString(R.string.terms_of_use_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
} // DialogHelper
