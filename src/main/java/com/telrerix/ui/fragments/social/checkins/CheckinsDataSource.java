package com.telrerix.ui.fragments.social.checkins;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;

import app.social.CheckinList;

/**
 * Supplies the checkins and the current selection to the panel's list. getCheckins may return
 * null; the adapter then keeps its previous items.
 */
public interface CheckinsDataSource {
    /**
     * Called to perform action when user click checkin in the list.
     * @param user checkin author
     * @param checkin checkin data
     */
    void onCheckinAction(CheckinsSettings user, Checkin checkin);

    /**
     * @return currently selected checkin
     */
    Checkin getSelectedCheckin();

    /**
     * @return currently selected user
     */
    CheckinsSettings getSelectedUser();

    /**
     * @return checkins
     */
    CheckinList getCheckins();
}
