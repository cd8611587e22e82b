/*
 * Wraps the hiker check-ins layout, which holds a RecyclerView list and a load-more button with
 * its title. The one-argument inflate builds the layout with no parent, and the three-argument
 * form may attach it. Both end in bind, which requires all three children and throws naming the
 * first absent one.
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

public final class HikerCheckinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout loadMoreButton;

  @NonNull
  public final TextView loadMoreButtonTitle;

  private HikerCheckinsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
      @NonNull LinearLayout loadMoreButton, @NonNull TextView loadMoreButtonTitle) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadMoreButton = loadMoreButton;
    this.loadMoreButtonTitle = loadMoreButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HikerCheckinsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout attributes only take effect once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HikerCheckinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hiker_checkins, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HikerCheckinsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadMoreButton;
      LinearLayout loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.loadMoreButtonTitle;
      TextView loadMoreButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButtonTitle == null) {
        break missingId;
      }

      // The root is cast only here, after the three lookups, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new HikerCheckinsBinding((LinearLayout) rootView, listView, loadMoreButton,
          loadMoreButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
