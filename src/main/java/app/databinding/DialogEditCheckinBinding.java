/*
 * Binds the check-in edit dialog: a LinearLayout root holding an EditText for the message and a
 * CheckinPreviewView. inflate builds the tree from dialog_edit_checkin and passes it to bind,
 * which requires both views before constructing the binding. The single-argument inflate leaves
 * the root unattached and without container layout params.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.checkins.CheckinPreviewView;

/**
 * Holds the views of dialog_edit_checkin: the message field and the preview it updates.
 */
public final class DialogEditCheckinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText checkinMessage;

  /**
   * An app-defined view type. The layout's view with this id must be a CheckinPreviewView, or the
   * typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CheckinPreviewView checkinPreview;

  private DialogEditCheckinBinding(@NonNull LinearLayout rootView,
      @NonNull EditText checkinMessage,
      @NonNull CheckinPreviewView checkinPreview) {
    this.rootView = rootView;
    this.checkinMessage = checkinMessage;
    this.checkinPreview = checkinPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the attach is done by addView below.
    View root = inflater.inflate(R.layout.dialog_edit_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCheckinBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // checkinMessage is checked first, so it is the one reported when both views are absent.
    missingId: {
      id = R.id.checkinMessage;
      EditText checkinMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkinMessage == null) {
        break missingId;
      }

      id = R.id.checkinPreview;
      CheckinPreviewView checkinPreview = ViewBindings.findChildViewById(rootView, id);
      if (checkinPreview == null) {
        break missingId;
      }

      // The cast requires the root of dialog_edit_checkin to be a LinearLayout.
      return new DialogEditCheckinBinding((LinearLayout) rootView, checkinMessage, checkinPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
