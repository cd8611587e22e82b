/*
 * Shows a small form for writing either a public comment or a personal note about a named
 * waypoint, and hands the trimmed text to a listener. newInstance stores the waypoint name and the
 * comment-or-note flag in the arguments; onCreate reads the name, and onCreateView picks one of
 * two layouts by the flag. Both layouts offer the same header, text box and buttons, so one set of
 * click handlers serves either. The listeners are plain fields set by the caller and are not kept
 * in the arguments.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

import app.databinding.NewCommentBinding;
import app.databinding.NewNoteBinding;

/**
 * This is the popup view that allows a user to make a comment on a waypoint
 */
public class CommentNoteDialog extends DialogFragment {
    /**
     * Only one of the two bindings is set for a given dialog, chosen by the flag; both are cleared
     * when the view is destroyed.
     */
    private NewCommentBinding commentBinding;
    private NewNoteBinding noteBinding;

    private String waypointName;
    private SubmitListener submitListener;
    private CancelListener cancelListener;

    public CommentNoteDialog() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static CommentNoteDialog newInstance(String waypointName, boolean isComment) {
        CommentNoteDialog frag = new CommentNoteDialog();
        Bundle args = new Bundle();
        args.putString("waypoint_name", waypointName);
        args.putBoolean("isComment", isComment);
        frag.setArguments(args);
        return frag;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            waypointName = args.getString("waypoint_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root;
        EditText editBox;
        Button cancelButton;
        Button addButton;

        Bundle args = getArguments();
        // The flag is read here rather than in onCreate; a missing key reads as false and selects
        // the note layout.
        boolean isComment = args.getBoolean("isComment");
        if (isComment){
            commentBinding = NewCommentBinding.inflate(inflater, container, false);

            // The string resource is a format pattern that takes the waypoint name.
            commentBinding.newCommentHeader.setText(
                    String.format(getString(R.string.add_a_comment_about_x), waypointName));

            addButton = commentBinding.addButton;
            cancelButton = commentBinding.cancelButton;
            editBox = commentBinding.commentEditBox;
            root = commentBinding.getRoot();
        } else {
            noteBinding = NewNoteBinding.inflate(inflater, container, false);

            noteBinding.newCommentHeader.setText(
                    String.format(getString(R.string.add_a_personal_note_about_x), waypointName));
            addButton = noteBinding.addButton;
            cancelButton = noteBinding.cancelButton;
            editBox = noteBinding.commentEditBox;
            root = noteBinding.getRoot();
        }

        // Copied to a final local so the anonymous click handler can capture it.
        final EditText commentEditBox = editBox;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace counts as empty. Valid text is trimmed before it is
                // passed on, and submitListener must be set by then because it is called without a
                // null check.
                if (commentEditBox.getText() != null &&
                        commentEditBox.getText().toString().trim().length() > 0) {
                    submitListener.onSubmit(commentEditBox.getText().toString().trim());
                    dismiss();
                } else {
                    // On empty input the box is cleared of stray whitespace, and the hint asks for
                    // a comment or a cancel while the dialog stays open.
                    commentEditBox.getText().clear();
                    commentEditBox.setHint(getResources().getString(R.string.enter_a_comment_or_cancel));
                }
            }
        });

        // for the cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the optional cancel listener is told.
                dismiss();
                if (cancelListener != null)
                    cancelListener.onCancelled();
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the bindings releases the view tree once it is destroyed.
        noteBinding = null;
        commentBinding = null;
    }

    public interface SubmitListener {
        void onSubmit(String text);
    }

    public interface CancelListener {
        void onCancelled();
    }
}
