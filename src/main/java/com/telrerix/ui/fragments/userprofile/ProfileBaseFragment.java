package com.telrerix.ui.fragments.userprofile;

import base.BaseFragment2;

public abstract class ProfileBaseFragment extends BaseFragment2 {
    protected UserProfileViewModel profileController;

    ProfileBaseFragment() {}

    /**
     * Must be set before bindViews runs, because subclasses read it there.
     */
    public void setProfileController(UserProfileViewModel ctrl) {
        profileController = ctrl;
    }
}
