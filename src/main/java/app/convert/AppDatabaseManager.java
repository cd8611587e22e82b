/*
 * Builds one Room database when the manager is constructed and hands out its DAOs. Each DAO is
 * fetched from the database on the first call to its getter and kept in a field for later calls.
 * The constructor runs initDatabase before returning, so every getter can rely on database being
 * set. Go by each getter's return type, not its name, to know which DAO it yields; for example,
 * getWaypointDao yields the UserProfileDao.
 */
package app.convert;

import android.content.Context;

import androidx.room.Room;

import com.telrerix.internals.database.AppDatabase;

import app.core.AppExecutors;
import app.dao.ArticleDao;
import app.dao.AreaInfoDao;
import app.dao.CommentDao;
import app.dao.CustomRouteDao;
import app.dao.DownloadDao;
import app.dao.FollowerDao;
import app.dao.GuideWaypointJoinDao;
import app.dao.HikerCheckinDao;
import app.dao.HikerDao;
import app.dao.MyCheckinDao;
import app.dao.PendingRelationDao;
import app.dao.PointDao;
import app.dao.PurchaseDao;
import app.dao.QuadTreeNodeDao;
import app.dao.RecordedTrackDao;
import app.dao.SaleEventDao;
import app.dao.SearchTagCategoryDao;
import app.dao.SearchTagDao;
import app.dao.TrackPointDao;
import app.dao.TrailDao;
import app.dao.TrailGuideDao;
import app.dao.TrailGuideRouteDao;
import app.dao.TrailJunctionDao;
import app.dao.UserDao;
import app.dao.UserNoteDao;
import app.dao.UserProfileDao;
import app.dao.UserVoteDao;
import app.dao.WaypointCustomDao;
import app.dao.WaypointDao;
import app.dao.ZipEntryDao;
import app.dao.ZipFileDao;
import logging.AppLog;

/*
    Opens the app database and lazily provides its DAOs.
 */
public class AppDatabaseManager
{
    /**
     * Set by initDatabase and replaced if that method runs again; the DAOs already cached below
     * keep pointing at whichever instance created them.
     */
    private AppDatabase database;

    /**
     * Each DAO field stays null until its getter first runs, then holds the object Room generated
     * for it.
     */
    private PendingRelationDao pendingRelationDao;
    private UserProfileDao userProfileDao;
    private UserVoteDao userVoteDao;
    private UserDao userDao;
    private ZipEntryDao zipEntryDao;
    private ZipFileDao zipFileDao;
    private SearchTagCategoryDao searchTagCategoryDao;
    private SearchTagDao searchTagDao;
    private SaleEventDao saleEventDao;
    private RecordedTrackDao recordedTrackDao;
    private TrackPointDao trackPointDao;
    private AreaInfoDao areaInfoDao;
    private TrailGuideRouteDao trailGuideRouteDao;
    private CustomRouteDao customRouteDao;
    private TrailDao trailDao;
    private PointDao pointDao;
    private TrailJunctionDao trailJunctionDao;
    private QuadTreeNodeDao quadTreeNodeDao;
    private WaypointDao waypointDao;
    private WaypointCustomDao waypointCustomDao;

    private CommentDao commentDao;
    private UserNoteDao userNoteDao;
    private DownloadDao downloadDao;
    private ArticleDao articleDao;
    private HikerCheckinDao hikerCheckinDao;
    private HikerDao hikerDao;
    private FollowerDao followerDao;
    private MyCheckinDao myCheckinDao;
    private PurchaseDao  purchaseDao;
    private TrailGuideDao trailGuideDao;
    private GuideWaypointJoinDao guideWaypointJoinDao;
    /**
     * Handed to Room's builder in initDatabase, so it must be assigned before that call, as the
     * constructor does.
     */
    private Context context;

    public AppDatabaseManager(Context context, AppExecutors appExecutors)
    {
        this.context = context;
        initDatabase();
    }

    /**
     * Pattern shared by every getter here: the first call asks the database for the DAO and stores
     * it, and later calls return the stored object without touching Room again.
     */
    public PendingRelationDao getPendingRelationDao() {
        if (pendingRelationDao == null)
            pendingRelationDao = database.pendingRelationDao();
        return pendingRelationDao;
    }

    /**
     * Yields the UserProfileDao.
     */
    public UserProfileDao getWaypointDao() {
        if (userProfileDao == null)
            userProfileDao = database.userProfileDao();
        return userProfileDao;
    }

    /**
     * Yields the UserVoteDao.
     */
    public UserVoteDao getPhotoDao() {
        if (userVoteDao == null)
            userVoteDao = database.userVoteDao();
        return userVoteDao;
    }

    /**
     * Yields the UserDao.
     */
    public UserDao getMapDao() {
        if (userDao == null)
            userDao = database.userDao();
        return userDao;
    }

    /**
     * Yields the ZipEntryDao.
     */
    public ZipEntryDao getSettingsDao() {
        if (zipEntryDao == null)
            zipEntryDao = database.zipEntryDao();
        return zipEntryDao;
    }

    /**
     * Yields the ZipFileDao.
     */
    public ZipFileDao getTagDao() {
        if (zipFileDao == null)
            zipFileDao = database.zipFileDao();
        return zipFileDao;
    }

    /**
     * Room's builder only records settings, and the file app-database.db is opened, created or
     * migrated on first access, not here. allowMainThreadQueries turns off Room's check, which
     * otherwise throws when a query runs on the main thread. When the stored version is older than
     * the one AppDatabase declares, Room chains the registered steps; for example, a file at
     * version 3 runs 3 to 4, then 4 to 5 and so on. A gap in the chain makes opening fail with an
     * exception.
     */
    public void initDatabase()
    {
        // Create the app database with all its migrations
        database = Room.databaseBuilder(context,
                AppDatabase.class,
                "app-database.db")
                .allowMainThreadQueries()
                .addMigrations(DatabaseMigrations.migration1To2)
                .addMigrations(DatabaseMigrations.migration2To3)
                .addMigrations(DatabaseMigrations.migration3To4)
                .addMigrations(DatabaseMigrations.migration4To5)
                .addMigrations(DatabaseMigrations.migration5To6)
                .addMigrations(DatabaseMigrations.migration6To7)
                .addMigrations(DatabaseMigrations.migration7To8)
                .addMigrations(DatabaseMigrations.migration8To9)
                .addMigrations(DatabaseMigrations.migration9To10)
                .addMigrations(DatabaseMigrations.migration10To11)
                .addMigrations(DatabaseMigrations.migration11To12)
                .addMigrations(DatabaseMigrations.migration12To13)
                .addMigrations(DatabaseMigrations.migration13To14)
                .addMigrations(DatabaseMigrations.migration14To15)
                .addMigrations(DatabaseMigrations.migration15To16)
                .addMigrations(DatabaseMigrations.migration16To17)
                .addMigrations(DatabaseMigrations.migration17To18)
                .addMigrations(DatabaseMigrations.migration18To19)
                .addMigrations(DatabaseMigrations.migration19To20)
                .addMigrations(DatabaseMigrations.migration20To21)
                .addMigrations(DatabaseMigrations.migration21To22)
                .addMigrations(DatabaseMigrations.migration22To23)
                .addMigrations(DatabaseMigrations.migration23To24)
                .addMigrations(DatabaseMigrations.migration24To25)
                .addMigrations(DatabaseMigrations.migration25To26)
                .build();
    }

    public void reopen()
    {
        AppLog.debug("AppDatabaseManager", "reopen()");
    }


    /**
     * Gives direct access to the Room database, for example to compile raw statements. It is the
     * same instance the cached DAOs came from unless initDatabase has run again.
     */
    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * Yields the AreaInfoDao.
     */
    public AreaInfoDao getCacheDao() {
        if (areaInfoDao == null)
            areaInfoDao = database.areaInfoDao();
        return areaInfoDao;
    }

    public ArticleDao getArticleDao() {
        if (articleDao == null)
            articleDao = database.articleDao();
        return articleDao;
    }

    /**
     * Yields the CommentDao.
     */
    public CommentDao getRouteMetaDao() {
        if (commentDao == null)
            commentDao = database.commentDao();
        return commentDao;
    }

    /**
     * Yields the CustomRouteDao.
     */
    public CustomRouteDao getQuadTreeDao() {
        if (customRouteDao == null)
            customRouteDao = database.customRouteDao();
        return customRouteDao;
    }

    /**
     * Yields the WaypointCustomDao.
     */
    public WaypointCustomDao getNodeDao() {
        if (waypointCustomDao == null)
            waypointCustomDao = database.waypointCustomDao();
        return waypointCustomDao;
    }

    /**
     * Yields the WaypointDao, not the PointDao; that one comes from getRouteHelperDao.
     */
    public WaypointDao getPointDao()
    {
        if (waypointDao == null)
            waypointDao = database.waypointDao();
        return waypointDao;
    }

    /**
     * Yields the DownloadDao.
     */
    public DownloadDao getStatsDao()
    {
        if (downloadDao == null)
            downloadDao = database.downloadDao();
        return downloadDao;
    }

    public FollowerDao getFollowerDao()
    {
        if (followerDao == null)
            followerDao = database.followerDao();
        return followerDao;
    }

    /**
     * Yields the GuideWaypointJoinDao.
     */
    public GuideWaypointJoinDao getLocationDao()
    {
        if (guideWaypointJoinDao == null)
            guideWaypointJoinDao = database.guideWaypointJoinDao();
        return guideWaypointJoinDao;
    }

    public HikerCheckinDao getHikerCheckinDao()
    {
        if (hikerCheckinDao == null)
            hikerCheckinDao = database.hikerCheckinDao();
        return hikerCheckinDao;
    }

    public HikerDao getHikerDao()
    {
        if (hikerDao == null)
            hikerDao = database.hikerDao();
        return hikerDao;
    }

    public MyCheckinDao getMyCheckinDao()
    {
        if (myCheckinDao == null)
            myCheckinDao = database.myCheckinDao();
        return myCheckinDao;
    }

    /**
     * Yields the UserNoteDao.
     */
    public UserNoteDao getBoundsDao()
    {
        if (userNoteDao == null)
            userNoteDao = database.userNoteDao();
        return userNoteDao;
    }

    /**
     * Yields the PointDao, which RouteStatements hands to each in-memory quad tree node it builds.
     */
    public PointDao getRouteHelperDao()
    {
        if (pointDao == null)
            pointDao = database.pointDao();
        return pointDao;
    }

    /**
     * Yields the PurchaseDao.
     */
    public PurchaseDao getLayerDao()
    {
        if (purchaseDao == null)
            purchaseDao = database.purchaseDao();
        return purchaseDao;
    }

    /**
     * Yields the QuadTreeNodeDao, through which RouteStatements reads a route's stored nodes when
     * rebuilding its tree.
     */
    public QuadTreeNodeDao getTrailHelperDao()
    {
        if (quadTreeNodeDao == null)
            quadTreeNodeDao = database.quadTreeNodeDao();
        return quadTreeNodeDao;
    }

    /**
     * Yields the RecordedTrackDao.
     */
    public RecordedTrackDao getNoteDao()
    {
        if (recordedTrackDao == null)
            recordedTrackDao = database.recordedTrackDao();
        return recordedTrackDao;
    }

    /**
     * Yields the SaleEventDao.
     */
    public SaleEventDao getImageDao()
    {
        if (saleEventDao == null)
            saleEventDao = database.saleEventDao();
        return saleEventDao;
    }

    /**
     * Yields the SearchTagCategoryDao.
     */
    public SearchTagCategoryDao getSearchDao()
    {
        if (searchTagCategoryDao == null)
            searchTagCategoryDao = database.searchTagCategoryDao();
        return searchTagCategoryDao;
    }

    /**
     * Yields the SearchTagDao.
     */
    public SearchTagDao getSyncDao()
    {
        if (searchTagDao == null)
            searchTagDao = database.searchTagDao();
        return searchTagDao;
    }

    /**
     * Yields the TrackPointDao, not the UserDao; that one comes from getMapDao.
     */
    public TrackPointDao getUserDao()
    {
        if (trackPointDao == null)
            trackPointDao = database.trackPointDao();
        return trackPointDao;
    }

    /**
     * Yields the TrailDao.
     */
    public TrailDao getCacheHelperDao()
    {
        if (trailDao == null)
            trailDao = database.trailDao();
        return trailDao;
    }

    /**
     * Yields the TrailGuideDao.
     */
    public TrailGuideDao getFilterDao()
    {
        if (trailGuideDao == null)
            trailGuideDao = database.trailGuideDao();
        return trailGuideDao;
    }

    /**
     * Yields the TrailGuideRouteDao.
     */
    public TrailGuideRouteDao getSortDao()
    {
        if (trailGuideRouteDao == null)
            trailGuideRouteDao = database.trailGuideRouteDao();
        return trailGuideRouteDao;
    }

    /**
     * Yields the TrailJunctionDao.
     */
    public TrailJunctionDao getExportDao()
    {
        if (trailJunctionDao == null)
            trailJunctionDao = database.trailJunctionDao();
        return trailJunctionDao;
    }

}
