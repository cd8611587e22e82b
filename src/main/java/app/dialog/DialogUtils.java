/*
 * Static helpers that build and show androidx AlertDialogs and short toasts. The confirm overloads
 * report the user's choice through ConfirmListener. The message and error overloads fill in
 * defaults: no title, no close listener, and resource ids turned into strings. They all funnel
 * into showMessage(Context, String, String, OnCloseListener), so one builder path produces every
 * message dialog. Each call shows its dialog at once, and the context both builds the dialog and
 * resolves string resources.
 */
package app.dialog;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs: confirmations that report yes or no, and messages with an OK button.
 */
public final class DialogUtils {

    /**
     * Receives the answer of one confirm dialog as a single boolean.
     */
    public interface ConfirmListener {
        void onResult(boolean confirmed);
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * The listener hears true for the positive button and false for the negative one, for back
     * and for a touch outside.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                         ConfirmListener listener) {
        // A button click dismisses rather than cancels the dialog, so the cancel listener covers
        // only the other ways out and the listener hears one answer per dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onResult(true))
                .setNegativeButton(negative, (dialog, which) -> listener.onResult(false))
                .setOnCancelListener(dialog -> listener.onResult(false))
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String message, String positive, ConfirmListener listener) {
        // The negative button takes the platform's localized cancel label.
        showConfirmDialog(context, title, message, positive, context.getString(android.R.string.cancel), listener);
    }

    /**
     * The listener, when given, runs once the dialog is closed, by OK or otherwise.
     */
    public static void showMessage(Context context, String title, String message, OnCloseListener listener) {
        // OK has no click listener and just closes the dialog; the dismiss listener then reports
        // the close for every way the dialog ends.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    // Null is allowed because the shorter overloads pass null.
                    if (listener != null) {
                        listener.onClose();
                    }
                })
                .show();
    }

    public static void showMessage(Context context, String title, String message) {
        showMessage(context, title, message, null);
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, null, message, null);
    }

    public static void showMessage(Context context, int messageId) {
        showMessage(context, context.getString(messageId));
    }

    public static void showMessage(Context context, int titleId, int messageId) {
        // A titleId of 0 means no title; any other id, like messageId, must name a string resource
        // or getString throws.
        showMessage(context, titleId == 0 ? null : context.getString(titleId), context.getString(messageId), null);
    }

    public static void showError(Context context, String message) {
        // Builds the same untitled dialog as showMessage(Context, String).
        showMessage(context, null, message, null);
    }

    public static void showError(Context context, int messageId) {
        showError(context, context.getString(messageId));
    }

    public static void showToast(Context context, int messageId) {
        // Toast.LENGTH_SHORT keeps the toast up for a short, platform-chosen time.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
