/*
 * One grid cell showing a waypoint type's icon with its title as a tooltip; bind chooses the icon
 * drawable from the selected flag and stores the type so click handlers can read it back through
 * getType.
 */
package com.telrerix.ui.fragments.custom.CustomWaypointTypesView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TooltipCompat;

import app.core.BitmapUtils;
import app.databinding.WaypointTypeItemBinding;
import ui.MarkerIcons;

public class WaypointTypeItemView extends LinearLayout {

   private WaypointTypeItemBinding binding;
   private String type;

   public WaypointTypeItemView(Context context) {
      super(context);
      initView();
   }

   private void initView() {
      this.binding = WaypointTypeItemBinding.inflate(
         LayoutInflater.from(getContext()),
         this, true);

      // Clicks on the whole cell reach the listener the grid adapter attaches.
      this.setClickable(true);
   }

   /**
    * Called on every rebind, so a recycled cell takes the new type, icon and tooltip:
    * getIconDrawable when selected, getDesIconDrawable otherwise.
    */
   void bind(String type, boolean selected) {
      this.type = type;

      if (selected) {
         this.binding.icon.setImageDrawable(BitmapUtils.getIconDrawable(getContext(), type));
      }
      else {
         this.binding.icon.setImageDrawable(BitmapUtils.getDesIconDrawable(getContext(), type));
      }
      TooltipCompat.setTooltipText(this, MarkerIcons.getMarkerTitle(getContext(), type));
   }

   public String getType() {
      return type;
   }
}
