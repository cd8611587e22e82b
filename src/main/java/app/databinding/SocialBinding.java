/*
 * Binds the social screen layout, whose root is a SwipeRefreshLayout wrapping header counters, a
 * feed list, an empty-state panel and a check-in button. inflate creates that tree and passes it
 * to bind, which looks up fourteen child views by id in order. If any is missing, bind throws
 * naming the first one not found. The refresh layout is not looked up: it is the root itself, so
 * the refreshLayout field and getRoot return the same object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class SocialBinding implements ViewBinding {
  /**
   * Root of the layout, also stored in refreshLayout; a caller can use either reference to drive
   * the pull-to-refresh indicator.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final LinearLayout feedLayout;

  @NonNull
  public final RecyclerView feedListView;

  @NonNull
  public final TextView followersCounterView;

  @NonNull
  public final LinearLayout followersView;

  @NonNull
  public final TextView hikersCounterView;

  @NonNull
  public final LinearLayout hikersView;

  @NonNull
  public final TextView nFollowers;

  @NonNull
  public final TextView nHikers;

  @NonNull
  public final Button sendCheckin;

  /**
   * This is the same instance as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView viewFollowersLabel;

  @NonNull
  public final TextView viewHikersLabel;

  /**
   * layoutHeader is checked by bind and passed in here, but only the parameters assigned below are
   * kept as fields.
   */
  private SocialBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout emptyStateLayout, @NonNull TextView emptyStateMessage,
      @NonNull LinearLayout feedLayout, @NonNull RecyclerView feedListView,
      @NonNull TextView followersCounterView, @NonNull LinearLayout followersView,
      @NonNull TextView hikersCounterView, @NonNull LinearLayout hikersView,
      @NonNull LinearLayout layoutHeader, @NonNull TextView nFollowers, @NonNull TextView nHikers,
      @NonNull Button sendCheckin, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView viewFollowersLabel, @NonNull TextView viewHikersLabel) {
    this.rootView = rootView;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.feedLayout = feedLayout;
    this.feedListView = feedListView;
    this.followersCounterView = followersCounterView;
    this.followersView = followersView;
    this.hikersCounterView = hikersCounterView;
    this.hikersView = hikersView;
    this.nFollowers = nFollowers;
    this.nHikers = nHikers;
    this.sendCheckin = sendCheckin;
    this.refreshLayout = refreshLayout;
    this.viewFollowersLabel = viewFollowersLabel;
    this.viewHikersLabel = viewHikersLabel;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, so the root gets no layout parameters from one and
    // the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent shape the layout parameters, while the
    // addView call below does the adding; that call needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the lookups decides which id the error reports. For example, with nFollowers
    // and viewHikersLabel both absent, the block exits at nFollowers, and the later lookups never
    // run.
    missingId: {
      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.feedLayout;
      LinearLayout feedLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedLayout == null) {
        break missingId;
      }

      id = R.id.feedListView;
      RecyclerView feedListView = ViewBindings.findChildViewById(rootView, id);
      if (feedListView == null) {
        break missingId;
      }

      id = R.id.followersCounterView;
      TextView followersCounterView = ViewBindings.findChildViewById(rootView, id);
      if (followersCounterView == null) {
        break missingId;
      }

      id = R.id.followersView;
      LinearLayout followersView = ViewBindings.findChildViewById(rootView, id);
      if (followersView == null) {
        break missingId;
      }

      id = R.id.hikersCounterView;
      TextView hikersCounterView = ViewBindings.findChildViewById(rootView, id);
      if (hikersCounterView == null) {
        break missingId;
      }

      id = R.id.hikersView;
      LinearLayout hikersView = ViewBindings.findChildViewById(rootView, id);
      if (hikersView == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.nFollowers;
      TextView nFollowers = ViewBindings.findChildViewById(rootView, id);
      if (nFollowers == null) {
        break missingId;
      }

      id = R.id.nHikers;
      TextView nHikers = ViewBindings.findChildViewById(rootView, id);
      if (nHikers == null) {
        break missingId;
      }

      id = R.id.sendCheckin;
      Button sendCheckin = ViewBindings.findChildViewById(rootView, id);
      if (sendCheckin == null) {
        break missingId;
      }

      // The root is taken as the refresh layout directly. If it is not a SwipeRefreshLayout, this
      // cast throws ClassCastException rather than reaching the missing-view message, because no
      // break is involved.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.viewFollowersLabel;
      TextView viewFollowersLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewFollowersLabel == null) {
        break missingId;
      }

      id = R.id.viewHikersLabel;
      TextView viewHikersLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewHikersLabel == null) {
        break missingId;
      }

      return new SocialBinding((SwipeRefreshLayout) rootView, emptyStateLayout, emptyStateMessage,
          feedLayout, feedListView, followersCounterView, followersView, hikersCounterView,
          hikersView, layoutHeader, nFollowers, nHikers, sendCheckin, refreshLayout,
          viewFollowersLabel, viewHikersLabel);
    }
    // Reached only by a break, since the block ends in a return. id then holds the lookup that
    // failed, and getResourceName turns it into package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
