package com.telrerix.ui.fragments.store;

import com.telrerix.internals.model.Guide;

/** Guide detail screen used for a section guide */
public class SectionGuideDetailFragment extends GuideDetailFragment {


    /**
     * Same setup as GuideDetailFragment.newInstance, but returns this subclass.
     */
    public static SectionGuideDetailFragment newInstance(Guide guide) {
        SectionGuideDetailFragment fragment = new SectionGuideDetailFragment();
        fragment.setGuide(guide);
        return fragment;
    }
}
