/*
 * Settings row that, when clicked, shows a dialog of radio buttons grouped under title headers and
 * reports the picked item to a SelectionListener. Callers set groups, items, optional item data,
 * the selected index and the listener before the row is clicked. setItemsData must follow
 * setItems, because setItems resets the data to an empty list. The preselected index counts radios
 * only, but the index passed to the listener counts every radio-group child, headers included.
 */
package app.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrerix.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceItemView extends BaseSettingsItemView {

   /**
    * The outer index is the group and parallels groups; groups needs at least items.size()
    * entries.
    */
   private List<List<String>> items;
   // User defined data associated with items (optional)
   private List<List<Object>>itemsData;
   private String[] groups;
   /**
    * Flat index over all radios across groups, starting at 0, excluding headers.
    */
   private int selectedItemIdx;
   private SelectionListener listener;

   public SingleChoiceItemView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void configureLayout() {
      setLayoutId(R.layout.settings_item_list);
   }

   @Override
   public void onSelected() {
      showDialog();
   }

   protected void onDialogShown() {
   }

   private void showDialog() {
      onDialogShown();

      Dialog dialog = new Dialog(getContext());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_radiobuttons);


      RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
      int padding = getResources().getDimensionPixelSize(R.dimen.settingsItemMargin);

      // Advances once per radio and never for headers. With groups A of two items and B of one
      // item, B's radio gets index 2 but child position 4.
      int index = 0;
      for (int itemGroupIdx = 0; itemGroupIdx < items.size(); itemGroupIdx++) {
         String groupTitle = groups[itemGroupIdx];
         TextView groupView = new TextView(getContext());
         groupView.setText(groupTitle);
         groupView.setPadding(padding / 2, padding, 0, 0);
         radioGroup.addView(groupView);

         List<String> items = this.items.get(itemGroupIdx);
         for (int itemIdx = 0; itemIdx < items.size(); itemIdx++) {
            String item = items.get(itemIdx);
            RadioButton radio = new RadioButton(getContext());
            radio.setText(item);
            radio.setPadding(padding / 2, padding, padding, padding);
            // Item data may be absent for a group
            if (itemGroupIdx < itemsData.size() && itemsData.get(itemGroupIdx) != null) {
               radio.setTag(itemsData.get(itemGroupIdx).get(itemIdx));
            }
            radioGroup.addView(radio);
            // Only the matching radio is checked; an index past the total leaves none checked.
            if (selectedItemIdx == index) {
               radio.setChecked(true);
            }
            index++;
         }
      }

      radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(dialog, group, checkedId));

      dialog.show();
   }

   /**
    * The loop position i is the child index, headers included. With no listener set, nothing
    * happens and the dialog stays open.
    */
   private void onRadioChecked(Dialog dialog, RadioGroup group, int checkedId) {
      for (int i = 0; i < group.getChildCount(); i++) {
         if (group.getChildAt(i) instanceof RadioButton) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId() == checkedId) {
               if (listener != null) {
                  int idx = i;
                  // Waits 450 ms before dismissing and reporting.
                  postDelayed(() -> onItemPicked(dialog, idx, rb), 450);
               }
            }
         }
      }
   }

   /**
    * The tag is null when no data was supplied for that radio's group.
    */
   private void onItemPicked(Dialog dialog, int idx, RadioButton item) {
      dialog.dismiss();
      listener.onSelect(idx, item.getTag());
   }


   public void setGroups(String[] groups) {
      this.groups = groups;
   }

   public void setItems(List<List<String>> items) {
      this.items = items;
      // Replaces any earlier item data with an empty list, so every group starts without data.
      itemsData = new ArrayList<>(items.size());
   }

   public void setItemsData(List<List<Object>> itemsData) {
      this.itemsData = itemsData;
   }

   public void setListener(SelectionListener listener) {
      this.listener = listener;
   }

   public void setSelectedItemIdx(int selectedItemIdx) {
      this.selectedItemIdx = selectedItemIdx;
   }

   public interface SelectionListener {
      /**
       * @param itemIdx Index of the picked child view in the radio group
       * @param itemData User defined item data associated with item
       */
      void onSelect(int itemIdx, Object itemData);
   }
}
