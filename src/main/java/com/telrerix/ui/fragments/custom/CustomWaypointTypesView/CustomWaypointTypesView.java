/*
 * A compound view that shows waypoint types in pages of a ViewPager, with a row of dots marking
 * the current page, and reports selection changes to an optional listener. init reads a
 * multi-selection attribute, builds the pager adapter wired to notifyListener and inflates its
 * layout into itself. onFinishInflate then attaches that adapter to the pager, links page changes
 * to the dots and builds one dot per page. The setters forward selection and exclusion to the
 * adapter, and the two selection setters then move the pager to the first group holding a selected
 * type.
 */
package com.telrerix.ui.fragments.custom.CustomWaypointTypesView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.telrerix.R;

import app.databinding.WaypointTypesPagerBinding;

import java.util.ArrayList;
import java.util.List;

import interfaces.SelectionListener;

public class CustomWaypointTypesView extends RelativeLayout {

   /**
    * Read at call time by notifyListener, so a listener set after construction still receives
    * selections made through the adapter; while null, notifications are dropped.
    */
   private SelectionListener listener;
   private WaypointTypesPagerAdapter pagerAdapter;

   private WaypointTypesPagerBinding binding;

   private List<ImageView> indicators = new ArrayList<>();

   public CustomWaypointTypesView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context, attrs);
   }

   /**
    * Builds one 8dp square dot with an 8dp end gap; on a display with density 2.0, applyDimension
    * gives 16.0, so size is 16 px.
    */
   private ImageView createIndicator() {
      ImageView view = new ImageView(getContext());
      view.setImageResource(R.drawable.indicator_white);

      int size = (int)TypedValue.applyDimension(
         TypedValue.COMPLEX_UNIT_DIP, 8,
         getResources().getDisplayMetrics());

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      layoutParams.setMarginEnd(size);
      layoutParams.setMargins(0, 0, size, 0);

      view.setLayoutParams(layoutParams);

      return view;
   }

   private void init(Context context, AttributeSet attrs) {
      boolean selectMultiple = false;

      if (attrs != null) {
         TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomWaypointTypesAttr);
         // Index 0 of the styleable is read as the multi-selection flag, false when the attribute
         // is absent, and the TypedArray is recycled straight after reading.
         selectMultiple = ta.getBoolean(0, false);
         ta.recycle();
      }

      // The adapter is built before inflation so that onFinishInflate can hand it to the pager.
      pagerAdapter = new WaypointTypesPagerAdapter(context, selectMultiple,
         this::notifyListener);

      this.binding = WaypointTypesPagerBinding.inflate(LayoutInflater.from(context),
         this, true);
   }

   /**
    * Clearing the container and the list first keeps exactly one dot per page even if this runs
    * again; page 0 starts highlighted.
    */
   private void rebuildIndicators() {
      this.binding.indicatorContainer.removeAllViews();
      this.indicators.clear();

      for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
         ImageView v = createIndicator();
         this.binding.indicatorContainer.addView(v);
         indicators.add(v);
      }

      updateIndicators(0);
   }

   private void notifyListener() {
      if (listener != null) listener.onTypeSelected();
   }

   private void syncPagerToSelection() {
      int idx = pagerAdapter.findGroupWithSelection();
      // When no group holds a selected type, the pager stays on its current page.
      if (idx != -1) binding.pager.setCurrentItem(idx);
   }

   private void updateIndicators(int position) {
      if (indicators == null) return;

      for (int i = 0; i < indicators.size(); i++) {
         // For example, position 2 turns the third dot black and every other dot white.
         indicators.get(i).setImageResource((i == position) ?
            R.drawable.indicator_black : R.drawable.indicator_white);
      }
   }

   public List<String> getSelectedTypes() {
      return pagerAdapter.getSelectedTypeList();
   }

   @Override protected void onFinishInflate() {
      super.onFinishInflate();

      // A limit of 30 exceeds the adapter's eight groups, so every page stays instantiated and its
      // grid adapter stays registered for selection refreshes.
      binding.pager.setOffscreenPageLimit(30);
      binding.pager.setAdapter(this.pagerAdapter);

      binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override public void onPageSelected(int position) {
            updateIndicators(position);
         }

         @Override public void onPageScrolled(int i, float v, int i1) { }
         @Override public void onPageScrollStateChanged(int state) { }
      });

      // Runs after setAdapter so that the dot count matches the adapter's page count.
      rebuildIndicators();
   }

   public void setExcludedType(String type) {
      pagerAdapter.setExcludedType(type);
   }

   public void setMultiSelectionMode(boolean multiSelect) {
      this.pagerAdapter.setMultiSelection(multiSelect);
   }

   public void setOnTypeSelectedListener(SelectionListener listener) {
      this.listener = listener;
   }

   public void setSelectedType(String selectedType) {
      // Because this toggles, passing a type that is already selected deselects it, and in
      // single-selection mode any other selection is cleared.
      pagerAdapter.toggleSelection(selectedType);
      syncPagerToSelection();
   }

   public void setSelectedTypes(List<String> types) {
      // Adds to the current set without clearing it, even in single-selection mode, and without
      // calling the listener.
      pagerAdapter.addSelectedTypes(types);
      syncPagerToSelection();
   }
}
