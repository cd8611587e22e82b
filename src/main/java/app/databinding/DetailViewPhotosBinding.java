/*
 * Wraps an existing DetailViewPhotos view so that callers can use it as a ViewBinding. There is no
 * inflate step. bind receives the view, confirms that indicator_container and pager exist beneath
 * it, and returns a binding whose getRoot hands back that same view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telrerix.R;
import com.telrerix.ui.fragments.details.DetailViewPhotos;

public final class DetailViewPhotosBinding implements ViewBinding {
  @NonNull
  private final DetailViewPhotos rootView;

  private DetailViewPhotosBinding(@NonNull DetailViewPhotos rootView,
      @NonNull LinearLayout indicatorContainer, @NonNull ViewPager pager) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DetailViewPhotos getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailViewPhotosBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id before its null test, so a break leaves id naming the view that was not
    // found. The cast below throws ClassCastException if rootView is not a DetailViewPhotos.
    missingId: {
      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new DetailViewPhotosBinding((DetailViewPhotos) rootView, indicatorContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
