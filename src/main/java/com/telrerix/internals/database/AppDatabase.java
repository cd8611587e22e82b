/*
 * Declares the app's Room database. The @Database annotation lists every entity class that becomes
 * a table, sets schema version 26 and registers Converters and BoundingBox as type converters for
 * all entities and DAOs. The Date fields of Checkin and User can be stored only because one of
 * those classes maps Date to a column type. The abstract getters hand out the DAOs through which
 * every query runs, and Room supplies the concrete subclass, so the class holds no state or logic
 * of its own. Any change to an entity's table, columns or indices alters the schema, and Room
 * refuses to open an existing database whose stored schema doesn't match the declared version, so
 * such changes need a version increase.
 */
package com.telrerix.internals.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.telrerix.internals.model.Article;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.CategoryValue;
import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.Promo;
import com.telrerix.internals.model.PurchaseRecord;
import com.telrerix.internals.model.QuadTreeNode;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailJunction;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserVote;
import com.telrerix.internals.model.WaypointCustom;

import app.convert.Converters;
import app.comments.Comment;
import app.comments.UserNote;
import app.dao.AreaInfoDao;
import app.dao.ArticleDao;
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
import app.download.Download;
import app.track.RecordedTrack;
import app.track.TrackPoint;

import app.zip.ZipEntry;
import app.zip.ZipFile;

/**
 * Основной класс, описывающий структуру БД
 */
@Database(entities =
        {CustomRoute.class, Trail.class, TrailPoint.class, TrailJunction.class,
                QuadTreeNode.class, DefaultWaypoint.class, WaypointCustom.class,
                Comment.class, UserNote.class, Download.class, Article.class,
                ZipFile.class, ZipEntry.class, UserProfilePrivate.class, UserHiker.class, UserFollower.class, MyCheckin.class, HikerCheckin.class,
                UserPendingRel.class, User.class, PurchaseRecord.class, Guide.class, TrailGuideRoute.class, GuideWaypointLink.class, CategoryValue.class, SearchTagCategory.class, Promo.class,
                RecordedTrack.class, TrackPoint.class, MapRegion.class, UserVote.class}, version = 26)
@TypeConverters({Converters.class, BoundingBox.class})
public abstract class AppDatabase extends RoomDatabase {
    // Room implements each getter and checks every DAO query against the tables declared in the
    // entity list, so a query naming a table outside that list fails when the project is built.
    public abstract TrailJunctionDao trailJunctionDao();
    public abstract PendingRelationDao pendingRelationDao();
    public abstract UserProfileDao userProfileDao();
    public abstract UserVoteDao userVoteDao();
    public abstract UserDao userDao();
    public abstract ZipEntryDao zipEntryDao();
    public abstract ZipFileDao zipFileDao();
    public abstract AreaInfoDao areaInfoDao();
    public abstract ArticleDao articleDao();
    public abstract CommentDao commentDao();
    public abstract CustomRouteDao customRouteDao();
    public abstract WaypointCustomDao waypointCustomDao();
    public abstract WaypointDao waypointDao();
    public abstract DownloadDao downloadDao();
    public abstract FollowerDao followerDao();
    public abstract GuideWaypointJoinDao guideWaypointJoinDao();
    // The getters only expose DAOs and leave the schema untouched, so adding, removing or
    // reordering them needs no version change.
    public abstract HikerCheckinDao hikerCheckinDao();
    public abstract HikerDao hikerDao();
    public abstract MyCheckinDao myCheckinDao();
    public abstract UserNoteDao userNoteDao();
    public abstract PointDao pointDao();
    public abstract PurchaseDao purchaseDao();
    public abstract QuadTreeNodeDao quadTreeNodeDao();
    public abstract RecordedTrackDao recordedTrackDao();
    public abstract SaleEventDao saleEventDao();
    public abstract SearchTagCategoryDao searchTagCategoryDao();
    public abstract SearchTagDao searchTagDao();
    public abstract TrackPointDao trackPointDao();
    public abstract TrailDao trailDao();
    public abstract TrailGuideDao trailGuideDao();
    public abstract TrailGuideRouteDao trailGuideRouteDao();
}
