/*
 * Renders one tag category of the store filter as a collapsible header over a checkbox per tag, or
 * over radio buttons in a RadioGroup when the category allows only one selection. bind builds the
 * buttons from the category items, checks the tags the StoreFilter already holds, and applies its
 * collapsed state. User changes write the checked and unchecked tag values back to the filter,
 * update the header, and run the onChanged callback. The updating flag silences listeners while
 * bind sets the initial check states.
 */
package com.telrerix.ui.fragments.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrerix.R;
import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.CategoryValue;

import app.databinding.StoreTagCategoryBinding;
import app.util.DisplayUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagCategoryView extends LinearLayout {

    private SearchTagCategory category;
    private StoreFilter filterController;
    private Runnable onChanged;
    private boolean updating;
    private StoreTagCategoryBinding binding;

    public TagCategoryView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The collapsed state is read from the visibility of the tag container, not from a separate
     * field.
     */
    private boolean isCollapsed() {
        return binding.root.getVisibility() != View.VISIBLE;
    }

    private void onHeaderClick(View view) {
        toggle();
    }

    /**
     * Both lists come from the current buttons, so the filter ends up matching exactly what the
     * view shows.
     */
    private void onSelectionChanged() {

        if (updating) {
            return;
        }

        List<String> checked = getSelectedTags();
        List<String> unchecked = getUnselectedTags();
        filterController.setTags(category.getObjectId(), checked);
        filterController.removeTags(category.getObjectId(), unchecked);
        updateHeaderText(checked);

        if (onChanged != null) {
            onChanged.run();
        }
    }

    /**
     * An empty name falls back to the "others" string. Single selection appends the "selected"
     * label when any tag is checked; multiple selection appends the count, so three checked tags
     * give "Name (3)" and a null collection gives "Name (0)".
     */
    private void updateHeaderText(Collection<String> checked) {
        String name = StringUtils.isNullOrEmpty(category.getName()) ? getContext().getString(R.string.others) : category.getName();

        if (category.isSingleSelection()) {
            if (checked != null && checked.size() > 0) {
                name += " (" + getContext().getString(R.string.selected) + ")";
            }
        } else {
            name += " (" + (checked != null ? checked.size() : "0") + ")";
        }

        binding.title.setText(name);
    }

    @SuppressLint("SetTextI18n")
    void bind(SearchTagCategory category, StoreFilter filterController, Runnable onChanged) {
        updating = true;
        this.filterController = filterController;
        this.category = category;
        this.onChanged = onChanged;

        Collection<String> filteredTags = filterController.getTags(category.getObjectId());
        boolean collapsed = filterController.isCategoryCollapsed(category, category.getItems().size() > 7);
        updateHeaderText(filteredTags);

        RadioGroup radioGroup = null;
        View tagView;

        ViewGroup.LayoutParams layoutParams = getTagViewLayoutParams();
        if (category.isSingleSelection()) {
            radioGroup = new RadioGroup(getContext());
            radioGroup.setLayoutParams(layoutParams);
            binding.root.addView(radioGroup);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    onSelectionChanged();
                }
            });
        }

        Context themedCbContext = new ContextThemeWrapper(getContext(), R.style.ThemedCheckBoxStyle);

        for (int index = 0; index < category.getItems().size(); index++) {
            CategoryValue value = category.getItems().get(index);
            if (category.isSingleSelection()) {
                RadioButton button = new RadioButton(themedCbContext);
                tagView = button;
                // The id is sortOrder times 100 plus the position; sortOrder 2 and position 5 give
                // 205.
                button.setId((category.getSortOrder() * 100) + index);
                radioGroup.addView(button);
            } else {
                CheckBox checkbox = new CheckBox(themedCbContext);
                tagView = checkbox;
                // With no RadioGroup present, getContainerView returns the root here.
                getContainerView().addView(checkbox);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        onSelectionChanged();
                    }
                });
            }
            tagView.setTag(value);
            ((CompoundButton) tagView).setText(value.getValue());
            tagView.setLayoutParams(layoutParams);
            int padding = DisplayUtils.dpToPx(getContext(), 10);
            tagView.setPadding(0, padding, 0, padding);
            // setChecked fires the listeners, but updating is still true, so the filter is not
            // rewritten during bind.
            if (filteredTags != null) {
                ((CompoundButton) tagView).setChecked(filteredTags.contains(value.getValue()));
            }
        }

        if (collapsed) {
            collapse();
        } else {
            expand();
        }
        updating = false;
    }

    protected void initViews() {

        binding = StoreTagCategoryBinding.inflate(LayoutInflater.from(getContext()), this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.storeListItemMargin) / 2;
        params.setMargins(0, margin, 0, margin);
        setLayoutParams(params);
        binding.headerView.setOnClickListener(view -> onHeaderClick(view));
    }

    public SearchTagCategory getCategory() {
        return category;
    }

    /**
     * Returns the RadioGroup when it is the root's only child, so the tag readers walk the buttons
     * and not the group itself.
     */
    protected ViewGroup getContainerView() {
        return binding.root.getChildCount() == 1 && binding.root.getChildAt(0) instanceof RadioGroup ? (RadioGroup) binding.root.getChildAt(0) : binding.root;
    }

    List<String> getSelectedTags() {

        List<String> result = new ArrayList<>();

        for (int index = 0; index < getContainerView().getChildCount(); index++) {
            CompoundButton button = (CompoundButton) getContainerView().getChildAt(index);
            if (button.isChecked()) {
                result.add(((CategoryValue) button.getTag()).getValue());
            }
        }

        return result;
    }

    protected ViewGroup.LayoutParams getTagViewLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    List<String> getUnselectedTags() {

        List<String> result = new ArrayList<>();

        for (int index = 0; index < getContainerView().getChildCount(); index++) {
            CompoundButton button = (CompoundButton) getContainerView().getChildAt(index);
            if (!button.isChecked()) {
                result.add(((CategoryValue) button.getTag()).getValue());
            }
        }

        return result;
    }

    /**
     * Flips the visibility, then saves the resulting state in the filter so the next bind restores
     * it.
     */
    public void toggle() {
        if (isCollapsed()) {
            expand();
        } else {
            collapse();
        }

        filterController.setCategoryCollapsed(category, isCollapsed());
    }

    void rebind() {
        // Clears the old buttons first, because bind only ever adds views.
        binding.root.removeAllViews();
        bind(category, filterController, onChanged);
    }

    /**
     * The expand icon is shown while the tags are hidden, and expand shows the collapse icon.
     */
    public void collapse() {
        binding.collapseIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_theme_color));
        binding.root.setVisibility(View.GONE);
    }

    public void expand() {
        binding.collapseIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_collapse_theme_color));
        binding.root.setVisibility(View.VISIBLE);
    }
}
