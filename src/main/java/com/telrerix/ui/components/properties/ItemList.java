/*
 * A settings row that shows the label of the selected entry and, when tapped, opens a dialog of
 * radio buttons for choosing another. setItems must be called before the row is tapped or
 * setSelectedItemIdx is called, because both index into items. setItemsData can attach one tag
 * object to each item, matched by index. When a button is checked, the index and status text
 * update at once, and 450 ms later the dialog closes and the SelectionListener receives the index
 * and that button's tag. With no listener set, checking a button changes nothing but the radio
 * group's own state.
 */
package com.telrerix.ui.components.properties;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.settings.view.BaseSettingsItemView;

import com.telrerix.R;

import java.util.List;

public class ItemList extends BaseSettingsItemView {

    public interface SelectionListener {
        void onSelected(int selectedIndex, Object tag);
    }
    /**
     * Index into items of the current choice. It defaults to 0, so the first item is pre-checked
     * when the dialog opens unless another index has been set.
     */
    private int selectedIndex;

    private List<String> items;
    /**
     * Optional. When set, it must be at least as long as items, because each button takes
     * itemsData.get(c) as its tag.
     */
    private List<Object> itemsData;

    private SelectionListener listener;

    public ItemList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Runs 450 ms after the check. The isShowing test skips dismissing a dialog that was already
     * closed during that delay.
     */
    private void onItemChosen(Dialog dialog, RadioButton button, int idx) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setStatusText(button.getText().toString());
        listener.onSelected(idx, button.getTag());
    }
    private void onRadioChecked(Dialog dialog, RadioGroup group, int rid) {
        int childCount = group.getChildCount();
        // Finds the checked button by the id the group assigned to it. Its child position equals
        // its item index because the buttons are added in the order of items.
        for (int c = 0; c < childCount; c++) {
            RadioButton button = (RadioButton) group.getChildAt(c);
            if (button.getId() == rid) {
                if (listener != null) {
                    setSelectedItemIdx(c);
                    //dismiss in 450ms
                    int idx = c;
                    // idx copies the loop variable, which changes and so cannot be captured by the
                    // lambda.
                    postDelayed(() -> onItemChosen(dialog, button, idx), 450L);
                }
            }
        }
    }

    private void showDialog() {
        // Hook for subclasses, called before the dialog is built. It does nothing by default.
        onDialogShown();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(titleView.getText());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the AlertDialog hosts the view.
        View dialogView = inflater.inflate(R.layout.dialog_radiobuttons, null);

        dialogBuilder.setView(dialogView);
        final Dialog dialog = dialogBuilder.create();

        RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
        int padding = getResources().getDimensionPixelSize(R.dimen.settingsItemMargin);

        for (int c = 0; c < items.size(); c++) {
            RadioButton btn = new RadioButton(getContext());
            btn.setText(items.get(c));
            // The left side gets half of settingsItemMargin and the other sides get the full
            // margin.
            btn.setPadding(padding /2, padding, padding, padding);
            if (itemsData != null) {
                btn.setTag(itemsData.get(c));
            }
            radioGroup.addView(btn);
            if (selectedIndex == c) { //add child and look if index is selected
                setStatusText(btn.getText().toString());
                btn.setChecked(true);
            }
        }

        // Attached only after the loop, so pre-checking the current item does not trigger
        // onRadioChecked.
        radioGroup.setOnCheckedChangeListener((group, rid) -> onRadioChecked(dialog, group, rid));

        dialog.show();
    }

    protected void onDialogShown() {

    }

    @Override
    protected void configureLayout() {
        setLayoutId(R.layout.settings_item_list);
    }




    @Override
    public void onSelected() {
        showDialog();
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setItemsData(List<Object> itemsData) {
        this.itemsData = itemsData;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemIdx(int selectedIndex) {
        this.selectedIndex  = selectedIndex;
        // Throws if items is unset or the index is out of range.
        setStatusText(items.get(selectedIndex));
    }
}
