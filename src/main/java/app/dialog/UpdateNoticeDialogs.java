/*
 * Shows a legal notice, rendered from local content, in an alert dialog with a button that opens
 * the online version. The kind value picks both the local content and the online address.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telrerix.R;
import com.telrerix.ui.components.LocalFileWebView;

import base.BaseActivity;

public class UpdateNoticeDialogs {
    public static void showNoticeDialog(Context context, final int kind, boolean isUpdate) {
        // A dialog cannot be shown for an activity that is finishing or already destroyed, so the
        // call is skipped in those cases.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (context instanceof BaseActivity && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        // Only an update notice gets a title; otherwise the dialog is just the web view and
        // buttons.
        if (isUpdate) {
            builder.setTitle(R.string.notice_of_update);
        }
        final LocalFileWebView webView = new LocalFileWebView(context, kind);
        builder.setView(webView);
        builder.setPositiveButton(R.string.view_online, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                String url = null;
                // Kind 1 maps to the terms-of-use address and kind 2 to the privacy-policy
                // address; no other kind sets one.
                switch (kind) {
                    case 1:
                        url = context.getString(R.string.terms_of_use_url);
                        break;
                    case 2:
                        url = context.getString(R.string.privacy_policy_url);
                        break;
                }
                browserIntent.setData(Uri.parse(url));
                context.startActivity(browserIntent);
            }


        });
        // The OK label sits on the negative button and only dismisses the dialog.
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
