package com.telrerix.ui.fragments.list;

import base.MainControllerFragment;

/**
 * Base class for fragments that show a side panel list
 */
public abstract class BaseListFragment extends MainControllerFragment
{
    /**
     * Set by ListTabFragment before the fragment is shown; null until then.
     */
    private CategoryListPresenter controller;

    public CategoryListPresenter getController() {
        return controller;
    }

    void setController(CategoryListPresenter controller) {
        this.controller = controller;
    }

    /**
     * Does nothing by default; subclasses override it to reload their list.
     */
    void refresh()
    {
    }
}
