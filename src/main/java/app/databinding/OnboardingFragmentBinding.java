/*
 * Binds the onboarding screen. inflate creates a CoordinatorLayout root and adds it to a parent
 * only on request. bind gathers the pager, the page indicator, the bottom container, the fragment
 * container and the onboarding container beneath it. An action link must also exist, and the root
 * must be a CoordinatorLayout. Callers drive the pager and indicator through the public fields and
 * reach the coordinator through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.CustomViewPager;
import com.telrerix.ui.components.PagesIndicator;

public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PagesIndicator indicator;

  @NonNull
  public final RelativeLayout onboardingContainer;

  @NonNull
  public final CustomViewPager pager;

  /**
   * actionLink and coordinator arrive with the other views but are not stored; coordinator is the
   * same object as rootView.
   */
  private OnboardingFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView actionLink,
      @NonNull LinearLayout bottomContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull PagesIndicator indicator, @NonNull CoordinatorLayout coordinator,
      @NonNull RelativeLayout onboardingContainer, @NonNull CustomViewPager pager) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.fragmentContainer = fragmentContainer;
    this.indicator = indicator;
    this.onboardingContainer = onboardingContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The action link gates construction like the others: a layout without it fails here, even
      // though the binding exposes no field for it.
      TextView actionLink = ViewBindings.findChildViewById(rootView, R.id.actionLink);
      if (actionLink == null) {
        id = R.id.actionLink;
        break missingId;
      }

      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, R.id.bottom_container);
      if (bottomContainer == null) {
        id = R.id.bottom_container;
        break missingId;
      }

      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      PagesIndicator indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }

      // This is not a lookup, so it cannot trigger the missing-id path. The cast does run before
      // the last two lookups, though, so a root of another type throws ClassCastException even
      // when onboardingContainer or pager is also missing.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      RelativeLayout onboardingContainer = ViewBindings.findChildViewById(rootView, R.id.onboardingContainer);
      if (onboardingContainer == null) {
        id = R.id.onboardingContainer;
        break missingId;
      }

      CustomViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }

      // This cast repeats the one above and cannot fail once that one has passed.
      return new OnboardingFragmentBinding((CoordinatorLayout) rootView, actionLink, bottomContainer,
          fragmentContainer, indicator, coordinator, onboardingContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
