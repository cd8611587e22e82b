package app.onboarding;

import base.BaseFragment;

/**
 * A child fragment of SocialContainerFragment. Keeps a reference back to the
 * parent container.
 */
public abstract class SocialChildFragment extends BaseFragment {
    /**
     * Set by the container when it shows or restores this child. It is null before that.
     */
    protected SocialContainerFragment parentContainer;
    void setParentContainer(SocialContainerFragment owner) {
        this.parentContainer = owner;
    }
} // SocialChildFragment
