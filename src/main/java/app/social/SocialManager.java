/*
 * Keeps the signed-in user's social graph (hikers, followers and pending invites or requests) and
 * check-ins in step between the backend, the Room tables and in-memory lists. Public methods that
 * return LiveData usually check connectivity, then hand a private worker to the network or disk
 * executor. Each worker calls UserBackendAdapter, writes the DAOs, changes the lists while holding
 * this object's monitor, posts a result to the MediatorLiveData and posts bus events.
 * loadRelationsFromBackend reconciles the whole graph against a backend snapshot and is called
 * again after most successful changes. onAccountChanged must run first: it sets currentUserId,
 * recurringSync and the started flag that the invite and sync paths read.
 */
package app.social;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;

import com.telrerix.R;
import com.telrerix.internals.backend.BaseResult;
import com.telrerix.internals.backend.ItemsResult;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ScalarResult;
import com.telrerix.internals.backend.CheckinListResult;
import com.telrerix.internals.database.AppDatabase;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserSource;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import com.telrerix.ui.fragments.userprofile.UserProfileViewModel;
import com.parse.ParseException;
import com.parse.ParseUser;

import app.account.AccountManager;
import app.account.StatusResult;
import app.account.TextResult;
import app.account.UserResult;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.dao.EntityDao;
import app.dao.FollowerDao;
import app.dao.HikerCheckinDao;
import app.dao.HikerDao;
import app.dao.MyCheckinDao;
import app.dao.PendingRelationDao;
import app.dao.UserDao;
import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import events.DetailsEvent;
import events.DownloadsRefreshEvent;
import events.FollowingChangedEvent;
import events.RelationsChangedEvent;
import events.UserInfoChangedEvent;
import logging.AppLog;
import app.command.NotificationHelper;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.task.TaskStatus;
import app.trail.CheckinDraft;
import app.trail.NavigationManager;
import app.trail.TrailMatch;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialManager {
    /**
     * In-memory copy of the hiker table, looked up by user id. reloadForUser and the relation
     * snapshot rebuild it. Most writers hold the monitor, and getHikersSnapshot hands out copies
     * so callers never iterate the live list.
     */
    private UserKeyedList<UserHiker> hikers = new UserKeyedList<>();
    private UserKeyedList<UserFollower> followers = new UserKeyedList<>();
    /**
     * Pending invites and requests, both received and sent. The same list also keeps finished ones
     * until they are read, so the read and notification flags on each entry drive notifications
     * and read receipts.
     */
    private PendingRelList pendingRelations = new PendingRelList();
    /**
     * Cached latest own check-in. reloadForUser, refreshMyCheckins and createCheckinSync set it,
     * clearLocalCache nulls it, and getMyCheckinsWithHikers puts it first.
     */
    private MyCheckin myLastCheckin;
    private Context context;
    private AccountManager accountManager;
    private AppDatabaseManager dataProvider;
    private AppExecutors executor;
    private DelayedDispatcher eventBus;
    private PreferenceStore preferences;
    /**
     * User id that the lists were last loaded for. It is compared with the account in
     * onAccountChanged, and reset to null on sign-out so the next sign-in reloads even for the
     * same account.
     */
    private String currentUserId;
    /**
     * The token and user name mirror the PendingInviteToken and PendingInviteUser preferences. A
     * non-null token means an invite is still waiting to be claimed, and hasPendingInvite reports
     * exactly that.
     */
    private String pendingInviteToken;
    private String pendingInviteUser;
    /**
     * False until onAccountChanged has run once. Before then storePendingInvite only persists a
     * token, and claiming waits for the account to be known.
     */
    private boolean started;
    /**
     * Read once from resources. It is the cut-off for check-in messages in createCheckinSync and
     * saveCheckinEdit.
     */
    private int commentsMaxLength;
    /**
     * The handler is bound to the main looper, so refreshRunnable and therefore
     * showRelationNotifications run on the main thread. scheduleRelationsRefresh removes and
     * re-posts the same Runnable instance, which is why it is kept in a field.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshRunnable = () -> showRelationNotifications();
    /**
     * Taken from the AppContainer in onAccountChanged and null before that call.
     * isRecurringSyncEnabled must therefore not be called until onAccountChanged has run.
     */
    private RecurringCheckinController recurringSync;

    /**
     * Does no network or database work. It only reads the comment limit and restores any invite
     * token saved by an earlier storePendingInvite.
     */
    public SocialManager(Context context, AccountManager accountManager, AppDatabaseManager dataProvider, AppExecutors executor, DelayedDispatcher eventBus, AppPreferences preferences) {
        this.context = context;
        this.accountManager = accountManager;
        this.dataProvider = dataProvider;
        this.executor = executor;
        this.eventBus = eventBus;
        this.preferences = preferences;
        commentsMaxLength = context.getResources().getInteger(R.integer.commentsMaxLength);
        initializePendingInvite();
    }

    /**
     * Runs inside the transaction opened by syncPendingCheckins, after the backend has accepted
     * the same list. Rows flagged deleted are removed for good at that point. The others have
     * their sync state cleared so getPendingCheckins no longer returns them.
     */
    private static void syncCheckins(List<MyCheckin> checkins, MyCheckinDao myCheckinDao) {
        for (MyCheckin c : checkins) {
            if (c.isDeleted()) {
                myCheckinDao.delete(c);
            } else {
                c.clearSyncState();
                myCheckinDao.update(c);
            }
        }
    }

    /**
     * Linear search by relation id, hikers first, then followers. It returns null when neither
     * list holds the id. onRelationRemovedPush calls it while holding the monitor.
     */
    private UserSource findRelation(String relationId) {
        for (UserHiker hiker : hikers) {
            if (relationId.equals(hiker.getRelationId())) {
                return hiker;
            }
        }
        for (UserFollower follower : followers) {
            if (relationId.equals(follower.getRelationId())) {
                return follower;
            }
        }
        return null;
    }

    /**
     * Runs on the network executor for uploadPendingCheckinsLive. Any exception becomes a
     * StatusUnknownError carrying its message, so the observer receives exactly one value either
     * way.
     */
    private void uploadCheckinsAsync(MediatorLiveData<StatusResult> result) {
        StatusResult r;
        try {
            r = syncPendingCheckins();
        } catch (Exception e) {
            r = new StatusResult(TaskStatus.StatusUnknownError, e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
    }

    /**
     * When a row for the user id exists, the incoming data is copied into it and written back only
     * if copyFrom reports a change. The stored instance is returned, so relations share the stored
     * row. Otherwise the incoming user is inserted and given the row id that insert returns.
     */
    private User mergeUser(User user) {
        UserDao userDao = dataProvider.getMapDao();
        User localUser = userDao.get(user.getUserId());
        if (localUser != null) {
            if (localUser.copyFrom(user)) {
                userDao.insert(localUser);
            }
            return localUser;
        } else {
            user.setId(userDao.insert(user));
        }
        return user;
    }

    /**
     * Rebuilds all three lists and the last own check-in from the database for the current
     * account. enforceSingleHistoryHiker runs once hikers is set, so at most one history flag
     * survives a reload. Holding the monitor keeps readers from seeing half-built lists.
     */
    private synchronized void reloadForUser() {
        HikerDao hikerDao = dataProvider.getHikerDao();
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        FollowerDao followerDao = dataProvider.getFollowerDao();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        hikers = new UserKeyedList<>(hikerDao.getAll());
        // attachUserInfo also drops relation rows whose user record is missing, so the lists may
        // come out shorter than the tables.
        attachUserInfo(hikers);
        enforceSingleHistoryHiker();
        followers = new UserKeyedList<>(followerDao.getAll());
        attachUserInfo(followers);
        pendingRelations = new PendingRelList(pendingRelationDao.getAll());
        attachUserInfo(pendingRelations);
        myLastCheckin = myCheckinDao.getLatestCheckin(accountManager.getUserId());
    }

    /**
     * Used for push messages that carry only ids and names. Example: the stored display name is
     * "Ann" and the incoming one is null. The third branch sees that "Ann" does not equal null, so
     * both names are overwritten and the row is re-inserted. If both display names are null and
     * the user names match, nothing is written.
     */
    private User upsertUser(String userId, String userName, String displayName) {
        UserDao userDao = dataProvider.getMapDao();
        User user = userDao.get(userId);
        if (user != null) {
            boolean updated = false;
            if (!user.getUserName().equals(userName)) {
                updated = true;
            } else if (user.getDisplayName() == null && displayName != null) {
                updated = true;
            } else if (user.getDisplayName() != null) {
                if (!user.getDisplayName().equals(displayName)) {
                    updated = true;
                }
            }
            if (updated) {
                user.setUserName(userName);
                user.setDisplayName(displayName);
                userDao.insert(user);
            }
        } else {
            user = new User(userId, userName, displayName, null);
            user.setId(userDao.insert(user));
        }
        return user;
    }

    /**
     * Goes to the backend only when the user is missing locally or the stored row is stale. A
     * refreshed user is copied into the local instance with its updatedAt stamp, stored, and
     * pushed into the in-memory relations through propagateUserInfo. Photo and cover are
     * compressed on the returned instance after the insert. Any exception is reported and gives
     * null.
     */
    private User fetchUser(String userId) {
        UserDao userDao = dataProvider.getMapDao();
        User user = userDao.get(userId);
        try {
            if (user == null || !user.isUpToDate()) {
                User refreshedUser = UserBackendAdapter.getUser(userId);
                if (refreshedUser != null) {
                    if (user != null) {
                        user.copyFrom(refreshedUser);
                        user.setLocalUpdatedAt(refreshedUser.getUpdatedAt());
                    } else {
                        user = refreshedUser;
                    }
                    userDao.insert(user);
                    propagateUserInfo(user);
                }
            }
            if (user != null) {
                user.setPhoto(UserProfileViewModel.compressPhoto(user.getPhoto()));
                user.setCover(UserProfileViewModel.compressCover(user.getCover()));
                return user;
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return null;
    }

    /**
     * Loads from preferences only when no token is in memory. A token set by storePendingInvite is
     * therefore not overwritten by an older stored one.
     */
    private synchronized void initializePendingInvite() {
        if (pendingInviteToken == null) {
            pendingInviteToken = preferences.getString("PendingInviteToken", null);
            pendingInviteUser = preferences.getString("PendingInviteUser", null);
        }
    }

    /**
     * Reloads relations on the network executor, then runs notify, if given, on the main executor.
     * notify only runs after the reload has returned.
     */
    private void runInBackground(final Runnable notify) {
        executor.getNetworkIO().execute(() -> syncAndRun(notify));
    }

    /**
     * Removes entries in place instead of advancing past them. Example: for [A, B, C] where B has
     * no user row, index 1 is removed and i stays 1, so C is checked next and the list ends as [A,
     * C]. Every entry left has compressed photo and cover attached.
     */
    private void attachUserInfo(List<? extends UserSource> userData) {
        UserDao userDao = dataProvider.getMapDao();
        int i = 0;
        while (i < userData.size()) {
            UserSource source = userData.get(i);
            User userInfo = userDao.get(source.getUserId());
            if (userInfo != null) {
                userInfo.setPhoto(UserProfileViewModel.compressPhoto(userInfo.getPhoto()));
                userInfo.setCover(UserProfileViewModel.compressCover(userInfo.getCover()));
                source.setUserInfo(userInfo);
                i++;
            } else {
                userData.remove(i);
            }
        }
    }

    /**
     * Part of the mark-and-sweep in applyRelationsSnapshot. A follower already known by user id is
     * updated in place and struck from toDelete, so whatever remains in toDelete afterwards is
     * absent from the snapshot. A new follower gets its user merged into the users table, is
     * inserted and is added to the list.
     */
    private void syncFollowers(List<UserFollower> followers, Set<UserFollower> toDelete) {
        EntityDao followerDao = dataProvider.getFollowerDao();
        for (UserFollower f : followers) {
            UserFollower existingData = this.followers.getByUserId(f.getUserId());
            if (existingData != null) {
                existingData.copyFrom(f);
                followerDao.update(existingData);
                toDelete.remove(existingData);
                // The third argument lets mergeUserBase refresh base fields of the stored user,
                // but only while that user is stale.
                mergeUserBase(f.getUserInfo(), existingData.getUserInfo(), true);
            } else {
                f.setUserInfo(mergeUser(f.getUserInfo()));
                f.setId(followerDao.insert(f));
                this.followers.add(f);
            }
        }
    }

    /**
     * Same rules as syncFollowers, applied to hikers. Matched hikers are removed from toDelete,
     * and new ones get a merged user row and a database id before they join the list.
     */
    private void syncHikers(List<UserHiker> hikers, Set<UserHiker> toDelete) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        for (UserHiker h : hikers) {
            UserHiker existingData = this.hikers.getByUserId(h.getUserId());
            if (existingData != null) {
                existingData.copyFrom(h);
                hikerDao.update(existingData);
                toDelete.remove(existingData);
                mergeUserBase(h.getUserInfo(), existingData.getUserInfo(), true);
            } else {
                h.setUserInfo(mergeUser(h.getUserInfo()));
                h.setId(hikerDao.insert(h));
                this.hikers.add(h);
            }
        }
    }

    /**
     * Called four times per snapshot, once for each backend list, with one shared toDelete set. A
     * relation present in any of the four lists is kept. Relations that are final and read on both
     * sides, or that have status 5, are skipped. They therefore stay in toDelete, and any local
     * copy is deleted by the caller.
     */
    private void syncPendingRelations(List<UserPendingRel> pendingRelations, Set<UserPendingRel> toDelete) {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        for (UserPendingRel rel : pendingRelations) {
            if (rel.isFinalStatus() && (rel.isLocalReadFinal() && rel.isRemoteRead() || rel.getStatus() == 5)) {
                // was already read by user or is cancelled so just delete it
                continue;
            }
            UserPendingRel relData = this.pendingRelations.findByPendingId(rel.getPendingId());
            if (relData != null) {
                // A relation that turns final after it was marked remotely read loses that mark.
                // syncReadStatus will then report the final state to the backend again.
                if (rel.isFinalStatus() && !relData.isFinalStatus() && relData.isRemoteRead()) {
                    relData.setRemoteRead(false);
                }
                // After the copy, rel points to the kept local instance, so the row id returned by
                // insert below lands on the object that stays in the list.
                relData.copyFrom(rel);
                toDelete.remove(relData);
                mergeUserBase(rel.getUserInfo(), relData.getUserInfo(), true);
                rel = relData;
            } else {
                rel.setUserInfo(mergeUser(rel.getUserInfo()));
                this.pendingRelations.add(rel);
            }
            rel.setId(pendingRelationDao.insert(rel));
        }
    }

    private void refreshCheckinsFor(UserHiker hiker) {
        refreshCheckins(hiker, true);
    }

    /**
     * Writes only when all three hold: the local user is stale, the caller allows updates, and
     * copyBaseFrom reports that something changed.
     */
    private void mergeUserBase(User user, User localUser, boolean update) {
        EntityDao userDao = dataProvider.getMapDao();
        if (!localUser.isUpToDate() && update && localUser.copyBaseFrom(user)) {
            userDao.update(localUser);
        }
    }

    /**
     * Disk-executor worker for acceptPendingRel. A received invite becomes a hiker and starts a
     * check-in fetch for that hiker on the network executor. Any other accepted relation becomes a
     * follower. The pending row is then deleted and the full graph reloaded. The result and both
     * change events are posted whether it succeeded or not.
     */
    private void acceptPendingRelation(UserPendingRel rel, MediatorLiveData result) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        EntityDao followerDao = dataProvider.getFollowerDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        BaseResult backendResult = null;
        try {
            if (rel.isReceivedInvite()) {
                backendResult = UserBackendAdapter.acceptInvite(rel.getPendingId());
            } else if (rel.isReceivedRequest()) {
                backendResult = UserBackendAdapter.acceptRequest(rel.getPendingId());
            }
            if (backendResult.isSuccess()) {
                if (rel.isReceivedInvite()) {
                    UserHiker h = new UserHiker(rel.getUserInfo());
                    h.setId(hikerDao.insert(h));
                    // Only the list change holds the monitor. The DAO insert above runs without
                    // it, so readers may briefly see the row in the database before it appears in
                    // the list.
                    synchronized (this) {
                        hikers.add(h);
                    }
                    executor.getNetworkIO().execute(() -> refreshCheckinsFor(h));
                } else {
                    UserFollower f = new UserFollower(rel.getUserInfo());
                    f.setId(followerDao.insert(f));
                    synchronized (this) {
                        followers.add(f);
                    }
                }
                pendingRelationDao.delete(rel);
                synchronized (this) {
                    pendingRelations.removeRel(rel);
                }
                r.setStatus(TaskStatus.StatusCompleted);
                loadRelationsFromBackend();
            } else {
                r.setMessage(backendResult.message);
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
        eventBus.post(new FollowingChangedEvent());
    }

    /**
     * Finds the first hiker with the history flag and calls setShowCheckinsHistory with show true.
     * That call clears the flag on every other hiker and on the user's own profile, so at most one
     * owner remains. notify is false, so no event is posted.
     */
    private void enforceSingleHistoryHiker() {
        for (UserHiker h : hikers) {
            if (h.isShowCheckinsHistory) {
                setShowCheckinsHistory(h, h.isShowCheckinsHistory, false);
                break;
            }
        }
    }

    /**
     * Runs inside the transaction opened by blockUser. It removes the hiker with its check-ins, or
     * the follower, deletes every pending relation with that user, and saves the user row with the
     * blocked flag set.
     */
    private void removeRelationLocally(UserSource userSource, HikerDao hikerDao, HikerCheckinDao hikerCheckinDao, FollowerDao followerDao, PendingRelationDao pendingRelationDao, UserDao userDao) {
        if (userSource instanceof UserHiker) {
            hikerDao.delete((UserHiker) userSource);
            hikerCheckinDao.deleteAllByHikerId(userSource.getUserId());
            hikers.remove(userSource);
        } else if (userSource instanceof UserFollower) {
            followerDao.delete((UserFollower) userSource);
            followers.remove(userSource);
        }
        pendingRelationDao.deleteByUserId(userSource.getUserId());
        pendingRelations.removeByUserId(userSource.getUserId());
        userSource.getUserInfo().setBlocked(true);
        userDao.update(userSource.getUserInfo());
    }

    /**
     * Disk-executor worker for blockUserLive. Local data is removed only after the backend
     * confirms the block, and then the graph is reloaded from the backend.
     */
    private void blockUser(UserSource userSource, MediatorLiveData result) {
        RoomDatabase db = dataProvider.getDatabase();
        HikerDao hikerDao = dataProvider.getHikerDao();
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        FollowerDao followerDao = dataProvider.getFollowerDao();
        UserDao userDao = dataProvider.getMapDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        try {
            BaseResult backendResult = UserBackendAdapter.blockUser(userSource);
            if (backendResult != null && backendResult.isSuccess()) {
                // One transaction covers all table deletes and the blocked flag, so a failure
                // part-way leaves the database unchanged.
                db.runInTransaction(() -> removeRelationLocally(userSource, hikerDao, hikerCheckinDao, followerDao, pendingRelationDao, userDao));
                r.setStatus(TaskStatus.StatusCompleted);
                loadRelationsFromBackend();
            } else {
                r.setMessage(backendResult.message);
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
    }

    /**
     * Disk-executor worker for cancelPendingRel. After the backend confirms the cancellation, the
     * relation leaves the list and the table and the graph is reloaded. A backend failure only
     * sets the message.
     */
    private void handleRelationRemoval(UserPendingRel rel, MediatorLiveData result) {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        try {
            BaseResult removeBackendResult = UserBackendAdapter.cancelPendingRel(rel);
            if (removeBackendResult.isSuccess()) {
                synchronized (this) {
                    pendingRelations.removeRel(rel);
                }
                pendingRelationDao.delete(rel);
                r.setStatus(TaskStatus.StatusCompleted);
                loadRelationsFromBackend();
            } else {
                r.setMessage(removeBackendResult.message);
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
    }

    private void notifyRelationsChanged() {
        eventBus.post(new DetailsEvent());
    }

    /**
     * Points every in-memory relation for this user id (hiker, follower and each pending relation)
     * at the given User instance. Later changes to that object are then seen by all of them.
     */
    private void propagateUserInfo(User user) {
        UserHiker hiker = hikers.getByUserId(user.getUserId());
        if (hiker != null) {
            hiker.setUserInfo(user);
        }
        UserFollower follower = followers.getByUserId(user.getUserId());
        if (follower != null) {
            follower.setUserInfo(user);
        }
        List<UserPendingRel> relations = pendingRelations.getByUser(user.getUserId());
        for (UserPendingRel rel : relations) {
            if (rel != null) {
                rel.setUserInfo(user);
            }
        }
    }

    /**
     * Lets createCheckin deliver the boolean from createCheckinSync through LiveData from the disk
     * executor.
     */
    private void createCheckinAsync(TrackPoint trackPoint, String message, String locationMessage, MediatorLiveData result) {
        result.postValue(createCheckinSync(trackPoint, message, locationMessage));
    }

    /**
     * Disk-executor worker for declinePendingRel. A received invite is rejected with rejectInvite
     * and a received request with rejectRequest. On success the local relation is removed and the
     * graph reloaded.
     */
    private void declinePendingRelation(UserPendingRel rel, MediatorLiveData result) {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        BaseResult backendResult = null;
        try {
            if (rel.isReceivedInvite()) {
                backendResult = UserBackendAdapter.rejectInvite(rel.getPendingId());
            } else if (rel.isReceivedRequest()) {
                backendResult = UserBackendAdapter.rejectRequest(rel.getPendingId());
            }
            if (backendResult.isSuccess()) {
                pendingRelationDao.delete(rel);
                synchronized (this) {
                    pendingRelations.removeRel(rel);
                }
                r.setStatus(TaskStatus.StatusCompleted);
                loadRelationsFromBackend();
            } else {
                r.setMessage(backendResult.message);
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
    }

    /**
     * Marks the check-in edited, which makes it pending for upload, cuts the message to
     * commentsMaxLength and queues an upload. The LiveData gets false when this is done.
     */
    private void saveCheckinEdit(MyCheckin checkin, MyCheckinDao checkinDao, MediatorLiveData result) {
        checkin.setEdited(true);
        checkin.setMessage(StringUtils.truncate(checkin.getMessage(), commentsMaxLength));
        checkinDao.update(checkin);
        scheduleCheckinsRefresh();
        result.postValue(false);
    }

    /**
     * Posts every stored hiker check-in with no filtering by hiker or date.
     */
    private void postHikerCheckins(MediatorLiveData<CheckinList> result) {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        result.postValue(new CheckinList(hikerCheckinDao.getAll()));
    }

    /**
     * Ignores the call unless both token and user name are non-empty. The pair is committed to
     * preferences before any claim, so a token survives a restart. Once started is set,
     * claimPendingInvite runs right away on the calling thread and makes a backend call there.
     */
    private synchronized void storePendingInvite(String inviteStr, String userStr) {
        if (!StringUtils.isNullOrEmpty(inviteStr) && !StringUtils.isNullOrEmpty(userStr)) {
            pendingInviteToken = inviteStr;
            pendingInviteUser = userStr;
            preferences.putString("PendingInviteToken", inviteStr);
            preferences.putString("PendingInviteUser", userStr);
            preferences.commit();
            if (started) {
                claimPendingInvite();
            }
        }
    }

    /**
     * Network-executor worker for getCheckinsForHikerLive. The hiker is looked up again in the
     * list, so the stored settings and last-update time are used rather than the caller's copy.
     * Check-ins are fetched first only when online and older than six hours. resetOnError is
     * false, so a failed fetch keeps the old time.
     */
    private void loadHikerCheckinStatus(UserHiker h, MediatorLiveData result) {
        UserHiker f;
        synchronized (this) {
            f = hikers.getByUserId(h.getUserId());
        }
        if (NetworkUtils.isConnected(context) && !isCheckinsFresh(f)) {
            refreshCheckins(f, false);
        }
        result.postValue(getCheckinsForHiker(f));
    }

    /**
     * Reads local rows only, filtered by the date range in hikerData. The network is not used.
     */
    private void postCheckinsFor(MediatorLiveData result, CheckinsSettings hikerData) {
        result.postValue(getCheckinsForHiker(hikerData));
    }

    /**
     * Checks the stored token with the backend. Preferences and fields are cleared only on
     * success, so a failed check leaves the token for the next onAccountChanged or
     * forceRefreshAll. After a claim, relations are reloaded in the background and a DetailsEvent
     * is posted from the main thread.
     */
    private synchronized void claimPendingInvite() {
        String inviteToken = pendingInviteToken;
        if (inviteToken == null) {
            return;
        }
        BaseResult r = UserBackendAdapter.checkInviteToken(inviteToken);
        if (r.isSuccess()) {
            preferences.remove("PendingInviteToken");
            preferences.remove("PendingInviteUser");
            preferences.commit();
            pendingInviteToken = null;
            pendingInviteUser = null;
            runInBackground(() -> notifyRelationsChanged());
        }
    }

    /**
     * For a hiker, posts that hiker's latest synced check-in. For anything else, posts the
     * signed-in user's latest own check-in. Either may be null.
     */
    private void loadCheckinOrLatest(CheckinsSettings hikerData, MediatorLiveData result) {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        if (hikerData instanceof UserHiker) {
            result.postValue(hikerCheckinDao.getLatestSyncedForUser(hikerData.getUserId()));
        } else {
            result.postValue(myCheckinDao.getLatestCheckin(accountManager.getUserId()));
        }
    }

    /**
     * Posts a hiker's full stored check-in list, or the user's own check-ins in local order. The
     * date range is not applied here.
     */
    private void loadCheckinListFor(CheckinsSettings hikerData, MediatorLiveData result) {
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        if (hikerData instanceof UserHiker) {
            result.postValue(new CheckinList(hikerCheckinDao.getAllByUser(hikerData.getUserId())));
        } else {
            result.postValue(new CheckinList(myCheckinDao.getCheckinsInLocalOrder(accountManager.getUserId())));
        }
    }

    private void queueFollowerOptionsSync(UserFollower follower) {
        executor.getNetworkIO().execute(() -> syncFollowerOptions(follower));
    }

    /**
     * With history on, takes the 50 most recent check-ins and applies the date range. With history
     * off, takes only the latest one. For a hiker the flags come from hikerData. For the user they
     * come from the account profile, and a missing profile or showCheckins off gives an empty
     * list. Example: a hiker with showCheckins on, history off and one synced check-in gets a
     * one-element list.
     */
    private void loadCheckinList(CheckinsSettings hikerData, MediatorLiveData result) {
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        CheckinList subList = null;
        if (hikerData instanceof UserHiker) {
            if (hikerData.isShowCheckins()) {
                if (hikerData.isShowCheckinsHistory()) {
                    subList = new CheckinList(hikerCheckinDao.getRecentByUser(hikerData.getUserId(), 50))
                            .filterByDateRange(hikerData);
                } else {
                    HikerCheckin hc = hikerCheckinDao.getLatestSyncedForUser(hikerData.getUserId());
                    if (hc != null) {
                        subList = new CheckinList(1);
                        subList.add(hc);
                    }
                }
            }
        } else {
            UserProfilePrivate profile = accountManager.getUserProfile();
            if (profile != null && profile.isShowCheckins()) {
                if (profile.isShowCheckinsHistory()) {
                    subList = new CheckinList(myCheckinDao.getRecentCheckins(accountManager.getUserId(), 50))
                            .filterByDateRange(hikerData);
                } else {
                    MyCheckin myCheckin = myCheckinDao.getLatestCheckin(profile.getUserId());
                    if (myCheckin != null) {
                        subList = new CheckinList(1);
                        subList.add(myCheckin);
                    }
                }
            }
        }
        // Never posts null. A missing or empty result becomes a new empty CheckinList.
        result.postValue(subList != null && subList.size() != 0 ? subList : new CheckinList());
    }

    private void queueHikerOptionsSync(UserHiker hiker) {
        executor.getNetworkIO().execute(() -> syncHikerOptions(hiker));
    }

    /**
     * Pending (unsent) check-ins come first in the list, followed by the synced ones.
     */
    private void loadAllMyCheckins(MediatorLiveData result) {
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        CheckinList checkins = new CheckinList(myCheckinDao.getPendingCheckins(accountManager.getUserId()));
        checkins.addAll(myCheckinDao.getSyncedCheckins(accountManager.getUserId()));
        result.postValue(checkins);
    }

    /**
     * The DAO is fetched on the caller's thread, and syncReadStatus then runs on the disk
     * executor.
     */
    private void scheduleReadReceipts() {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        executor.getDiskIO().execute(() -> syncReadStatus(pendingRelationDao));
    }

    /**
     * Network-executor worker for getInviteLinkLive. On success the link text is carried in the
     * TextResult. Otherwise the backend message is.
     */
    private static void fetchInviteLink(MediatorLiveData<TextResult> result) {
        TextResult r = new TextResult(TaskStatus.StatusUnknownError);
        ScalarResult backendResult = UserBackendAdapter.getNewInviteLink();
        if (backendResult.isSuccess()) {
            r.setStatus(TaskStatus.StatusCompleted);
            r.setText(backendResult.getValue());
            result.postValue(r);
        } else {
            r.setMessage(backendResult.message);
        }
        result.postValue(r);
    }

    /**
     * Holding the monitor keeps the list stable while each relation's notification is cancelled.
     * This runs on sign-out, before the lists are cleared.
     */
    private synchronized void cancelAllRelationNotifications() {
        for (UserPendingRel rel : pendingRelations) {
            cancelRelationNotification(rel);
        }
    }

    /**
     * Network-executor worker for getUserLive. userData may be the cached relation user, and
     * refreshing copies into that instance so relations see the new values. An exception posts
     * null and is reported only while the device is online.
     */
    private void updateUserInfoAsync(User userData, String userId, boolean force, MediatorLiveData<UserResult> result) {
        UserDao userDao = dataProvider.getMapDao();
        try {
            if (userData == null) {
                userData = userDao.get(userId);
            }
            // force bypasses the freshness check. Example: getUserLiveFor always passes true, so
            // it fetches even for an up-to-date user.
            if (force || userData == null || !userData.isUpToDate()) {
                User refreshedUser = UserBackendAdapter.getUser(userId);
                if (refreshedUser != null) {
                    if (userData != null) {
                        userData.copyFrom(refreshedUser);
                        userData.setLocalUpdatedAt(refreshedUser.getUpdatedAt());
                    } else {
                        userData = refreshedUser;
                    }
                    userDao.insert(userData);
                }
            }
            result.postValue(new UserResult(userData));
        } catch (Exception e) {
            result.postValue(null);
            if (NetworkUtils.isConnected(context)) {
                AppLog.reportException(e);
            }
        }
    }

    /**
     * The invite flag is true for both received and sent invites, so the notification that is
     * cancelled is chosen by relation kind, not by direction.
     */
    private void cancelRelationNotification(UserPendingRel rel) {
        boolean invite = rel.isReceivedInvite() || rel.isSentInvite();
        NotificationHelper.cancelUserNotification(context, rel.getUserId(), invite);
    }

    /**
     * Runs in one transaction on sign-out. The hiker, follower, pending and own check-in tables
     * are cleared only when the matching in-memory list or cached check-in is non-empty. The users
     * and hiker check-in tables are cleared in every case.
     */
    private void clearLocalCache(HikerDao hikerDao, HikerCheckinDao hikerCheckinDao, FollowerDao followerDao, PendingRelationDao pendingRelationDao, MyCheckinDao myCheckinDao, UserDao userDao) {
        if (hikers.size() > 0) {
            hikerDao.clear();
            hikerCheckinDao.clear();
        }
        if (followers.size() > 0) {
            followerDao.clear();
        }
        if (pendingRelations.size() > 0) {
            pendingRelationDao.clear();
        }
        if (myLastCheckin != null) {
            myLastCheckin = null;
            myCheckinDao.clear();
        }
        userDao.clear();
        hikerCheckinDao.clear();
    }

    /**
     * Runs on the network executor. notify is delivered to the main thread only after
     * loadRelationsFromBackend has returned.
     */
    private void syncAndRun(final Runnable notify) {
        loadRelationsFromBackend();
        if (notify != null) {
            executor.getMainExecutor().execute(notify);
        }
    }

    /**
     * Runs inside a transaction from applyRelationsSnapshot, so the hiker row and its check-ins go
     * together.
     */
    private static void removeHikerLocally(HikerDao hikerDao, UserHiker hiker, HikerCheckinDao hikerCheckinDao) {
        hikerDao.delete(hiker);
        hikerCheckinDao.deleteAllByHikerId(hiker.getUserId());
    }

    /**
     * Debounces the notification pass. Example: calls at 0 s and 1 s leave one pending post, so
     * showRelationNotifications runs once at 4 s.
     */
    private synchronized void scheduleRelationsRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 3000L);
    }

    /**
     * Runs inside the transaction from loadRelationsFromBackend. The monitor is re-entered here,
     * because Java monitors are re-entrant. Each toDelete set starts as a copy of the current
     * list, the sync calls strike every entry still in the snapshot, and what is left is deleted
     * from table and list. Hikers are reconciled first, so enforceSingleHistoryHiker sees the
     * final hiker list.
     */
    private void applyRelationsSnapshot(RelationLists relations, AppDatabase db, HikerDao hikerDao, HikerCheckinDao hikerCheckinDao, FollowerDao followerDao, PendingRelationDao pendingRelationDao) {
        synchronized (this) {
            Set<UserHiker> hikersToDelete = new HashSet<>(hikers);
            syncHikers(relations.hikers, hikersToDelete);
            for (UserHiker h : hikersToDelete) {
                // Room joins this nested runInTransaction into the outer transaction, so each
                // hiker and its check-ins are removed in that same transaction.
                db.runInTransaction(() -> removeHikerLocally(hikerDao, h, hikerCheckinDao));
                hikers.remove(h);
            }
            enforceSingleHistoryHiker();
            Set<UserFollower> followersToDelete = new HashSet<>(followers);
            syncFollowers(relations.followers, followersToDelete);
            for (UserFollower f : followersToDelete) {
                followerDao.delete(f);
                followers.remove(f);
            }
            Set<UserPendingRel> pendingRelationsToDelete = new HashSet<>(pendingRelations);
            syncPendingRelations(relations.pendingRelations, pendingRelationsToDelete);
            syncPendingRelations(relations.archivedRelations, pendingRelationsToDelete);
            syncPendingRelations(relations.sentRelations, pendingRelationsToDelete);
            syncPendingRelations(relations.receivedRelations, pendingRelationsToDelete);
            for (UserPendingRel rel : pendingRelationsToDelete) {
                pendingRelationDao.delete(rel);
                pendingRelations.removeRel(rel);
            }
        }
    }

    /**
     * Runs on the main thread from refreshRunnable. A relation is notified at most once per state.
     * A new, unread one whose new-state notice has not been shown produces an invite or request
     * notice. A final, unread one produces a result notice only for status 3. The shown flag is
     * saved before the notification, and a relation that yields no title shows nothing.
     */
    private synchronized void showRelationNotifications() {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        for (UserPendingRel rel : pendingRelations) {
            String title = null;
            String text = null;
            String action = "openSocial";
            if (rel.isNewStatus() && !rel.isLocalReadNew() && !rel.isNotifyShownNew()) {
                rel.setNotifyShownNew(true);
                pendingRelationDao.update(rel);
                if (rel.isReceivedInvite()) {
                    action = "openHikers";
                    title = context.getString(R.string.new_invite_notify_title);
                    text = context.getString(R.string.new_invite_notification, rel.getUserInfo().getFinalName());
                } else if (rel.isReceivedRequest()) {
                    action = "openFollowers";
                    title = context.getString(R.string.new_request_notify_title);
                    text = context.getString(R.string.new_request_notify_subtitle, rel.getUserInfo().getFinalName());
                }
            } else if (rel.isFinalStatus() && !rel.isLocalReadFinal() && !rel.isNotifyShownFinal()) {
                rel.setNotifyShownFinal(true);
                pendingRelationDao.update(rel);
                if (rel.isSentInvite()) {
                    if (rel.getStatus() == 3) {
                        title = context.getString(R.string.invite_result_approved, rel.getUserInfo().getFinalName());
                    }
                } else if (rel.isSentRequest()) {
                    if (rel.getStatus() == 3) {
                        title = context.getString(R.string.request_result_approved, rel.getUserInfo().getFinalName());
                    }
                }
            }
            if (title != null) {
                NotificationHelper.showFollowerNotification(context, title, text, rel.getUserId(), rel.isReceivedInvite(), action);
            }
        }
    }

    /**
     * Disk-executor worker for reloadUserInfo. Attaches the stored user and posts StatusCompleted,
     * or posts StatusAborted when no row exists.
     */
    private static void loadUserInto(UserDao userDao, UserSource userData, MediatorLiveData result) {
        User user = userDao.get(userData.getUserId());
        if (user != null) {
            userData.setUserInfo(user);
            result.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } else {
            result.postValue(new StatusResult(TaskStatus.StatusAborted));
        }
    }

    /**
     * resetOnError is true, so a failed fetch clears the last-update time and the hiker counts as
     * stale again.
     */
    private void refreshHikerCheckinsAsync(UserHiker hiker) {
        refreshCheckins(hiker, true);
    }

    /**
     * Runs in the transaction from onRelationRemovedPush. It deletes check-ins by the hiker id
     * taken from the push, which the caller has already matched to the relation.
     */
    private static void deleteHikerAndCheckins(HikerDao hikerDao, UserSource userSource, HikerCheckinDao hikerCheckinDao, String userId) {
        hikerDao.delete((UserHiker) userSource);
        hikerCheckinDao.deleteByHikerId(userId);
    }

    /**
     * Queues one network task per relation whose user is stale. Each task overwrites that
     * relation's User in place.
     */
    private void refreshStaleUsers(UserKeyedList<? extends UserSource> sources) {
        for (UserSource source : sources) {
            if (!source.getUserInfo().isUpToDate()) {
                executor.getNetworkIO().execute(() -> updateUserInfoAsyncFor(source));
            }
        }
    }

    /**
     * Runs on Room's transaction executor. Marks the new or final state as read locally, saves it
     * and cancels its notification. Once a relation that is final or at status 1 is found without
     * a remote read mark, syncReadStatus is queued so the backend hears of it.
     */
    private void markRelationsRead(List<UserPendingRel> relations, PendingRelationDao pendingRelationDao) {
        boolean updateRemoteReadStatus = false;
        for (UserPendingRel rel : relations) {
            if (rel.isNewStatus()) {
                if (!rel.isLocalReadNew()) {
                    rel.setLocalReadNew(true);
                    pendingRelationDao.update(rel);
                    cancelRelationNotification(rel);
                }
            }
            if (rel.isFinalStatus()) {
                if (!rel.isLocalReadFinal()) {
                    rel.setLocalReadFinal(true);
                    pendingRelationDao.update(rel);
                    cancelRelationNotification(rel);
                }
            }
            if (!rel.isRemoteRead()) {
                if (rel.isFinalStatus() || rel.getStatus() == 1) {
                    updateRemoteReadStatus = true;
                }
            }
            if (updateRemoteReadStatus) {
                scheduleReadReceipts();
            }
        }
    }

    /**
     * Refreshes without resetting on error, then reports StatusCompleted whatever the fetch
     * returned.
     */
    private void refreshHikerAsync(UserHiker hiker, MediatorLiveData result) {
        refreshCheckins(hiker, false);
        result.postValue(new StatusResult(TaskStatus.StatusCompleted));
    }

    /**
     * Uploads pending check-ins off the caller's thread. The disk workers that edit, delete or
     * create check-ins call this after their own write.
     */
    private void scheduleCheckinsRefresh() {
        executor.getNetworkIO().execute(() -> uploadAndNotify());
    }

    /**
     * Network-executor worker for refreshAllLive. In order, it claims any pending invite, reloads
     * relations, then fetches check-ins for all hikers (a null hiker means all). It reports
     * StatusCompleted regardless of how each step went.
     */
    private void forceRefreshAll(MediatorLiveData<StatusResult> result) {
        claimPendingInvite();
        loadRelationsFromBackend();
        refreshCheckins(null, false);
        result.postValue(new StatusResult(TaskStatus.StatusCompleted));
    }

    /**
     * Sends every pending own check-in in one backend call. Only after the backend accepts them
     * are the local rows finalised in a single transaction, and a FollowingChangedEvent is posted.
     * A backend failure leaves them pending for the next upload.
     */
    private StatusResult syncPendingCheckins() {
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        RoomDatabase db = dataProvider.getDatabase();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        List<MyCheckin> changed = myCheckinDao.getPendingCheckins(accountManager.getUserId());
        if (changed.size() > 0) {
            BaseResult backendResult = UserBackendAdapter.sendCheckins(changed);
            if (backendResult.isSuccess()) {
                db.runInTransaction(() -> syncCheckins(changed, myCheckinDao));
                r.setStatus(TaskStatus.StatusCompleted);
                eventBus.post(new FollowingChangedEvent());
            } else {
                r.setMessage(backendResult.message);
            }
        }
        return r;
    }

    /**
     * A check-in that was never uploaded (isNew) is deleted outright. Otherwise it is flagged
     * deleted and queued for upload, and syncCheckins removes the row once the backend has
     * accepted the deletion.
     */
    private void deleteCheckin(MyCheckin myCheckin, MyCheckinDao myCheckinDao, MediatorLiveData result) {
        if (myCheckin.isNew) {
            myCheckinDao.delete(myCheckin);
        } else {
            myCheckin.setEdited(false);
            myCheckin.setDeleted(true);
            myCheckinDao.update(myCheckin);
            scheduleCheckinsRefresh();
        }
        eventBus.post(new FollowingChangedEvent());
        result.postValue(false);
    }

    /**
     * Network-executor worker for loadSearchUsers. Posts the backend result, or null on error. The
     * error is reported only when online and otherwise just logged with the filter text.
     */
    private void searchUsersByName(String filter, MediatorLiveData<UserKeyedList> result) {
        try {
            result.postValue(UserBackendAdapter.searchUsers(filter));
        } catch (Exception e) {
            if (NetworkUtils.isConnected(context)) {
                AppLog.reportException(e);
            } else {
                AppLog.debug("SocialManager", "getUsersByName(" + filter + ") error:" + e.getMessage());
            }
            result.postValue(null);
        }
    }

    /**
     * Retries the settings upload for every hiker and follower whose options were changed locally.
     * Each one gets its own network task.
     */
    private void queueOptionsUpdates() {
        for (UserHiker h : hikers) {
            if (h.isOptionsLocallyChanged()) {
                queueHikerOptionsSync(h);
            }
        }
        for (UserFollower f : followers) {
            if (f.isOptionsLocallyChanged()) {
                queueFollowerOptionsSync(f);
            }
        }
    }

    /**
     * The local change flag is cleared and saved only when the backend accepts the settings. A
     * failed upload keeps the flag, so the next queueOptionsUpdates tries again.
     */
    private void syncFollowerOptions(UserFollower follower) {
        try {
            EntityDao dao = dataProvider.getFollowerDao();
            if (UserBackendAdapter.updateFollowerSettings(follower).isSuccess()) {
                follower.setOptionsLocallyChanged(false);
                dao.update(follower);
            }
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    /**
     * Same retry rule as syncFollowerOptions, applied to hiker settings.
     */
    private void syncHikerOptions(UserHiker hiker) {
        EntityDao dao = dataProvider.getHikerDao();
        try {
            if (UserBackendAdapter.updateHikerSettings(hiker).isSuccess()) {
                hiker.setOptionsLocallyChanged(false);
                dao.update(hiker);
            }
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    /**
     * Works on a copy of the list taken under the monitor, so the backend calls run without
     * holding it. A relation qualifies when it is read locally in its new state (status up to 2)
     * or in its final state, and is not yet marked remotely read. The row is written back even
     * when the backend call fails. A SQLiteException skips to the next relation without logging.
     */
    private void syncReadStatus(PendingRelationDao pendingRelationDao) {
        PendingRelList relations;
        synchronized (this) {
            relations = new PendingRelList(this.pendingRelations);
        }
        for (UserPendingRel rel : relations) {
            try {
                if ((rel.getStatus() <= 2 && rel.isLocalReadNew() || rel.isFinalStatus() && rel.isLocalReadFinal()) && !rel.isRemoteRead()) {
                    BaseResult backendResult = null;
                    if (rel.isReceivedInvite() || rel.isSentInvite()) {
                        backendResult = UserBackendAdapter.fetchInvite(rel.getPendingId());
                    } else if (rel.isReceivedRequest() || rel.isSentRequest()) {
                        backendResult = UserBackendAdapter.fetchRequest(rel.getPendingId());
                    }
                    if (backendResult.isSuccess()) {
                        rel.setRemoteRead(true);
                    }
                    pendingRelationDao.update(rel);
                }
            } catch (SQLiteException e) {
                continue;
            } catch (Exception e) {
                AppLog.printException(e);
            }
        }
    }

    /**
     * Disk-executor worker for sendRelationRequest. On success a local sent relation is stored
     * with type 0 for an invite or 1 for a request, status 1 and the pending id the backend
     * returned, and the graph is reloaded. On failure, code 12 still counts as completed, and
     * codes 1, 2, 0 and 3 each pick a localised message with the user's name, depending on invite.
     * Any other code passes the backend message through.
     */
    private void performRelationRequest(boolean invite, UserSource userData, MediatorLiveData result) {
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        try {
            com.telrerix.internals.backend.TextResult backendResult;
            if (invite) {
                backendResult = UserBackendAdapter.inviteToFollow(userData.getUserId());
            } else {
                backendResult = UserBackendAdapter.requestFollow(userData.getUserId());
            }
            if (backendResult.isSuccess()) {
                synchronized (this) {
                    UserPendingRel rel = new UserPendingRel(userData.getUserInfo());
                    rel.setPendingId(backendResult.text);
                    rel.setSentTime(new Date());
                    rel.setType(invite ? 0 : 1);
                    rel.setStatus(1);
                    rel.setId(pendingRelationDao.insert(rel));
                    pendingRelations.add(rel);
                }
                r.setStatus(TaskStatus.StatusCompleted);
                loadRelationsFromBackend();
            } else {
                if (backendResult.code == 12) {
                    r.setStatus(TaskStatus.StatusCompleted);
                } else if (invite && 1 == backendResult.code) {
                    r.setMessage(context.getString(R.string.already_followed_user, userData.getUserInfo().getFinalName()));
                } else if (!invite && 2 == backendResult.code) {
                    r.setMessage(context.getString(R.string.already_following_user, userData.getUserInfo().getFinalName()));
                } else if (invite && backendResult.code == 0) {
                    r.setMessage(context.getString(R.string.already_invited, userData.getUserInfo().getFinalName()));
                } else if (!invite && 3 == backendResult.code) {
                    r.setMessage(context.getString(R.string.already_requested, userData.getUserInfo().getFinalName()));
                } else {
                    r.setMessage(backendResult.message);
                }
            }
        } catch (Exception e) {
            // A status already set to completed keeps an empty message even if a later step
            // throws.
            if (!r.isCompleted()) {
                r.setMessage(e.getMessage());
            }
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
    }

    /**
     * Disk-executor worker for unblockUserAsync. Backend success or code 15 both clear the stored
     * blocked flag. Relations removed when the user was blocked are not restored here.
     */
    private void unblockUser(UserSource userData, MediatorLiveData result) {
        UserDao userDao = dataProvider.getMapDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        try {
            BaseResult backendResult = UserBackendAdapter.unblockUser(userData);
            if (backendResult != null && (backendResult.isSuccess() || backendResult.code == 15)) {
                User u = userDao.get(userData.getUserId());
                u.setBlocked(false);
                userDao.update(u);
                r.setStatus(TaskStatus.StatusCompleted);
            } else {
                r.setMessage(backendResult.message);
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
    }

    /**
     * Runs in the transaction from unfollowOrRemove, deleting the hiker row and all of its
     * check-ins together.
     */
    private static void removeHikerFromDb(HikerDao hikerDao, UserHiker f, HikerCheckinDao hikerCheckinDao) {
        hikerDao.delete(f);
        hikerCheckinDao.deleteAllByHikerId(f.getUserId());
    }

    /**
     * Disk-executor worker for removeRelationLive. removeFollower true removes the follower with
     * this user id. False removes the hiker with this id and that hiker's check-ins. On codes 13
     * or 14 a localised message is set and the graph is reloaded to bring the local state in line.
     */
    private void unfollowOrRemove(UserSource userData, boolean removeFollower, MediatorLiveData result) {
        RoomDatabase db = dataProvider.getDatabase();
        HikerDao hikerDao = dataProvider.getHikerDao();
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        EntityDao followerDao = dataProvider.getFollowerDao();
        StatusResult r = new StatusResult(TaskStatus.StatusUnknownError);
        try {
            BaseResult removeBackendResult = UserBackendAdapter.unfollowUser(userData, removeFollower);
            if (removeBackendResult.isSuccess()) {
                synchronized (this) {
                    if (removeFollower) {
                        UserFollower f = followers.getByUserId(userData.getUserId());
                        if (f != null) {
                            followers.remove(f);
                            followerDao.delete(f);
                        }
                    } else {
                        UserHiker h = hikers.getByUserId(userData.getUserId());
                        if (h != null) {
                            hikers.remove(h);
                            db.runInTransaction(() -> removeHikerFromDb(hikerDao, h, hikerCheckinDao));
                        }
                    }
                }
                r.setStatus(TaskStatus.StatusCompleted);
            } else {
                if (removeBackendResult.code == 13) {
                    r.setMessage(context.getString(R.string.not_followed, userData.getUserInfo().getFinalName()));
                    loadRelationsFromBackend();
                } else if (removeBackendResult.code == 14) {
                    r.setMessage(context.getString(R.string.not_following, userData.getUserInfo().getFinalName()));
                    loadRelationsFromBackend();
                } else {
                    r.setMessage(removeBackendResult.message);
                }
            }
        } catch (Exception e) {
            r.setMessage(e.getMessage());
            AppLog.printException(e);
        }
        result.postValue(r);
        eventBus.post(new RelationsChangedEvent());
        eventBus.post(new FollowingChangedEvent());
    }

    /**
     * Runs on the network executor from refreshStaleUsers. It refreshes the relation's User in
     * place, saves it, drops the cached map marker for that user so it is rebuilt, and posts
     * UserInfoChangedEvent. Only ParseException is caught here.
     */
    private void updateUserInfoAsyncFor(UserSource user) {
        try {
            EntityDao userDao = dataProvider.getMapDao();
            User refreshedUser = UserBackendAdapter.getUser(user.getUserId());
            if (refreshedUser != null) {
                User userData = user.getUserInfo();
                userData.copyFrom(refreshedUser);
                userData.setLocalUpdatedAt(refreshedUser.getUpdatedAt());
                userDao.insert(userData);
                AppContainer.getInstance().getMarkerCache().removeUserMarker(userData.getUserId());
                eventBus.post(new UserInfoChangedEvent(userData.getUserId()));
            }
        } catch (ParseException e) {
            AppLog.printException(e);
        }
    }

    /**
     * Background upload started by scheduleCheckinsRefresh. A DownloadsRefreshEvent is posted only
     * when the upload completed.
     */
    private void uploadAndNotify() {
        try {
            StatusResult r = syncPendingCheckins();
            if (r.isCompleted()) {
                eventBus.post(new DownloadsRefreshEvent());
            }
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    public String getPendingInviteUser() {
        return pendingInviteUser;
    }

    /**
     * A null hiker fetches check-ins for all hikers. Otherwise only the entry whose label matches
     * the hiker's user id is used. Entries with an empty payload, or for hikers no longer in the
     * list, are ignored. When the fetch fails and resetOnError is set, the hiker's last-update
     * time is cleared so isCheckinsFresh reports it as stale.
     */
    @WorkerThread
    public void refreshCheckins(UserHiker hiker, boolean resetOnError) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        List<UserHiker> notifyList = new ArrayList<>();
        String message = null, details = null;
        ItemsResult backendResult = UserBackendAdapter.getHikerCheckins(hiker, false);
        ItemsResult.Entry last = null;
        boolean hasData = false;
        boolean notify = false;
        if (backendResult.isSuccess()) {
            CheckinSyncer syncer = new CheckinSyncer(context, accountManager, dataProvider);
            for (ItemsResult.Entry entry : backendResult.items) {
                if (hiker == null || hiker.getUserId().equals(entry.label)) {
                    if (entry.payload != null && entry.payload.size() > 0) {
                        synchronized (this) {
                            UserHiker hikerData = hikers.getByUserId(entry.label);
                            if (hikerData != null) {
                                // Saving happens under the monitor so the hiker cannot be removed
                                // from the list at the same moment. last keeps the final entry
                                // that had data.
                                notify = syncer.saveCheckins(hikerData, entry.payload);
                                notifyList.add(hikerData);
                                last = entry;
                                hasData = true;
                            }
                        }
                    }
                }
            }
        } else {
            if (resetOnError && hiker != null) {
                hiker.setLastCheckinsUpdate(null);
                hikerDao.update(hiker);
            }
        }
        if (hasData) {
            if (notify) {
                int i = 0;
                // Drops hikers with notifications off in place. Example: for [A(on), B(off),
                // C(on)], B is removed at index 1 and i stays 1, leaving [A, C], which leads to
                // the multi-hiker message.
                while (notifyList.size() > 0 && i < notifyList.size()) {
                    // remove hikers that have set notifications off
                    if (!notifyList.get(i).isEnabledNotifications()) {
                        notifyList.remove(i);
                    } else {
                        i++;
                    }
                }
                // With one hiker left, a single check-in shows its local time plus any location
                // text, and several show a count. Two or more hikers get one combined message with
                // no details, and none left gives no notification.
                if (notifyList.size() == 1) {
                    if (last.payload.size() == 1) {
                        message = context.getString(R.string.checkins_status_bar_notification_one_checkin,
                                notifyList.get(0).getUserInfo().getFinalName());
                        Checkin checkin = last.payload.get(0);
                        details = UnitFormatter.formatParsedDateTime(checkin.getDateCreatedLocal());
                        if (!StringUtils.isNullOrEmpty(checkin.getLocationMessage())) {
                            details = details + "\n" + checkin.getLocationMessage();
                        }
                    } else {
                        message = context.getString(R.string.checkins_status_bar_notification_many_checkins,
                                notifyList.get(0).getUserInfo().getFinalName());
                        details = context.getString(R.string.checkins_amount, last.payload.size());
                    }
                } else if (notifyList.size() > 1) {
                    message = context.getString(R.string.checkins_status_bar_notification_multi);
                    details = null;
                }
                if (message != null) {
                    NotificationHelper.showNotification(context, message, details, "openSocial");
                }
            }
            eventBus.post(new FollowingChangedEvent());
        }
    }

    /**
     * A relation user who is up to date returns the stored photo. A user who is not a relation is
     * loaded through fetchUser. A relation user who is stale skips fetchUser and returns the photo
     * already held. Any exception is reported and gives null.
     */
    public byte[] getUserPhoto(String userId) {
        try {
            User userInfo = null;
            UserSource source = findRelationUser(userId);
            if (source != null) {
                userInfo = source.getUserInfo();
                if (userInfo.isUpToDate()) {
                    return source.getUserInfo().getPhoto();
                }
            }
            if (source == null) {
                userInfo = fetchUser(userId);
            }
            if (userInfo != null) {
                return userInfo.getPhoto();
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return null;
    }

    /**
     * On success, merges the backend's own check-ins through CheckinSyncer, reloads the cached
     * latest check-in, and stamps and saves the profile's check-in update time. Failure changes
     * nothing.
     */
    @WorkerThread
    public void refreshMyCheckins() {
        CheckinListResult backendResult = UserBackendAdapter.getMyCheckins();
        if (backendResult.isSuccess()) {
            MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
            new CheckinSyncer(context, accountManager, dataProvider).syncCheckins(backendResult.payload);
            myLastCheckin = myCheckinDao.getLatestCheckin(accountManager.getUserId());
            accountManager.getUserProfile().setCheckinsLastUpdate(System.currentTimeMillis());
            accountManager.getUserProfile().save();
        }
    }

    /**
     * Unless force is set, an up-to-date relation user is posted at once and no fetch is made. In
     * every other case the fetch runs on the network executor, with the cached instance passed
     * along so it is refreshed in place.
     */
    public LiveData<UserResult> getUserLive(String userId, boolean force) {
        MediatorLiveData<UserResult> result = new MediatorLiveData<>();
        User userData = null;
        if (!force) {
            UserSource source = findRelationUser(userId);
            if (source != null) {
                userData = source.getUserInfo();
                if (userData.isUpToDate()) {
                    result.postValue(new UserResult(userData));
                    return result;
                }
            }
        }
        User finalUserData = userData;
        executor.getNetworkIO().execute(() -> updateUserInfoAsync(finalUserData, userId, force, result));
        return result;
    }

    /**
     * Queries the database on the calling thread instead of reading the cached myLastCheckin.
     */
    public boolean hasMyCheckin() {
        MyCheckinDao dao = dataProvider.getMyCheckinDao();
        return dao.getLatestCheckin(accountManager.getUserId()) != null;
    }

    /**
     * Returns false only when no one is signed in. A ParseException is logged and still returns
     * true, and onPendingRelationPush takes a true result as a reason to post a second change
     * event.
     */
    @WorkerThread
    public boolean loadRelationsFromBackend() {
        AppLog.debug("SocialManager", "loadRelationsFromBackend()");
        try {
            if (!accountManager.isSignedIn()) {
                AppLog.debug("SocialManager", "loadRelationsFromBackend(): !accountManager.isSignedIn(), abort");
                return false;
            }
            // A null snapshot skips the reconcile and the timestamp, but the stale-user refresh,
            // the options retry and the notification pass below still run.
            RelationLists relations = UserBackendAdapter.getRelations(ParseUser.getCurrentUser().getObjectId());
            if (relations != null) {
                AppDatabase db = dataProvider.getDatabase();
                HikerDao hikerDao = dataProvider.getHikerDao();
                HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
                PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
                FollowerDao followerDao = dataProvider.getFollowerDao();
                // The monitor is taken before the transaction, the order in which the other
                // writers (refreshCheckins, unfollowOrRemove, ...) take the two.
                synchronized (this) {
                    db.runInTransaction(() -> applyRelationsSnapshot(relations, db, hikerDao, hikerCheckinDao, followerDao, pendingRelationDao));
                }
                accountManager.getUserProfile().setRelationsLastUpdate(System.currentTimeMillis());
                accountManager.getUserProfile().save();
            }
            // These read the lists outside the monitor, after the snapshot has been applied.
            refreshStaleUsers(followers);
            refreshStaleUsers(hikers);
            queueOptionsUpdates();
            scheduleRelationsRefresh();
        } catch (ParseException e) {
            AppLog.debugThrowable("loadRelationsFromBackend", "Parse exception: ", e);
            return true;
        } finally {
            AppLog.debug("SocialManager", "loadRelationsFromBackend(): end");
        }
        return true;
    }

    /**
     * True when any received invite or received request is held, whatever its read state.
     */
    public synchronized boolean hasPendingRelations() {
        return pendingRelations.getReceivedInvites().size() > 0 || pendingRelations.getReceivedRequests().size() > 0;
    }

    /**
     * The user is looked up again in the users table on the disk executor and attached to the
     * given relation object.
     */
    public LiveData<StatusResult> reloadUserInfo(UserSource user) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        UserDao userDao = dataProvider.getMapDao();
        executor.getDiskIO().execute(() -> loadUserInto(userDao, user, result));
        return result;
    }

    public boolean hasPendingInvite() {
        return pendingInviteToken != null;
    }

    /**
     * Counts only unread invites and requests, unlike hasPendingRelations.
     */
    public synchronized boolean hasPendingRequests() {
        return pendingRelations.getUnreadInvites().size() > 0 || pendingRelations.getUnreadRequests().size() > 0;
    }

    /**
     * Handles three cases. Signed out: stops recurring sync, cancels notifications and wipes
     * tables and lists. A different account, or the first call: reloads local data, tries the
     * pending invite and, on the first session, pulls everything from the backend. The same
     * account again: only marks the manager started.
     */
    public void onAccountChanged(boolean firstSession) {
        recurringSync = AppContainer.getInstance().getRecurringController();
        if (!accountManager.isSignedIn()) {
            recurringSync.stop();
            cancelAllRelationNotifications();
            RoomDatabase db = dataProvider.getDatabase();
            HikerDao hikerDao = dataProvider.getHikerDao();
            HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
            PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
            FollowerDao followerDao = dataProvider.getFollowerDao();
            MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
            UserDao userDao = dataProvider.getMapDao();
            // The tables are cleared in one transaction before the in-memory lists, and
            // currentUserId becomes null so the next sign-in counts as a change.
            db.runInTransaction(() -> clearLocalCache(hikerDao, hikerCheckinDao, followerDao, pendingRelationDao, myCheckinDao, userDao));
            hikers.clear();
            followers.clear();
            pendingRelations.clear();
            currentUserId = null;
        } else if (!accountManager.getUserId().equals(currentUserId)) {
            currentUserId = accountManager.getUserId();
            reloadForUser();
            claimPendingInvite();
            if (firstSession) {
                // The order matters: relations come first, so refreshCheckins finds the hikers
                // that check-ins are attached to.
                loadRelationsFromBackend();
                // scheduleRelationsRefresh is inside
                refreshMyCheckins();
                refreshCheckins(null, false);
                eventBus.post(new FollowingChangedEvent());
            }
            recurringSync.reloadSettings();
        }
        // Set last. A storePendingInvite that arrives during this call only persists the token,
        // and the claim inside this method handles it.
        started = true;
    }

    public boolean isRecurringSyncEnabled() {
        return recurringSync.isEnabled();
    }

    /**
     * Unknown ids are skipped, and each known hiker gets its own network task that resets its
     * last-update time if the fetch fails.
     */
    @WorkerThread
    public void refreshHikersCheckins(List<String> hikerIds) {
        if (hikerIds.size() == 0) {
            return;
        }
        for (String id : hikerIds) {
            UserHiker hiker;
            synchronized (this) {
                hiker = hikers.getByUserId(id);
                if (hiker == null) {
                    continue;
                }
            }
            executor.getNetworkIO().execute(() -> refreshHikerCheckinsAsync(hiker));
        }
    }

    /**
     * Only received invites or requests that are not at status 3 or 4 can be accepted. Offline is
     * reported with setValue, so this must be called on the main thread. An invalid relation is
     * reported with postValue.
     */
    public LiveData<StatusResult> acceptPendingRel(UserPendingRel rel) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        if ((!rel.isReceivedInvite() && !rel.isReceivedRequest()) || rel.getStatus() == 3 || rel.getStatus() == 4) {
            result.postValue(new StatusResult(TaskStatus.StatusUnknownError));
            return result;
        }
        executor.getDiskIO().execute(() -> acceptPendingRelation(rel, result));
        return result;
    }

    /**
     * Handles a push about a pending relation, using type as the push kind. Type 1 must be
     * addressed to this user, and types 3 and 4 must come from this user. Type 1 adds a new
     * received relation unless its pending id is known. Type 5 removes a known relation that is
     * not final. Types 3 and 4 drop a known, non-final relation only when its final state was
     * already read locally. Every accepted push then posts an event and reloads the whole graph.
     */
    @WorkerThread
    public void onPendingRelationPush(String pendingId, boolean isInvite, String fromUserId, String toUserId, String userName, String displayName, int type, Date sentTime) {
        if (StringUtils.isNullOrEmpty(pendingId) || StringUtils.isNullOrEmpty(fromUserId) || StringUtils.isNullOrEmpty(toUserId) || type == 0) {
            return;
        }
        if (!accountManager.isSignedIn()) {
            return;
        }
        if (type == 1 && !toUserId.equals(accountManager.getUserId())) {
            return;
        }
        if ((type == 3 || type == 4) && !fromUserId.equals(accountManager.getUserId())) {
            return;
        }
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        synchronized (this) {
            UserPendingRel rel = pendingRelations.findByPendingId(pendingId);
            if (type == 1) {
                if (rel != null) {
                    return;
                }
                User userInfo = upsertUser(fromUserId, userName, displayName);
                userInfo.setPhoto(UserProfileViewModel.compressPhoto(userInfo.getPhoto()));
                userInfo.setCover(UserProfileViewModel.compressCover(userInfo.getCover()));
                rel = new UserPendingRel(userInfo);
                rel.setPendingId(pendingId);
                rel.setSentTime(sentTime);
                // Pushed relations are stored as received: type 2 for an invite and 3 for a
                // request, in contrast with types 0 and 1 used for sent ones in
                // performRelationRequest.
                rel.setType(isInvite ? 2 : 3);
                rel.setStatus(1);
                rel.setId(pendingRelationDao.insert(rel));
                pendingRelations.add(rel);
                scheduleRelationsRefresh();
            } else if (rel != null && type == 5) {
                if (rel.isFinalStatus()) {
                    return;
                }
                pendingRelationDao.delete(rel);
                pendingRelations.removeRel(rel);
            } else if (type == 3 || type == 4) {
                if (rel == null) {
                    return;
                }
                if (rel.isFinalStatus()) {
                    return;
                }
                if (rel.isLocalReadFinal()) {
                    pendingRelationDao.delete(rel);
                    pendingRelations.removeRel(rel);
                }
                scheduleRelationsRefresh();
            }
        }
        eventBus.post(new RelationsChangedEvent());
        if (loadRelationsFromBackend()) {
            eventBus.post(new RelationsChangedEvent());
        }
    }

    /**
     * The hiker must be in the in-memory list, because the lookup result is dereferenced. Fresh
     * means updated within 6 × 3600 × 1000 = 21,600,000 ms. Example: updated 5 hours ago gives
     * 18,000,000 ms, which is fresh. A null update time gives lastDate 0, which is never fresh.
     */
    public boolean isCheckinsFresh(UserHiker hiker) {
        UserHiker f = hikers.getByUserId(hiker.getUserId());
        long lastDate = f.getLastCheckinsUpdate() != null ? f.getLastCheckinsUpdate().getTime() : 0;
        long date = new Date().getTime() - lastDate;   // date is distance from now in milliseconds
        return lastDate > 0 && date <= 6 * 3600 * 1000;
    }

    /**
     * Removes a relation after a removal push. It acts only when the relation id is known and the
     * hiker or follower id from the push matches the stored relation. Otherwise it leaves
     * everything as is, and unmatched ids still post the change event.
     */
    @WorkerThread
    public void onRelationRemovedPush(String hikerId, String followerId, String relationId) {
        if (StringUtils.isNullOrEmpty(hikerId) || StringUtils.isNullOrEmpty(followerId) || StringUtils.isNullOrEmpty(relationId)) {
            return;
        }
        if (!accountManager.isSignedIn()) {
            return;
        }
        RoomDatabase db = dataProvider.getDatabase();
        HikerDao hikerDao = dataProvider.getHikerDao();
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        EntityDao followerDao = dataProvider.getFollowerDao();
        synchronized (this) {
            UserSource userData = findRelation(relationId);
            if (userData instanceof UserHiker) {
                if (!userData.getUserId().equals(hikerId)) {
                    return;
                }
                db.runInTransaction(() -> deleteHikerAndCheckins(hikerDao, userData, hikerCheckinDao, hikerId));
                hikers.remove(userData);
            } else if (userData instanceof UserFollower) {
                if (!userData.getUserId().equals(followerId)) {
                    return;
                }
                followerDao.delete((UserFollower) userData);
                followers.remove(userData);
            }
        }
        eventBus.post(new RelationsChangedEvent());
    }

    /**
     * Offline is reported synchronously with setValue. Otherwise blockUser runs on the disk
     * executor.
     */
    public LiveData<StatusResult> blockUserLive(UserSource userData) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getDiskIO().execute(() -> blockUser(userData, result));
        return result;
    }

    /**
     * True only for a listed, unblocked follower who is not already a hiker and to whom no active
     * request has been sent.
     */
    public synchronized boolean canFollowBack(UserFollower follower) {
        if (follower.getUserInfo().isBlocked()) {
            return false;
        }
        if (followers.getByUserId(follower.getUserId()) == null) {
            return false;
        }
        if (hikers.getByUserId(follower.getUserId()) != null) {
            return false;
        }
        return pendingRelations.getByUser(follower.getUserId()).getActive().getSentRequests().size() <= 0;
    }

    /**
     * Runs on Room's transaction executor, so it is ordered with other Room transactions rather
     * than the app's disk executor.
     */
    public void markRelationsReadAsync(List<UserPendingRel> relations) {
        RoomDatabase db = dataProvider.getDatabase();
        PendingRelationDao pendingRelationDao = dataProvider.getPendingRelationDao();
        db.getTransactionExecutor().execute(() -> markRelationsRead(relations, pendingRelationDao));
    }

    /**
     * Only sent relations that are not at status 3 or 4 can be cancelled. Others get
     * StatusUnknownError posted at once.
     */
    public LiveData<StatusResult> cancelPendingRel(UserPendingRel rel) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (rel.isReceivedInvite() || rel.isReceivedRequest() || rel.getStatus() == 3 || rel.getStatus() == 4) {
            result.postValue(new StatusResult(TaskStatus.StatusUnknownError));
            return result;
        }
        executor.getDiskIO().execute(() -> handleRelationRemoval(rel, result));
        return result;
    }

    public LiveData<StatusResult> refreshHikerLive(UserHiker hiker) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getNetworkIO().execute(() -> refreshHikerAsync(hiker, result));
        return result;
    }

    public LiveData<StatusResult> cancelPendingRelForUser(String userId, boolean invite) {
        PendingRelList rels;
        synchronized (this) {
            rels = pendingRelations.getByUser(userId).getActive();
        }
        List<UserPendingRel> removeList = invite ? rels.getSentInvites() : rels.getSentRequests();
        // Cancels only the first active sent invite or request to this user, the one that
        // getRelationAction offered to cancel. With none, an error is delivered at once through
        // setValue.
        if (removeList.size() == 0) {
            MutableLiveData<StatusResult> result = new MediatorLiveData<>();
            result.setValue(new StatusResult(TaskStatus.StatusUnknownError));
            return result;
        }
        UserPendingRel rel = removeList.get(0);
        return cancelPendingRel(rel);
    }

    /**
     * Offline is reported synchronously. Otherwise it is a forced getUserLive, so the backend is
     * always asked.
     */
    public LiveData<UserResult> getUserLiveFor(UserSource user) {
        if (!NetworkUtils.isConnected(context)) {
            MutableLiveData<UserResult> result = new MediatorLiveData<>();
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        return getUserLive(user.getUserId(), true);
    }

    /**
     * Reads inviteToken and userName from the query string. The token is kept only when both are
     * non-empty.
     */
    public void handleInviteUri(Uri data) {
        String inviteStr = data.getQueryParameter("inviteToken");
        String userStr = data.getQueryParameter("userName");
        storePendingInvite(inviteStr, userStr);
    }

    public LiveData<StatusResult> refreshAllLive() {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getNetworkIO().execute(() -> forceRefreshAll(result));
        return result;
    }

    /**
     * Deletion or soft-delete runs on the disk executor, and the LiveData receives false when it
     * is done.
     */
    public LiveData<Boolean> removeCheckin(MyCheckin checkin) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        executor.getDiskIO().execute(() -> deleteCheckin(checkin, myCheckinDao, result));
        return result;
    }

    /**
     * Same as handleInviteUri, for the key/value data of a push or intent.
     */
    public void handleInviteMap(Map<String, String> data) {
        String inviteStr = data.get("inviteToken");
        String userStr = data.get("userName");
        storePendingInvite(inviteStr, userStr);
    }

    /**
     * Writes the hiker row on the calling thread and does not queue a backend settings sync.
     */
    public void updateHiker(UserHiker hiker) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        hikerDao.update(hiker);
    }

    public LiveData<UserKeyedList> loadSearchUsers(String filter) {
        MediatorLiveData<UserKeyedList> result = new MediatorLiveData<>();
        executor.getNetworkIO().execute(() -> searchUsersByName(filter, result));
        return result;
    }

    /**
     * Passes false, so a reload for an unchanged account only sets started, while an account
     * change reloads local data without the first-session backend pulls.
     */
    public void reload() {
        onAccountChanged(false);
    }

    /**
     * A null track point gets false straight away through setValue. Otherwise the check-in is
     * built on the disk executor.
     */
    public LiveData<Boolean> createCheckin(TrackPoint tp, String message, String locationMessage) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if (tp == null) {
            result.setValue(false);
            return result;
        }
        executor.getDiskIO().execute(() -> createCheckinAsync(tp, message, locationMessage, result));
        return result;
    }

    /**
     * Fails, returning false, when there is no current route or no one is signed in. The first
     * trail match supplies route key and elevation, and the distance is -1.0 when that match is
     * not the main trail. Off-trail check-ins take the current route's key. On success the
     * profile's showCheckins is turned on, the cached check-in is replaced and an upload is
     * queued.
     */
    @WorkerThread
    public synchronized boolean createCheckinSync(TrackPoint trackPoint, String message, String locationMessage) {
        try {
            NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();
            if (navigationManager.getCurrentRoute() == null || !accountManager.isSignedIn()) {
                return false;
            }
            MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
            MyCheckin checkin = new MyCheckin();
            checkin.setNew(true);
            checkin.setUserId(accountManager.getUserId());
            checkin.setLatitude(trackPoint.getLatitude());
            checkin.setLongitude(trackPoint.getLongitude());
            checkin.setMessage(StringUtils.truncate(message, commentsMaxLength));
            checkin.setLocationMessage(locationMessage);
            CheckinDraft latlng = trackPoint.getLatLng();
            if (latlng.getTrailMatches() != null && latlng.getTrailMatches().size() > 0) {
                TrailMatch trail = latlng.getTrailMatches().get(0);
                checkin.setRouteGlobId(trail.getTrail().getUniqueKey());
                checkin.setElevation(trail.getPoint().getElevation());
                if (trail.isMainTrail()) {
                    checkin.setDistance(trail.getPoint().getDistance());
                } else {
                    checkin.setDistance(-1.0);
                }
            } else {
                // not on trail!
                checkin.setRouteGlobId(navigationManager.getCurrentRoute().getUniqueKey());
            }
            checkin.setCreationTime(System.currentTimeMillis());
            checkin.setId(myCheckinDao.insert(checkin));
            UserProfilePrivate userProfilePrivate = accountManager.getUserProfile();
            userProfilePrivate.setShowCheckins(true);
            userProfilePrivate.saveSettings();
            myLastCheckin = checkin;
            AppLog.debug("SocialManager", "myLastCheckin=" + myLastCheckin);
            eventBus.post(new FollowingChangedEvent());
            scheduleCheckinsRefresh();
            return true;
        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        }
    }

    public LiveData<StatusResult> declinePendingRel(UserPendingRel rel) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        // Only relations that are neither sent nor at status 3 or 4 can be declined. Anything else
        // gets StatusUnknownError posted.
        if (!rel.isSentInvite() && !rel.isSentRequest() && rel.getStatus() != 3 && rel.getStatus() != 4) {
            executor.getDiskIO().execute(() -> declinePendingRelation(rel, result));
            return result;
        }
        result.postValue(new StatusResult(TaskStatus.StatusUnknownError));
        return result;
    }

    /**
     * Offline is reported synchronously. The backend call runs on the disk executor.
     */
    public LiveData<StatusResult> sendRelationRequest(UserSource userData, boolean invite) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getDiskIO().execute(() -> performRelationRequest(invite, userData, result));
        return result;
    }

    /**
     * The local change flag is set only when the value really changes. The settings upload is
     * queued on every call, so calling with an unchanged value retries any earlier change still
     * pending.
     */
    public void setFollowerNotifications(UserFollower followerData, boolean enabledNotifications) {
        EntityDao followerDao = dataProvider.getFollowerDao();
        if (followerData.isSendNotifications() != enabledNotifications) {
            followerData.setOptionsLocallyChanged(true);
            followerData.setSendNotifications(enabledNotifications);
        }
        if (followerData.isOptionsLocallyChanged()) {
            followerDao.update(followerData);
        }
        queueFollowerOptionsSync(followerData);
    }

    /**
     * A null enabledNotifications leaves the setting as it is and only retries a pending upload.
     */
    public void setHikerNotifications(UserHiker hiker, Boolean enabledNotifications) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        if (enabledNotifications != null && hiker.isEnabledNotifications() != enabledNotifications) {
            hiker.setOptionsLocallyChanged(true);
            hiker.setEnabledNotifications(enabledNotifications);
        }
        if (hiker.isOptionsLocallyChanged()) {
            hikerDao.update(hiker);
        }
        queueHikerOptionsSync(hiker);
    }

    /**
     * The edit is saved and queued for upload on the disk executor, and the LiveData receives
     * false when done.
     */
    public LiveData<Boolean> saveCheckin(MyCheckin myCheckin) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        executor.getDiskIO().execute(() -> saveCheckinEdit(myCheckin, myCheckinDao, result));
        return result;
    }

    /**
     * Keeps at most one history owner among the hikers and the user's own profile. Turning the
     * flag on for one clears it on every other hiker and on the profile. A hiker is saved through
     * its DAO, while the profile is saved through accountManager. notify controls whether
     * FollowingChangedEvent is posted.
     */
    public void setShowCheckinsHistory(CheckinsSettings hikerData, boolean show, boolean notify) {
        EntityDao hikerDao = dataProvider.getHikerDao();
        if (hikerData.isShowCheckinsHistory() != show) {
            hikerData.setShowCheckinsHistory(show);
            if (hikerData instanceof UserHiker) {
                hikerDao.update((UserHiker) hikerData);
            } else {
                accountManager.saveUserProfile();
            }
        }
        if (show) {
            // clear show marker for other hikers and this user
            synchronized (this) {
                for (UserHiker f : hikers) {
                    if (!f.getUserId().equals(hikerData.getUserId()) && f.isShowCheckinsHistory()) {
                        f.setShowCheckinsHistory(false);
                        hikerDao.update(f);
                    }
                }
                UserProfilePrivate profile = accountManager.getUserProfile();
                if (!profile.getUserId().equals(hikerData.getUserId()) && profile.isShowCheckinsHistory()) {
                    profile.setShowCheckinsHistory(false);
                    accountManager.saveUserProfile();
                }
            }
        }
        if (notify) {
            eventBus.post(new FollowingChangedEvent());
        }
    }

    /**
     * Every stored hiker check-in, loaded on the disk executor.
     */
    public LiveData<CheckinList> getCheckinsLive() {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> postHikerCheckins(result));
        return result;
    }

    /**
     * A copy of the hikers with the user's own profile appended last when it exists, so callers
     * can treat self and hikers alike as CheckinsSettings.
     */
    public synchronized UserKeyedList<CheckinsSettings> getHikersCopy() {
        UserKeyedList<CheckinsSettings> list = new UserKeyedList<>(hikers);
        if (accountManager.getUserProfile() != null) {
            list.add(accountManager.getUserProfile());
        }
        return list;
    }

    /**
     * Checks in order: blocked gives Unblock, an invite to an existing follower gives Remove, a
     * request to an existing hiker gives Unfollow, then an active sent invite or request gives the
     * matching cancel action. Anything else gives Unknown.
     */
    public synchronized RelationAction getRelationAction(UserSource user, boolean invite) {
        if (user.getUserInfo().isBlocked()) {
            return RelationAction.Unblock;
        } else if (invite && followers.getByUserId(user.getUserId()) != null) {
            return RelationAction.Remove;
        } else if (!invite && hikers.getByUserId(user.getUserId()) != null) {
            return RelationAction.Unfollow;
        } else {
            PendingRelList userPendingRels = pendingRelations.getByUser(user.getUserId()).getActive();
            if (userPendingRels.size() > 0) {
                if (invite && userPendingRels.getSentInvites().size() > 0) {
                    return RelationAction.CancelInvite;
                } else if (!invite && userPendingRels.getSentRequests().size() > 0) {
                    return RelationAction.CancelRequest;
                }
            }
        }
        return RelationAction.Unknown;
    }

    /**
     * Offline is reported synchronously. The unblock runs on the disk executor.
     */
    public LiveData<StatusResult> unblockUserAsync(UserSource userData) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getDiskIO().execute(() -> unblockUser(userData, result));
        return result;
    }

    public synchronized UserKeyedList<UserFollower> getFollowersSnapshot() {
        return new UserKeyedList<>(followers);
    }

    /**
     * removeFollower true drops a follower, false stops following a hiker.
     */
    public LiveData<StatusResult> removeRelationLive(UserSource userData, boolean removeFollower) {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new UserResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getDiskIO().execute(() -> unfollowOrRemove(userData, removeFollower, result));
        return result;
    }

    /**
     * Runs on the network executor because loadHikerCheckinStatus may fetch before it reads.
     */
    public LiveData<CheckinList> getCheckinsForHikerLive(UserHiker h) {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getNetworkIO().execute(() -> loadHikerCheckinStatus(h, result));
        return result;
    }

    /**
     * Reads on the calling thread and applies the date range held in hikerData.
     */
    public CheckinList getCheckinsForHiker(CheckinsSettings hikerData) {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        return new CheckinList(hikerCheckinDao.getAllByUser(hikerData.getUserId())).filterByDateRange(hikerData);
    }

    /**
     * Uploads on the calling thread and only logs failures. Unlike uploadAndNotify, it posts no
     * DownloadsRefreshEvent.
     */
    public void refreshPendingCheckinsSilently() {
        try {
            syncPendingCheckins();
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    public LiveData<CheckinList> getCheckinsForUserLive(CheckinsSettings hikerData) {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> postCheckinsFor(result, hikerData));
        return result;
    }

    public synchronized UserKeyedList<UserHiker> getHikersSnapshot() {
        return new UserKeyedList<>(hikers);
    }

    public LiveData<Checkin> getCheckinLive(CheckinsSettings hikerData) {
        MediatorLiveData<Checkin> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> loadCheckinOrLatest(hikerData, result));
        return result;
    }

    /**
     * Offline is reported synchronously. Otherwise the upload result or error arrives through
     * postValue.
     */
    public LiveData<StatusResult> uploadPendingCheckinsLive() {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            result.setValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }
        executor.getNetworkIO().execute(() -> uploadCheckinsAsync(result));
        return result;
    }

    /**
     * Keeps one latest check-in per user, but only for users still in the hikers list, and
     * attaches the matching hiker to each check-in kept.
     */
    public CheckinList getLatestHikerCheckins() {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        CheckinList allCheckins = new CheckinList(hikerCheckinDao.getLatestPerUser());
        CheckinList checkins = new CheckinList(allCheckins.size());
        for (HikerCheckin hc : (Iterable<HikerCheckin>) (Iterable) allCheckins) {
            UserHiker h = hikers.getByUserId(hc.userId);
            if (h != null) {
                hc.setHiker(h);
                checkins.add(hc);
            }
        }
        return checkins;
    }

    /**
     * The user's own latest check-in, when there is one, followed by the latest check-in of each
     * hiker.
     */
    public CheckinList getMyCheckinsWithHikers() {
        CheckinList checkins = new CheckinList();
        if (myLastCheckin != null) {
            checkins.add(myLastCheckin);
        }
        checkins.addAll(getLatestHikerCheckins());
        return checkins;
    }

    /**
     * Reads on the calling thread. For the user's own settings it queries by hikerData's user id
     * rather than the account's.
     */
    public Checkin getCheckinFor(CheckinsSettings hikerData) {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        if (hikerData instanceof UserHiker) {
            return hikerCheckinDao.getLatestSyncedForUser(hikerData.getUserId());
        } else {
            return myCheckinDao.getLatestCheckin(hikerData.getUserId());
        }
    }

    public MyCheckin getMyLastCheckin() {
        return myLastCheckin;
    }

    public LiveData<CheckinList> getCheckinsListLive(CheckinsSettings hikerData) {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> loadCheckinListFor(hikerData, result));
        return result;
    }

    public LiveData<CheckinList> getCheckinsHistoryLive(CheckinsSettings hikerData) {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> loadCheckinList(hikerData, result));
        return result;
    }

    /**
     * Lists one hiker's or the user's own check-ins for a single route, then applies the date
     * range in hikerData.
     */
    public CheckinList getCheckinsPage(CheckinsSettings hikerData, TrailGuideRoute route) {
        HikerCheckinDao hikerCheckinDao = dataProvider.getHikerCheckinDao();
        MyCheckinDao myCheckinDao = dataProvider.getMyCheckinDao();
        CheckinList checkins;
        if (hikerData instanceof UserHiker) {
            checkins = new CheckinList(hikerCheckinDao.getByUserAndRoute(hikerData.getUserId(), route.getUniqueKey()));
        } else {
            checkins = new CheckinList(myCheckinDao.getCheckinsForRoute(accountManager.getUserId(), route.getUniqueKey()));
        }
        return checkins.filterByDateRange(hikerData);
    }

    /**
     * Hikers are checked first, so a user who is both hiker and follower is returned as the hiker.
     * It returns null when the user is neither.
     */
    public UserSource findRelationUser(String userId) {
        UserSource user = hikers.getByUserId(userId);
        if (user != null) {
            return user;
        } else {
            return followers.getByUserId(userId);
        }
    }

    public LiveData<CheckinList> getMyCheckinsLive() {
        MediatorLiveData<CheckinList> result = new MediatorLiveData<>();
        executor.getDiskIO().execute(() -> loadAllMyCheckins(result));
        return result;
    }

    /**
     * The link is requested on the network executor, and the result carries either the link text
     * or the backend message.
     */
    public LiveData<TextResult> getInviteLinkLive() {
        MediatorLiveData<TextResult> result = new MediatorLiveData<>();
        executor.getNetworkIO().execute(() -> fetchInviteLink(result));
        return result;
    }

    /**
     * Returns a copy made under the monitor, so callers can iterate it while sync threads change
     * the live list.
     */
    public synchronized PendingRelList getPendingRelations() {
        return new PendingRelList(pendingRelations);
    }
}
