/*
 * A RecyclerView adapter for one page's list of type names that can hide one excluded type by
 * shifting positions past it. Selection state lives in the shared TypeSelectionModel, not here. A
 * click shows the type's summary as a toast when one exists, then toggles the type in the model
 * and rebinds every item.
 */
package com.telrerix.ui.fragments.custom.CustomWaypointTypesView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import interfaces.TypeSelectionModel;

public class WaypointTypesGridAdapter extends RecyclerView
   .Adapter<RecyclerView.ViewHolder>
{
   private List<String> types;
   private Context context;
   private TypeSelectionModel selectionModel;
   /**
    * Index of the excluded type within types, or -1 when there is none or when this page's list
    * does not contain it, since indexOf gives -1.
    */
   private int selectedIndex = -1;  // used for excluded item.

   WaypointTypesGridAdapter(Context context, List<String> types,
                            TypeSelectionModel selectionModel)
   {
      this.context = context;
      this.types = types;
      this.selectionModel = selectionModel;
   }

   private void onTypeClicked(WaypointTypeItemView view, View v) {
      try {
         // The summary string is looked up by name; a missing resource gives id 0, getString then
         // throws, and the catch skips the toast while the toggle below still runs.
         String resIdName = view.getType() + "_summary";
         int resId = context.getResources().getIdentifier(resIdName, "string",
            context.getPackageName());

         String text = context.getString(resId);
         Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
      }
      catch (Exception ignored) { }

      this.selectionModel.toggleSelection(view.getType());
      // Rebinds this page; the model's toggleSelection also notifies every registered grid
      // adapter.
      notifyDataSetChanged();
   }

   void setExcludedType(String excludedType) {
      if (excludedType == null)
         this.selectedIndex = -1;
      else
         this.selectedIndex = this.types.indexOf(excludedType);

      this.notifyDataSetChanged();
   }

   @Override public int getItemCount() {
      // For example, 6 types with one excluded gives 5 items.
      return this.types.size() - (this.selectedIndex == -1 ? 0 : 1);
   }

   @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                          int position)
   {
      TypeViewHolder tvh = (TypeViewHolder)holder;

      // Positions at or after the excluded index skip one: with the excluded index at 2, positions
      // 0 and 1 stay, position 2 maps to index 3 and position 4 to index 5, so index 2 is never
      // shown.
      if (this.selectedIndex != -1 && position >= this.selectedIndex) {
         ++position;
      }

      String type = this.types.get(position);
      tvh.bind(type, this.selectionModel.isSelected(type));
   }

   @NonNull @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                     int position)
   {
      WaypointTypeItemView view = new WaypointTypeItemView(this.context);
      // The listener reads the view's type at click time, so a reused holder reports whichever
      // type was bound last.
      view.setOnClickListener((v) -> onTypeClicked(view, v));

      return new TypeViewHolder(view);
   }

   public class TypeViewHolder extends RecyclerView.ViewHolder {
      public WaypointTypeItemView view;

      TypeViewHolder(WaypointTypeItemView view) {
         super(view);
         this.view = view;
      }

      void bind(String type, boolean selected) {
         this.view.bind(type, selected);
      }
   }
}
