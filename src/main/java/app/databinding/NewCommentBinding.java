/*
 * Binds new_comment_layout, a LinearLayout with a header, an EditText for the comment, and add and
 * cancel buttons. Only the three-argument inflate exists, so callers always choose a parent and
 * whether to attach. inflate builds the tree, and bind then resolves the four children by id,
 * failing on the first one that is absent.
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

public final class NewCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText commentEditBox;

  @NonNull
  public final TextView newCommentHeader;

  private NewCommentBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
      @NonNull Button cancelButton, @NonNull EditText commentEditBox,
      @NonNull TextView newCommentHeader) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.commentEditBox = commentEditBox;
    this.newCommentHeader = newCommentHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. Attachment happens through addView below, so bind
    // gets the new LinearLayout itself and not the parent it was added to.
    View root = inflater.inflate(R.layout.new_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Example: if add_button is found but cancel_button is not, id still holds R.id.cancel_button
    // when the break runs. The exception then names cancel_button, and comment_edit_box is never
    // looked up.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.comment_edit_box;
      EditText commentEditBox = ViewBindings.findChildViewById(rootView, id);
      if (commentEditBox == null) {
        break missingId;
      }

      id = R.id.new_comment_header;
      TextView newCommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (newCommentHeader == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new NewCommentBinding((LinearLayout) rootView, addButton, cancelButton, commentEditBox,
          newCommentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
