package com.telrerix.ui.fragments.userprofile;

import base.MainControllerFragment;

public abstract class ProfileBaseFragment extends MainControllerFragment {
    protected UserProfileViewModel profileController;

    ProfileBaseFragment() {}

    /**
     * Must be set before bindViews runs, because subclasses read it there.
     */
    public void setProfileController(UserProfileViewModel ctrl) {
        profileController = ctrl;
    }
}
