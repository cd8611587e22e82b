/*
 * Store screens resolve their guide lazily: setGuide stores only its id as a "guideId" argument,
 * getGuide looks it up through the controller's model on first use and caches it, and bindViews
 * registers that guide with the controller through addPlace.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;
import android.view.ViewGroup;

import base.BaseFragment;
import app.di.AppContainer;
import app.image.ImageLoader;

import com.telrerix.internals.model.Guide;

/**
 * Base for store screens. setController must be called before bindViews, which passes
 * this screen's guide to controller.addPlace.
 */
public abstract class BaseStoreFragment extends BaseFragment {

    protected StoreController controller;
    private ImageLoader storeComponent;
    private Guide guide;

    @Override
    protected void bindViews(ViewGroup root) {
        storeComponent = AppContainer.getInstance().getImageLoader();
        controller.addPlace(getGuide());
    }

    public ImageLoader getStoreComponent() {
        return storeComponent;
    }

    public Guide getGuide() {
        // The lookup is retried on each call while the result is null; once found, the guide stays
        // cached until clearGuide.
        if (guide == null && getArguments() != null) {
            guide = getController().getModel().findByGuideId(getArguments().getString("guideId"));
        }
        return guide;
    }

    public StoreController getController() {
        return controller;
    }

    protected void clearGuide() {
        guide = null;
    }

    public void setGuide(Guide guide) {
        Bundle args = new Bundle();
        args.putString("guideId", guide.getGuideId());
        setArguments(args);
    }

    public void refresh() {
        // StoreSearchFragment overrides refresh itself; the base refreshContent does nothing.
        refreshContent();
    }

    public void refreshContent() {
    }

    public void onGuideDismissed() {
    }

    public void setController(StoreController controller) {
        this.controller = controller;
    }
}
