/*
 * ArrayList of checkins whose filters each build a new list, except the route filter with a null
 * route. The date filter uses the range in CheckinsSettings, and the user filter matches the
 * hiker's user or display name, ignoring case. The route filter keeps checkins that match the
 * route key and lie inside its expanded bounds. The user filter may fill in a missing hiker on a
 * HikerCheckin from the SocialManager snapshot, so it changes checkins as it reads them.
 */
package app.social;

import app.core.DateRangeFilter;

import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserHiker;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckinList extends ArrayList<Checkin> {
    public CheckinList() {
    }

    public CheckinList(List<? extends Checkin> initialElements) {
        super(initialElements);
    }

    public CheckinList(int initialCapacity) {
        super(initialCapacity);
    }

    CheckinList(CheckinList source) {
        super(source);
    }

    CheckinList filterByDateRange(CheckinsSettings filter) {
        // With neither bound set, returns a new list holding the same checkins, so the caller
        // never gets this instance back.
        if (filter.getCheckinsDateRangeFrom() == null && filter.getCheckinsDateRangeTo() == null) // No date range filter
            return new CheckinList(this);

        DateRangeFilter dateRangeFilter = new DateRangeFilter(
                filter.getCheckinsDateRangeFrom() != null ? filter.getCheckinsDateRangeFrom() : null,
                filter.getCheckinsDateRangeTo() != null ? filter.getCheckinsDateRangeTo() : null);
        CheckinList result = new CheckinList();
        for (Checkin checkin : this)
            if (dateRangeFilter.isInRange(checkin.getDateCreated()))
                result.add(checkin);
        return result;
    }

    public CheckinList filterByUser(String userNameFilter) {
        CheckinList result = new CheckinList();
        // Matching is a substring test on lowercased names. For example, the filter "ann" matches
        // the user name "JoAnne" and the display name "Annika". Checkins that are not HikerCheckin
        // never match.
        String filterUpper = userNameFilter.toLowerCase();
        SocialManager socialManager = AppContainer.getInstance().getSocialManager();
        for (Checkin oldCheckin : this) {
            if (oldCheckin instanceof HikerCheckin) {
                HikerCheckin checkin = (HikerCheckin) oldCheckin;
                // Stores the looked-up hiker on the checkin; if the snapshot has no hiker for that
                // user id, the checkin is left out.
                if (checkin.getHiker() == null)
                    checkin.setHiker(socialManager.getHikersSnapshot().getByUserId(checkin.userId));
                if (checkin.getHiker() != null) {
                    User userInfo = checkin.getHiker().getUserInfo();
                    String userName = userInfo.getUserName().toLowerCase();
                    String displayName = userInfo.getDisplayName() != null ? userInfo.getDisplayName().toLowerCase() : null;
                    if (userName.contains(filterUpper) || (displayName != null && displayName.contains(filterUpper)))
                        result.add(oldCheckin);
                }
            }
        }
        return result;
    }

    public CheckinList filterByRoute(TrailGuideRoute currentRoute) {
        // A null route returns this same list, not a copy.
        if (currentRoute == null)
            return this;
        CheckinList result = new CheckinList();
        BoundingBox bounds = currentRoute.getExpandedBounds();
        for (Checkin checkin : this) {
            // A checkin must carry the route's unique key and lie inside the expanded bounds;
            // longitude is passed before latitude.
            if (!currentRoute.getUniqueKey().equals(checkin.getRouteGlobId()))
                continue;
            if (bounds.contains(checkin.getLongitude(),checkin.getLatitude()))
                result.add(checkin);
        }
        return result;
    }
} // CheckinList
