/*
 * Lets the user rewrite an existing comment on a waypoint and returns the trimmed text together
 * with the comment object. The waypoint name travels in the arguments, while the comment object,
 * its text and the listeners are plain fields set by the caller. onCreateView fills the header and
 * text box from these and wires the save and cancel buttons.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

import app.comments.CommentBase;
import app.databinding.EditCommentBinding;

/**
 * This is the popup view that allows a user to make a comment on a waypoint
 */
public class EditCommentDialog extends DialogFragment {
    private EditCommentBinding binding;
    private String waypointName;

    private String comment;
    private SubmitListener submitListener;
    private CancelListener cancelListener;
    /**
     * Held only in a field, not in the arguments, so it must be set through setWaypoint on each
     * instance before its view is created.
     */
    private CommentBase waypoint;

    public EditCommentDialog() {
        // Required empty public constructor
    }


    public static EditCommentDialog newInstance(String waypointName) {
        EditCommentDialog frag = new EditCommentDialog();
        Bundle args = new Bundle();
        args.putString("waypoint_name", waypointName);
        frag.setArguments(args);
        return frag;
    }

    public void setWaypoint(CommentBase waypoint) {
        this.waypoint = waypoint;
        // The text is copied at this moment; the box is filled from this copy and does not re-read
        // the object.
        this.comment = waypoint.getText();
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
        // Inflated against the container without attaching it; the dialog adds the root itself.
        binding = EditCommentBinding.inflate(inflater, container, false);

        // отображаем имя точки
        binding.editCommentHeader.setText(String.format(getString(R.string.edit_your_comment_about_x), waypointName));

        // отображаем существующий комментарий
        binding.commentEditBox.setText(comment);

        // для кнопки "Сохранить"
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and keeps the dialog open. submitListener
                // must be set beforehand, because it is called without a null check.
                if (binding.commentEditBox.getText() != null &&
                        binding.commentEditBox.getText().toString().trim().length() > 0) {

                    // The same object given to setWaypoint is handed back, so the listener knows
                    // which comment to change.
                    submitListener.onCommentSubmitted(waypoint, binding.commentEditBox.getText().toString().trim());
                    dismiss();
                } else {
                    // Clearing removes any stray whitespace so the hint becomes visible.
                    binding.commentEditBox.getText().clear();
                    binding.commentEditBox.setHint(getResources().getString(R.string.enter_a_comment_or_cancel));
                }
            }
        });

        // для кнопки "Отменить"
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the optional cancel listener.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelled();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public interface SubmitListener {
        void onCommentSubmitted(CommentBase commentable, String text);
    }

    public interface CancelListener {
        void onCancelled();
    }
}
