/*
 * Supplies the type-picker pages, one per group of type names read from string-array resources,
 * and owns the set of selected types shared by every page. Each page it creates gets a
 * RecyclerView grid whose WaypointTypesGridAdapter reads and toggles selection through this
 * object's TypeSelectionModel methods. Grid adapters of the pages currently created are tracked,
 * so a toggle or a change of excluded type reaches every live page. Toggles are also reported to
 * the listener given at construction.
 */
package com.telrerix.ui.fragments.custom.CustomWaypointTypesView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.telrerix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import interfaces.SelectionListener;
import interfaces.TypeSelectionModel;

public class WaypointTypesPagerAdapter extends PagerAdapter implements TypeSelectionModel
{
   /**
    * Each element is a List of type names; its index is the page position.
    */
   private List<List> typeGroups;
   private LayoutInflater inflater;
   /**
    * A HashSet, so duplicate additions collapse and getSelectedTypeList has no fixed order.
    */
   private Set<String> selectedTypes = new HashSet<>();
   /**
    * Kept so that pages created later hide the same type.
    */
   private String excludedType;
   private SelectionListener listener;
   private Context context;
   private boolean multiSelectMode;
   /**
    * Added in instantiateItem and removed in destroyItem, so it holds only the adapters of pages
    * that currently exist.
    */
   private List<WaypointTypesGridAdapter> typeAdapters = new ArrayList<>();

   WaypointTypesPagerAdapter(Context context, boolean multiSelectMode,
                             SelectionListener listener)
   {
      this.context = context;
      this.multiSelectMode = multiSelectMode;
      this.listener = listener;
      this.inflater = LayoutInflater.from(context);

      String[] camping = context.getResources().getStringArray(
         R.array.custom_waypoint_types);
      this.typeGroups = new ArrayList<>(camping.length + 1);

      // The custom types group is added first, so it becomes page 0, followed by seven more groups
      // for eight pages in all.
      this.typeGroups.add(Arrays.asList(camping));

      this.addGroup(R.array.waypoint_types_water);
      this.addGroup(R.array.waypoint_types_camping);
      this.addGroup(R.array.waypoint_types_roads);
      this.addGroup(R.array.waypoint_types_others);
      this.addGroup(R.array.waypoint_types_resupply);
      this.addGroup(R.array.waypoint_types_town_amenities);
      this.addGroup(R.array.waypoint_types_transportation);
   }

   private void addGroup(@ArrayRes int arrayId) {
      String[] types = context.getResources().getStringArray(arrayId);
      typeGroups.add(Arrays.asList(types));
   }

   /**
    * True when any selected type appears in the group; an empty selection gives false.
    */
   private boolean containsSelected(List<String> types) {
      for (String type: selectedTypes) {
         if (types.contains(type)) return true;
      }

      return false;
   }

   private void notifyAdapters() {
      for (WaypointTypesGridAdapter adapter: typeAdapters) {
         adapter.notifyDataSetChanged();
      }
   }

   @Override public boolean isSelected(String type) {
      return selectedTypes.contains(type);
   }

   @Override public void toggleSelection(String type) {
      // Captured before any clearing: in single-selection mode, clicking the selected type leaves
      // nothing selected, and clicking another type replaces the selection. In multi-selection
      // mode only that type flips.
      boolean wasSelected = this.selectedTypes.contains(type);

      if (!this.multiSelectMode) {
         this.selectedTypes.clear();
      }

      if (wasSelected) {
         this.selectedTypes.remove(type);
      }
      else {
         this.selectedTypes.add(type);
      }

      if (this.listener != null)
         this.listener.onTypeSelected();

      // Rebinds every live page so that icons elsewhere reflect the new selection.
      this.notifyAdapters();
   }

   @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // instantiateItem returns the page view itself as its key, so identity comparison is enough.
      return view == o;
   }

   /**
    * Groups are scanned in page order, so a type appearing in several groups yields the lowest
    * index; -1 when nothing is selected.
    */
   int findGroupWithSelection() {
      for (int i = 0; i < this.typeGroups.size(); i++) {
         List<String> group = this.typeGroups.get(i);
         if (this.containsSelected(group)) return i;
      }

      return -1;
   }

   @Override public void destroyItem(@NonNull ViewGroup container, int position,
                                     @NonNull Object objectA)
   {
      View view = (View)objectA;
      RecyclerView rv = view.findViewById(R.id.typesRecyclerView);
      // The page's adapter is dropped from tracking so later toggles skip grids that are no longer
      // shown.
      this.typeAdapters.remove(rv.getAdapter());
      container.removeView(view);
   }

   List<String> getSelectedTypeList() {
      // A copy, so callers cannot change the selection; the excluded type is removed if it had
      // been selected.
      ArrayList<String> list = new ArrayList<>(this.selectedTypes);
      if (this.excludedType != null) list.remove(this.excludedType);

      return list;
   }

   @Override public int getCount() {
      return this.typeGroups.size();
   }

   @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container,
                                                    int position)
   {
      View view = this.inflater.inflate(R.layout.waypoint_types_paged_view_page_layout,
         container, false);
      container.addView(view);

      List<String> types = this.typeGroups.get(position);
      int count = types.size();
      // The value is passed to GridLayoutManager as its span count: more than 15 types gives 15
      // divided by 3 rounded up (20 gives 7), 5 to 15 gives 5, and fewer than 5 gives the count
      // itself (3 gives 3).
      int rows = 5;
      if (count > 15) {
         rows = count / 3;
         if (rows * 3 < count) rows++;
      }
      else if (count < 5) {
         rows =  count;
      }

      GridLayoutManager layoutManager = new GridLayoutManager(this.context, rows);
      WaypointTypesGridAdapter adapter = new WaypointTypesGridAdapter(context, types,
         this);

      // A newly created page takes the current exclusion.
      adapter.setExcludedType(this.excludedType);

      RecyclerView rv = view.findViewById(R.id.typesRecyclerView);
      rv.setNestedScrollingEnabled(false);
      rv.setLayoutManager(layoutManager);
      rv.setAdapter(adapter);

      this.typeAdapters.add(adapter);

      return view;
   }

   public void addSelectedTypes(List<String> types) {
      // Adds without clearing, without calling the listener and without notifying the grid
      // adapters.
      this.selectedTypes.addAll(types);
   }

   void setExcludedType(String excludedType) {
      // Stored for pages created later and pushed to every live grid adapter now.
      this.excludedType = excludedType;

      for (WaypointTypesGridAdapter adapter: this.typeAdapters) {
         adapter.setExcludedType(excludedType);
      }
   }

   void setMultiSelection(boolean enabled) {
      // Affects only later toggles; the current selection is kept.
      this.multiSelectMode = enabled;
   }
}
