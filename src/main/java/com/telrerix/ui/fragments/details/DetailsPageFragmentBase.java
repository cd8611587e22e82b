package com.telrerix.ui.fragments.details;

import base.BaseFragment;

/**
 * A page of the detail tabs. DetailViewContent hands each page the DetailController and refreshes
 * the live pages in place.
 */
public abstract class DetailsPageFragmentBase extends BaseFragment {

    protected DetailController controller;

    public void setController(DetailController controller) {
        this.controller = controller;
    }

    public abstract void refresh();

    public void onRefresh() {
        refresh();
    }
}
