/*
 * Binds the social hikers screen layout, rooted in a `SwipeRefreshLayout` that holds a
 * `NestedScrollView`, a `RecyclerView`, a pager with an indicator, and several text and layout
 * views. The two `inflate` overloads build the layout without attaching it, optionally add it to a
 * parent, then call `bind`. `bind` finds eight children by ID, stopping at the first absent one,
 * and passes the cast root twice: once as root and once as `swipeRefreshLayout`.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.PagesIndicator;
import com.telrerix.ui.components.PeekViewPager;

public final class FragmentSocialHikersBinding implements ViewBinding {
  /**
   * Private, but returned by `getRoot` typed as `SwipeRefreshLayout`, so callers need no cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final LinearLayout emptyStateView;

  @NonNull
  public final TextView listCounterTextView;

  @NonNull
  public final PagesIndicator pendingActionsIndicator;

  @NonNull
  public final PeekViewPager pendingActionsViewPager;

  @NonNull
  public final RecyclerView relationsList;

  @NonNull
  public final TextView searchPrompt;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSocialHikersBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestedScrollView contentView, @NonNull LinearLayout emptyStateView,
      @NonNull TextView listCounterTextView, @NonNull PagesIndicator pendingActionsIndicator,
      @NonNull PeekViewPager pendingActionsViewPager, @NonNull RecyclerView relationsList,
      @NonNull TextView searchPrompt, @NonNull TextView subTitleTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.emptyStateView = emptyStateView;
    this.listCounterTextView = listCounterTextView;
    this.pendingActionsIndicator = pendingActionsIndicator;
    this.pendingActionsViewPager = pendingActionsViewPager;
    this.relationsList = relationsList;
    this.searchPrompt = searchPrompt;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialHikersBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which gives a detached root inflated without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialHikersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToRoot` false returns the layout root itself, which `bind` needs;
    // attaching is left to the `addView` step.
    View root = inflater.inflate(R.layout.fragment_social_hikers, parent, false);
    if (attachToParent) {
      // Reached only when `attachToParent` is true, and a null parent then throws
      // `NullPointerException`.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialHikersBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null ends the block. With `contentView` missing,
      // the error names `contentView` whatever else is also absent.
      id = R.id.contentView;
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      LinearLayout emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.listCounterTextView;
      TextView listCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (listCounterTextView == null) {
        break missingId;
      }

      id = R.id.pendingActionsIndicator;
      PagesIndicator pendingActionsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pendingActionsIndicator == null) {
        break missingId;
      }

      id = R.id.pendingActionsViewPager;
      PeekViewPager pendingActionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pendingActionsViewPager == null) {
        break missingId;
      }

      id = R.id.relationsList;
      RecyclerView relationsList = ViewBindings.findChildViewById(rootView, id);
      if (relationsList == null) {
        break missingId;
      }

      id = R.id.searchPrompt;
      TextView searchPrompt = ViewBindings.findChildViewById(rootView, id);
      if (searchPrompt == null) {
        break missingId;
      }

      // Must be present for binding to succeed, like every other lookup in this block.
      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      // Cast rather than looked up, because `findChildViewById` searches the root's children and
      // not the root. A root of any other class throws `ClassCastException`.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentSocialHikersBinding((SwipeRefreshLayout) rootView, contentView,
          emptyStateView, listCounterTextView, pendingActionsIndicator, pendingActionsViewPager,
          relationsList, searchPrompt, subTitleTextView, swipeRefreshLayout);
    }
    // Example: `contentView` through `relationsList` are found but `searchPrompt` is missing, so
    // `id` is `R.id.searchPrompt` and the message ends with `id/searchPrompt`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
