/*
 * Binds fragment_new_checkin, a LinearLayout that holds an EditText for the message and a
 * CheckinPreviewView. Both inflate overloads end in bind, which finds the two children by id and
 * builds the binding. As a result getRoot, checkinMessage and checkinPreview all refer to views
 * from one inflated tree.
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

public final class NewCheckinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText checkinMessage;

  @NonNull
  public final CheckinPreviewView checkinPreview;

  private NewCheckinBinding(@NonNull LinearLayout rootView, @NonNull EditText checkinMessage,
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
  public static NewCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off even when attachToParent is true, so the returned
    // root is this layout rather than parent. In that case parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_new_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCheckinBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in order, checkinMessage before checkinPreview. If both are absent, the message
    // names checkinMessage, because the break happens at the first miss.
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

      return new NewCheckinBinding((LinearLayout) rootView, checkinMessage, checkinPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
