/*
 * Wraps one checkin and resolves its author, route info and location description on first request,
 * keeping each result in a field for later calls. Lookups go through the AppContainer managers and
 * MarkerController.
 */
package com.telrerix.ui.fragments.social.checkins;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.RouteNameHolder;
import com.telrerix.internals.model.UserHiker;

import app.account.DataManager;
import app.di.AppContainer;
import app.map.MarkerController;
import app.trail.IdUtil;

/**
 * Holds a checkin together with its lazily resolved user, route and location name.
 */
public class CheckinItem {
    private Checkin checkin;
    private CheckinsSettings user;
    private RouteNameHolder route;
    private String locationName;
    /**
     * A separate flag, so a null description is also cached and not recomputed.
     */
    private boolean locationNameLoaded;

    public CheckinItem(Checkin checkin) {
        this.checkin = checkin;
    }

    /**
     * Lets a caller supply the author up front, which skips the lookup in getUser.
     */
    public CheckinItem(CheckinsSettings user, Checkin checkin) {
        this.user = user;
        this.checkin = checkin;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public String getLocationName() {
        if (!locationNameLoaded) {
            locationName = MarkerController.describeRelativePosition(checkin.getLocationContext());
            locationNameLoaded = true;
        }
        return locationName;
    }

    public CheckinsSettings getUser() {
        // Resolved once. For a HikerCheckin the related user comes from the social manager and is
        // also stored on the checkin through setHiker, so it must be a UserHiker. Any other
        // checkin is taken as the account's own profile.
        if (user == null) {
            if (checkin instanceof HikerCheckin) {
                user = (CheckinsSettings) AppContainer.getInstance().getSocialManager().findRelationUser(
                        checkin.userId);
                ((HikerCheckin)checkin).setHiker((UserHiker) user);
            } else {
                user = AppContainer.getInstance().getAccountManager().getUserProfile();
            }
        }
        return user;
    }

    public RouteNameHolder getRoute() {
        // Unlike the other getters, a null result is not cached, so a failed lookup repeats on
        // every call.
        if (route == null) {
            String routeGlobId = checkin.getRouteGlobId();
            if (routeGlobId != null) {
                DataManager dataManager = AppContainer.getInstance().getDataManager();
                route = dataManager.getGuideInfo(routeGlobId);
                // Fall back to the id without its last two parts
                if (route == null && IdUtil.hasTwoDashes(routeGlobId)) {
                    route = dataManager.getGuideInfo(IdUtil.dropLastTwoParts(routeGlobId));
                }
            }
        }
        return route;
    }
}
