/*
 * Binds a name search bar rooted in a `RelativeLayout`, with an edit field, a reset button, an
 * action button and a progress bar. Only `bind` is offered, so callers pass an already inflated
 * bar. It looks up the four children in order and casts the root, throwing if a child is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class NameSearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final ImageButton nameBoxResetButton;

  /**
   * The element with this ID must be an `AppCompatEditText` or a subclass for the cast on
   * assignment in `bind` to succeed.
   */
  @NonNull
  public final AppCompatEditText searchBoxByName;

  @NonNull
  public final ProgressBar searchWaitProgressBar;

  private NameSearchBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton actionButton,
      @NonNull ImageButton nameBoxResetButton, @NonNull AppCompatEditText searchBoxByName,
      @NonNull ProgressBar searchWaitProgressBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.nameBoxResetButton = nameBoxResetButton;
    this.searchBoxByName = searchBoxByName;
    this.searchWaitProgressBar = searchWaitProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameSearchBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so its absence is reported even if later children are also absent.
      id = R.id.actionButton;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.nameBoxResetButton;
      ImageButton nameBoxResetButton = ViewBindings.findChildViewById(rootView, id);
      if (nameBoxResetButton == null) {
        break missingId;
      }

      id = R.id.searchBoxByName;
      AppCompatEditText searchBoxByName = ViewBindings.findChildViewById(rootView, id);
      if (searchBoxByName == null) {
        break missingId;
      }

      id = R.id.searchWaitProgressBar;
      ProgressBar searchWaitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchWaitProgressBar == null) {
        break missingId;
      }

      // A root that is not a `RelativeLayout` throws `ClassCastException`, but only after all four
      // children were found.
      return new NameSearchBarBinding((RelativeLayout) rootView, actionButton, nameBoxResetButton,
          searchBoxByName, searchWaitProgressBar);
    }
    // For example, with `actionButton` present and `nameBoxResetButton` absent, the message ends
    // with `id/nameBoxResetButton`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
