/*
 * A general alert dialog with a title, a message and up to two buttons, built from strings stored
 * in its arguments. The resource-based factory turns ids into strings, mapping 0 to null, and
 * hands them to newInstance. onCreateDialog omits the title when it is null, falls back to the
 * platform OK label for a null positive label, and leaves out the negative button when its label
 * is null. Both listeners receive the dialog's arguments bundle.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.di.AppContainer;

public class MessageDialog extends AppDialogFragment {
    /**
     * Optional; when null, the positive button only closes the dialog.
     */
    private PositiveListener positiveListener;
    private CancelListener cancelListener;

    /**
     * Диалог
     */
    public MessageDialog() {
    }

    /**
     * Фабричный метод создания диалога.
     *
     * @param title          заголовок
     * @param message        сообщение
     * @param buttonPositive кнопка подтверждения (ok)
     * @param buttonNegative кнопка отмены (0 для отсутствия)
     * @return экземпляр диалога
     */
    public static MessageDialog newInstanceFromResources(@StringRes int title, @StringRes int message, @StringRes int buttonPositive, @StringRes int buttonNegative) {
        // Resolves the strings with the context from the container rather than the fragment's own,
        // which is not attached yet at this point.
        Context context = AppContainer.getInstance().getContext();
        return MessageDialog.newInstance(
                title != 0 ? context.getString(title) : null,
                message != 0 ? context.getString(message) : null,
                buttonPositive != 0 ? context.getString(buttonPositive) : null,
                buttonNegative != 0 ? context.getString(buttonNegative) : null
        );
    }

    /**
     * Фабричный метод создания диалога.
     *
     * @param title          заголовок
     * @param message        сообщение
     * @param buttonPositive кнопка подтверждения (ok)
     * @param buttonNegative кнопка отмены (null для отсутствия)
     * @return экземпляр диалога
     */
    public static MessageDialog newInstance(String title, String message, String buttonPositive, String buttonNegative) {
        MessageDialog frag = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // A null label is stored as null and read back as null, which selects the default or
        // missing button below.
        args.putString("buttonPos", buttonPositive);
        args.putString("buttonNeg", buttonNegative);
        frag.setArguments(args);
        return frag;
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (positiveListener != null) {
            // Passes the bundle returned by getArguments, the one built in newInstance.
            positiveListener.onConfirmed(this.getArguments());
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (cancelListener != null) {
            cancelListener.onCancelled(this.getArguments());
            // Cleared after one call, so a later cancel event cannot notify again.
            cancelListener = null;
        }
    }

    private void styleButtons(DialogInterface dialog) {
        // getContext can be null when the fragment is detached; the buttons then keep their
        // default color.
        if (getContext() != null) {
            int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
            AlertDialog dlg = (AlertDialog) dialog;
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
    }

    public void setCancelListener(CancelListener l) {
        this.cancelListener = l;
    }

    public MessageDialog setPositiveListener(PositiveListener l) {
        this.positiveListener = l;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers back presses and touches outside; the negative button goes through
        // onNegativeClicked instead.
        if (cancelListener != null) {
            cancelListener.onCancelled(this.getArguments());
            cancelListener = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be present, so the dialog has to be created through one of the factory
        // methods.
        Bundle args = getArguments();

        String title = args.getString("title");
        String message = args.getString("message");
        String buttonPos = args.getString("buttonPos");
        String buttonNeg = args.getString("buttonNeg");

        // Inflated with a null parent because the alert dialog supplies its own container.
        View v = ((LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext(), R.style.AlertDialogTheme);
        builder.setView(v);

        if (title != null) {
            builder.setTitle(title);
        }
        TextView t = v.findViewById(R.id.message);
        // A null message leaves the text view empty.
        t.setText(message);

        // Example: newInstance(title, message, null, null) gives a single OK button and no
        // negative button.
        if (buttonPos == null) {
            buttonPos = getString(android.R.string.ok);
        }

        builder.setPositiveButton(buttonPos, (dialog, which) -> onPositiveClicked(dialog, which));

        // Being cancelable lets back presses and outside touches reach onCancel.
        setCancelable(true);
        if (buttonNeg != null) {
            builder.setNegativeButton(buttonNeg, (dialog, which) -> onNegativeClicked(dialog, which));
        }

        AlertDialog alert = builder.create();
        alert.setOnShowListener(d -> styleButtons(d));

        return alert;
    }

    /**
     * Слушающий реакцию на кнопку Ок
     */
    public interface PositiveListener {
        /**
         * Вызывается при подтверждении действия.
         */
        void onConfirmed(Bundle arguments);
    }

    /**
     * Слушающий реакцию на кнопку Отмена
     */
    public interface CancelListener {
        /**
         * Вызывается при отмене действия.
         */
        void onCancelled(Bundle arguments);
    }

}
