/*
 * Pages through a waypoint's photos with a row of dot indicators below them. onFinishInflate looks
 * up the pager and indicator row, and bind stores the guide and waypoint and then rebuilds both
 * from the photo count in RoutesDataStorage. The current page's dot is drawn black and the others
 * white.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.di.AppContainer;
import app.download.RoutesDataStorage;
import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.WaypointBase;

import java.util.ArrayList;
import java.util.List;

public class DetailViewPhotos extends RelativeLayout {
  private Guide filter;
  private WaypointBase waypoint;

  private ViewPager pager;
  private LinearLayout indicatorContainer;
  private List<ImageView> indicators = new ArrayList<>();
  /**
   * Kept so that the next bind can remove it; without that, listeners from earlier binds would
   * pile up on the pager.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  public DetailViewPhotos(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Dots are 8dp squares with an 8dp end margin; at density 2 that is 16 px each plus a 16 px gap.
   */
  private ImageView createIndicator() {
    ImageView image = new ImageView(getContext());
    image.setImageResource(R.drawable.indicator_white);

    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
    params.setMarginEnd(width);
    params.setMargins(0, 0, width, 0);

    image.setLayoutParams(params);
    return image;
  }

  /**
   * A MyLocationWaypoint always counts as zero photos, which hides the pager and dots. With
   * photos, a new adapter is set and the view starts at page 0.
   */
  private void populatePhotos() {
    RoutesDataStorage storage = AppContainer.getInstance().getRoutesDataStorage();
    int count = 0;
    if (!(waypoint instanceof MyLocationWaypoint)) {
      count = storage.getWaypointPhotoCount(filter.getGuideId(), waypoint);
    }

    if (count > 0) {
      pager.setVisibility(View.VISIBLE);
      pager.setAdapter(new ImagePagerAdapter(getContext(), storage, filter, waypoint));
      pager.setCurrentItem(0);

      indicatorContainer.removeAllViews();
      indicators.clear();

      // Dots are added only for two or more photos, one per photo, with the first one selected.
      if (count > 1) {
        indicatorContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < count; i++) {
          ImageView indicator = createIndicator();
          indicatorContainer.addView(indicator);
          indicators.add(indicator);
        }
        selectIndicator(0);
      }

      // Each bind that has photos replaces the previous listener on the pager.
      if (pageChangeListener != null) pager.removeOnPageChangeListener(pageChangeListener);
      pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
          selectIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
      };
      pager.addOnPageChangeListener(pageChangeListener);
    } else {
      pager.setVisibility(View.GONE);
      indicatorContainer.setVisibility(View.GONE);
    }
  }

  private void selectIndicator(int position) {
    if (indicators == null) return;

    for (int i = 0; i < indicators.size(); i++) {
      indicators.get(i).setImageResource((i == position) ? R.drawable.indicator_black : R.drawable.indicator_white);
    }
  }

  /**
   * Must run after onFinishInflate, since populatePhotos uses the pager and container found there.
   */
  public void bind(Guide filter, WaypointBase waypoint) {
    this.filter = filter;
    this.waypoint = waypoint;
    populatePhotos();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.pager = findViewById(R.id.pager);
    this.indicatorContainer = findViewById(R.id.indicator_container);
  }
}
