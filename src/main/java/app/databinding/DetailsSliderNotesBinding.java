/*
 * Gives typed access to the views of details_slider_notes_layout: a list, a label for the empty
 * case and a note button. Callers either inflate the layout through an inflate overload, which
 * ends in bind, or pass an already inflated root to bind directly. Either way every field is
 * filled or an exception is thrown, so the fields are never null once a binding exists.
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

public final class DetailsSliderNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noNotesLabel;

  @NonNull
  public final Button noteButton;

  private DetailsSliderNotesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull TextView noNotesLabel, @NonNull Button noteButton) {
    this.rootView = rootView;
    this.list = list;
    this.noNotesLabel = noNotesLabel;
    this.noteButton = noteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsSliderNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsSliderNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root view, not the parent that inflate returns
    // when it attaches. parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.details_slider_notes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsSliderNotesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_notes_label;
      TextView noNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (noNotesLabel == null) {
        break missingId;
      }

      id = R.id.note_button;
      Button noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      return new DetailsSliderNotesBinding((LinearLayout) rootView, list, noNotesLabel, noteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
