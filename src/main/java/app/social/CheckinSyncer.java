/*
 * Writes checkins downloaded from the server into the local database. syncCheckins mirrors the
 * current user's own checkins. It indexes stored rows that are not new by object id, then in one
 * transaction updates the matches, inserts unknown checkins and deletes indexed rows missing from
 * the download. saveCheckins applies another hiker's checkins as deletes, edits or inserts in one
 * transaction and stamps the hiker's last update time.
 */
package app.social;

import android.content.Context;

import app.account.AccountManager;
import app.convert.AppDatabaseManager;
import app.dao.HikerDao;
import app.dao.HikerCheckinDao;
import app.dao.MyCheckinDao;
import logging.AppLog;

import com.telrerix.internals.database.AppDatabase;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.UserHiker;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores downloaded checkins in the local database
 */
class CheckinSyncer {
    private AccountManager userIds;
    private AppDatabaseManager services;

    CheckinSyncer(Context context, AccountManager userIds, AppDatabaseManager services) {
        this.userIds = userIds;
        this.services = services;
    }

    /**
     * Expects map to hold local rows keyed by object id. Each matched entry is removed from the
     * map, so whatever remains has no server counterpart and is deleted. For example, local A, B,
     * C and downloaded B, D give an update of B, an insert of D and deletes of A and C.
     */
    private void mergeCheckins(CheckinList checkins, Map map, MyCheckinDao dao) {
        for (Checkin checkin : checkins) {
            // Every incoming checkin is stamped with the current user's id before it is matched or
            // stored.
            checkin.setUserId(userIds.getUserId());
            MyCheckin existing = (MyCheckin) map.get(checkin.objectId);
            if (existing != null) {
                existing.copyFrom(checkin);
                dao.update(existing);
                map.remove(checkin.objectId);
            } else {
                dao.insert(new MyCheckin(checkin));
            }
        }

        // Delete local checkins that are no longer on the server
        for (Object o : map.values()) {
            MyCheckin toDelete = (MyCheckin) o;
            dao.delete(toDelete);
        }
    }

    boolean saveCheckins(UserHiker hiker, CheckinList checkins) {
        boolean changed = false;
        AppDatabase database = services.getDatabase();
        HikerCheckinDao dao = services.getHikerCheckinDao();
        HikerDao baseDao = services.getHikerDao();
        // setTransactionSuccessful is reached only if no exception escapes the loop;
        // endTransaction in finally then commits or rolls back.
        database.beginTransaction();
        try {
            for (int i = 0; i < checkins.size(); i++) {
                HikerCheckin checkin = (HikerCheckin) checkins.get(i);
                // Failures on a single row are logged and skipped, so one bad checkin does not
                // stop the batch.
                try {
                    checkin.setUserId(hiker.getUserId());
                    // Deleted or edited checkins change an existing row when one exists. Without a
                    // stored match they fall through to an insert, even when marked deleted.
                    if (checkin.isDeleted() || checkin.isEdited()) {
                        HikerCheckin existing = dao.getByObjectId(checkin.getObjectId());
                        if (existing != null) {
                            if (checkin.isDeleted())
                                dao.delete(existing);
                            else {
                                existing.copyFrom(checkin);
                                dao.update(existing);
                            }
                            continue;
                        }
                    }

                    dao.insert(checkin);
                    // changed is set only by inserts; updates and deletes leave it as it was.
                    changed = true;
                } catch (Exception ex) {
                    AppLog.printException(ex);
                }
            }
            // The hiker's update time is stamped even when rows failed or nothing was inserted.
            hiker.setLastCheckinsUpdate(new Date());
            baseDao.update(hiker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return changed;
    }

    void syncCheckins(CheckinList checkins) {
        MyCheckinDao dao = services.getMyCheckinDao();
        List<MyCheckin> localCheckins = dao.getCheckinsInLocalOrder(userIds.getUserId());
        Map<String, MyCheckin> localMap = new HashMap();
        // Local checkins flagged new stay out of the map, so the merge never deletes them.
        for (MyCheckin localCheckin : localCheckins)
            if (!localCheckin.isNew())
                localMap.put(localCheckin.objectId, localCheckin);

        services.getDatabase().runInTransaction(() ->
                mergeCheckins(checkins,localMap,dao));
    }
} // CheckinSyncer
