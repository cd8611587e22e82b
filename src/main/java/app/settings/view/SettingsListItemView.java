/*
 * Concrete settings row that inflates settings_item_list and keeps the base class's behaviour,
 * including its empty onSelected.
 */
package app.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.telrerix.R;

public class SettingsListItemView extends BaseSettingsItemView {

   public SettingsListItemView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void configureLayout() {
      setLayoutId(R.layout.settings_item_list);
   }
}
