/*
 * Binds the comments slider layout, rooted at a LinearLayout, to typed fields for its comment
 * button, comment list, empty-list label and sort spinner. Both inflate methods route to bind,
 * which checks the four ids in order and throws a NullPointerException naming the first missing
 * one. A successful bind returns a binding whose fields are all non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.details.CustomSpinner;

public final class DetailsSliderCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commentButton;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final TextView noCommentsLabel;

  @NonNull
  public final CustomSpinner spinnerSort;

  private DetailsSliderCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull Button commentButton, @NonNull RecyclerView commentList,
      @NonNull TextView noCommentsLabel, @NonNull CustomSpinner spinnerSort) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentList = commentList;
    this.noCommentsLabel = noCommentsLabel;
    this.spinnerSort = spinnerSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsSliderCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the LinearLayout gets no container layout parameters until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsSliderCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than through the inflater means bind receives the inflated
    // LinearLayout, not the parent, which matters for the cast in bind.
    View root = inflater.inflate(R.layout.details_slider_comments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsSliderCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_button;
      Button commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      // The comment list is looked up under the id list, not under a name matching its field, so
      // searching the layout by the field name will not find it.
      id = R.id.list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.no_comments_label;
      TextView noCommentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noCommentsLabel == null) {
        break missingId;
      }

      id = R.id.spinnerSort;
      CustomSpinner spinnerSort = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSort == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new DetailsSliderCommentsBinding((LinearLayout) rootView, commentButton, commentList,
          noCommentsLabel, spinnerSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
