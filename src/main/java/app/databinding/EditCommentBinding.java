/*
 * Binds the comment-editing layout, whose own root is a LinearLayout holding a header, an edit box
 * and edit and cancel buttons. Unlike the merged bindings, inflate creates a fresh root and
 * attaches it to parent only when asked. bind then pulls out the four children and casts the root.
 * Callers use the public fields to fill the box and wire the buttons.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Binds edit_comment_layout.
 */
public final class EditCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText commentEditBox;

  @NonNull
  public final Button editButton;

  @NonNull
  public final TextView editCommentHeader;

  private EditCommentBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText commentEditBox, @NonNull Button editButton,
      @NonNull TextView editCommentHeader) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.commentEditBox = commentEditBox;
    this.editButton = editButton;
    this.editCommentHeader = editCommentHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view yet. The add happens next, once, and only if requested.
    View root = inflater.inflate(com.telrerix.R.layout.edit_comment_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCommentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        id = R.id.cancel_button;
        break missingId;
      }

      // R and com.telrerix.R name the same class through the import, so both spellings resolve to
      // the same ids.
      EditText commentEditBox = ViewBindings.findChildViewById(rootView,
          com.telrerix.R.id.comment_edit_box);
      if (commentEditBox == null) {
        id = com.telrerix.R.id.comment_edit_box;
        break missingId;
      }

      Button editButton = ViewBindings.findChildViewById(rootView, com.telrerix.R.id.edit_button);
      if (editButton == null) {
        id = com.telrerix.R.id.edit_button;
        break missingId;
      }

      TextView editCommentHeader = ViewBindings.findChildViewById(rootView,
          com.telrerix.R.id.edit_comment_header);
      if (editCommentHeader == null) {
        id = com.telrerix.R.id.edit_comment_header;
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when
      // every child was found.
      return new EditCommentBinding((LinearLayout) rootView, cancelButton, commentEditBox,
          editButton, editCommentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
