/*
 * Binds fragment_main, whose root is a CoordinatorLayout, to typed fields for three bottom-sheet
 * scroll views, a pager, two toolbars and an included photo section. Both inflate methods end in
 * bind, which looks up each id in a fixed order, breaks out on the first absent one and throws a
 * NullPointerException naming it. The photo section is not stored as a plain view. Its view is
 * handed to DetailViewPhotosBinding.bind, and the resulting nested binding becomes the parallax
 * field, so its children are reached through that object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.common.MainToolbar;
import com.telrerix.ui.common.NavToolbar;
import com.telrerix.ui.components.CustomViewPager;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView checkinsBottomSheet;

  @NonNull
  public final NestedScrollView clusteredMarkersBottomSheet;

  @NonNull
  public final NestedScrollView detailsBottomSheet;

  @NonNull
  public final CustomViewPager mainFragmentPager;

  @NonNull
  public final MainToolbar mainToolbar;

  @NonNull
  public final NavToolbar navToolbar;

  @NonNull
  public final DetailViewPhotosBinding parallax;

  private MainFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView checkinsBottomSheet,
      @NonNull NestedScrollView clusteredMarkersBottomSheet,
      @NonNull NestedScrollView detailsBottomSheet, @NonNull CoordinatorLayout mainLayout,
      @NonNull CustomViewPager mainFragmentPager, @NonNull MainToolbar mainToolbar,
      @NonNull NavToolbar navToolbar, @NonNull DetailViewPhotosBinding parallax) {
    this.rootView = rootView;
    this.checkinsBottomSheet = checkinsBottomSheet;
    this.clusteredMarkersBottomSheet = clusteredMarkersBottomSheet;
    this.detailsBottomSheet = detailsBottomSheet;
    this.mainFragmentPager = mainFragmentPager;
    this.mainToolbar = mainToolbar;
    this.navToolbar = navToolbar;
    this.parallax = parallax;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkinsBottomSheet;
      NestedScrollView checkinsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (checkinsBottomSheet == null) {
        break missingId;
      }

      id = R.id.clusteredMarkersBottomSheet;
      NestedScrollView clusteredMarkersBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clusteredMarkersBottomSheet == null) {
        break missingId;
      }

      // The id here is details_bottomsheet, spelled differently from the field, so searching the
      // layout by the field name misses it.
      id = R.id.details_bottomsheet;
      NestedScrollView detailsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (detailsBottomSheet == null) {
        break missingId;
      }

      // The root is treated as the main layout, so bind assumes a CoordinatorLayout root; any
      // other type throws ClassCastException before the remaining lookups run.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.mainFragmentPager;
      CustomViewPager mainFragmentPager = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentPager == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      MainToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.navToolbar;
      NavToolbar navToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navToolbar == null) {
        break missingId;
      }

      id = R.id.parallax;
      // The included section is fetched as a plain View because only its presence is checked here;
      // its typed children are resolved by the nested bind call below.
      View parallax = ViewBindings.findChildViewById(rootView, id);
      if (parallax == null) {
        break missingId;
      }
      // This call runs only after the null check above, so the nested bind always gets a non-null
      // view. Any exception thrown inside it propagates from here and skips the missing-id message
      // below.
      DetailViewPhotosBinding binding_parallax = DetailViewPhotosBinding.bind(parallax);

      return new MainFragmentBinding((CoordinatorLayout) rootView, checkinsBottomSheet,
          clusteredMarkersBottomSheet, detailsBottomSheet, mainLayout, mainFragmentPager,
          mainToolbar, navToolbar, binding_parallax);
    }
    // Reached only by a break, with id holding the first lookup that returned null;
    // getResourceName converts it to a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
