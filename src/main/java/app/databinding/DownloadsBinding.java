/*
 * Binds the fragment_downloads layout to typed view fields. inflate turns the layout into a view
 * tree and hands its root to bind, which looks up each required child by id and only then builds
 * the immutable holder. A layout lacking any looked-up id makes bind throw instead of returning a
 * partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class DownloadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkForUpdateButton;

  @NonNull
  public final TextView checkUpStatusTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reloadButton;

  @NonNull
  public final LinearLayout showAllLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * each field is final and set once here.
   */
  private DownloadsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkForUpdateButton, @NonNull TextView checkUpStatusTextView,
      @NonNull RecyclerView recyclerView, @NonNull TextView reloadButton,
      @NonNull TextView showAllDescriptionTextView, @NonNull LinearLayout showAllLayout,
      @NonNull TextView showAllTitleTextView) {
    this.rootView = rootView;
    this.checkForUpdateButton = checkForUpdateButton;
    this.checkUpStatusTextView = checkUpStatusTextView;
    this.recyclerView = recyclerView;
    this.reloadButton = reloadButton;
    this.showAllLayout = showAllLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent rather
    // than the layout's root, and bind needs that root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup jumps out of this labeled block with id still holding the id that failed.
    // The checks run in this order, so only the first missing view is reported.
    missingId: {
      id = R.id.checkForUpdateButton;
      TextView checkForUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (checkForUpdateButton == null) {
        break missingId;
      }

      id = R.id.checkUpStatusTextView;
      TextView checkUpStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkUpStatusTextView == null) {
        break missingId;
      }

      // The resource id is recycler_view while the field is recyclerView, so an error message
      // shows the layout's name, not the field's.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      TextView reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.showAllDescriptionTextView;
      TextView showAllDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (showAllDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.showAllLayout;
      LinearLayout showAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAllLayout == null) {
        break missingId;
      }

      id = R.id.showAllTitleTextView;
      TextView showAllTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (showAllTitleTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new DownloadsBinding((LinearLayout) rootView, checkForUpdateButton,
          checkUpStatusTextView, recyclerView, reloadButton, showAllDescriptionTextView,
          showAllLayout, showAllTitleTextView);
    }
    // For example, if checkUpStatusTextView is absent, the first lookup passes, id becomes
    // R.id.checkUpStatusTextView, and the message ends with the name in
    // package:id/checkUpStatusTextView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
