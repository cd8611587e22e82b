/*
 * Builds, checks and serves the app's on-device SQLite database through Room. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates every table and index, drops them on a destructive
 * migration, turns on foreign keys at each open and compares the live schema with the expected one
 * table by table. The same table names recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one list has to
 * change in all five. DAO accessors hand out one lazily built implementation per type, each bound
 * to this database, and getRequiredTypeConverters tells Room which converters those
 * implementations need.
 */
package com.telrerix.internals.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.AreaInfoDao;
import app.dao.AreaInfoDao_Impl;
import app.dao.ArticleDao;
import app.dao.ArticleDao_Impl;
import app.dao.CommentDao;
import app.dao.CommentDao_Impl;
import app.dao.CustomRouteDao;
import app.dao.CustomRouteDao_Impl;
import app.dao.DownloadDao;
import app.dao.DownloadDao_Impl;
import app.dao.FollowerDao;
import app.dao.FollowerDao_Impl;
import app.dao.GuideWaypointJoinDao;
import app.dao.GuideWaypointJoinDao_Impl;
import app.dao.HikerCheckinDao;
import app.dao.HikerCheckinDao_Impl;
import app.dao.HikerDao;
import app.dao.HikerDao_Impl;
import app.dao.MyCheckinDao;
import app.dao.MyCheckinDao_Impl;
import app.dao.PendingRelationDao;
import app.dao.PendingRelationDao_Impl;
import app.dao.PointDao;
import app.dao.PointDao_Impl;
import app.dao.PurchaseDao;
import app.dao.PurchaseDao_Impl;
import app.dao.QuadTreeNodeDao;
import app.dao.QuadTreeNodeDao_Impl;
import app.dao.RecordedTrackDao;
import app.dao.RecordedTrackDao_Impl;
import app.dao.SaleEventDao;
import app.dao.SaleEventDao_Impl;
import app.dao.SearchTagCategoryDao;
import app.dao.SearchTagCategoryDao_Impl;
import app.dao.SearchTagDao;
import app.dao.SearchTagDao_Impl;
import app.dao.TrackPointDao;
import app.dao.TrackPointDao_Impl;
import app.dao.TrailDao;
import app.dao.TrailDao_Impl;
import app.dao.TrailGuideDao;
import app.dao.TrailGuideDao_Impl;
import app.dao.TrailGuideRouteDao;
import app.dao.TrailGuideRouteDao_Impl;
import app.dao.TrailJunctionDao;
import app.dao.TrailJunctionDao_Impl;
import app.dao.UserDao;
import app.dao.UserDao_Impl;
import app.dao.UserNoteDao;
import app.dao.UserNoteDao_Impl;
import app.dao.UserProfileDao;
import app.dao.UserProfileDao_Impl;
import app.dao.UserVoteDao;
import app.dao.UserVoteDao_Impl;
import app.dao.WaypointCustomDao;
import app.dao.WaypointCustomDao_Impl;
import app.dao.WaypointDao;
import app.dao.WaypointDao_Impl;
import app.dao.ZipEntryDao;
import app.dao.ZipEntryDao_Impl;
import app.dao.ZipFileDao;
import app.dao.ZipFileDao_Impl;

/**
 * Final, so no subclass can replace the schema hooks or DAO accessors; each accessor below
 * overrides one declared in AppDatabase and returns an implementation bound to this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the SaleEventDao_Impl built on the first saleEventDao() call; it stays null until then
  // and nothing in this class resets it afterwards.
  private volatile SaleEventDao saleEventDao;

  // Cache for recordedTrackDao(); volatile so a thread reading it without the lock sees the
  // implementation only once it is fully constructed.
  private volatile RecordedTrackDao recordedTrackDao;

  // TrackPointDao instance, filled lazily by trackPointDao() under the lock shared by all
  // accessors, which is this database object.
  private volatile TrackPointDao trackPointDao;

  // AreaInfoDao cache; null means areaInfoDao() has not yet completed a first call on this
  // instance.
  private volatile AreaInfoDao areaInfoDao;

  // UserVoteDao cache, read on the unlocked fast path of userVoteDao(), which is why it must be
  // volatile.
  private volatile UserVoteDao userVoteDao;

  // TrailGuideRouteDao cache, written once by trailGuideRouteDao() inside synchronized(this).
  private volatile TrailGuideRouteDao trailGuideRouteDao;

  // CustomRouteDao cache; each database instance keeps its own field, so implementations are never
  // shared between two database objects.
  private volatile CustomRouteDao customRouteDao;

  // TrailDao cache; it is assigned only in trailDao(), so no other method here can replace the
  // instance callers already hold.
  private volatile TrailDao trailDao;

  // PointDao cache, created on demand rather than in a constructor, so a DAO nobody asks for is
  // never built.
  private volatile PointDao pointDao;

  // TrailJunctionDao cache, filled by trailJunctionDao() the first time any thread asks for it.
  private volatile TrailJunctionDao trailJunctionDao;

  // QuadTreeNodeDao cache; null until quadTreeNodeDao() first returns successfully.
  private volatile QuadTreeNodeDao quadTreeNodeDao;

  // WaypointDao cache, kept in its own field apart from the WaypointCustomDao below, so building
  // one never builds the other.
  private volatile WaypointDao waypointDao;

  // WaypointCustomDao cache, created independently of the WaypointDao field above.
  private volatile WaypointCustomDao waypointCustomDao;

  // CommentDao cache; the volatile modifier is what lets other threads read it safely without
  // entering the lock.
  private volatile CommentDao commentDao;

  // UserNoteDao cache; it stays null if the implementation's constructor throws, so a later call
  // retries creation.
  private volatile UserNoteDao userNoteDao;

  // DownloadDao cache, shared by every caller of downloadDao() on this database instance.
  private volatile DownloadDao downloadDao;

  // ArticleDao cache for articleDao(); once set it never goes back to null.
  private volatile ArticleDao articleDao;

  // ZipFileDao cache, separate from the ZipEntryDao field even though both deal with zip tables.
  private volatile ZipFileDao zipFileDao;

  // ZipEntryDao cache, built the first time zipEntryDao() is called.
  private volatile ZipEntryDao zipEntryDao;

  // UserDao cache for userDao(), independent of the UserProfileDao field below.
  private volatile UserDao userDao;

  // UserProfileDao cache, filled on first use under the shared lock.
  private volatile UserProfileDao userProfileDao;

  // HikerDao cache; null until hikerDao() first runs on this instance.
  private volatile HikerDao hikerDao;

  // FollowerDao cache, published to other threads through the volatile write inside followerDao().
  private volatile FollowerDao followerDao;

  // PendingRelationDao cache for pendingRelationDao().
  private volatile PendingRelationDao pendingRelationDao;

  // MyCheckinDao cache, kept apart from the HikerCheckinDao field so each is built only when asked
  // for.
  private volatile MyCheckinDao myCheckinDao;

  // HikerCheckinDao cache for hikerCheckinDao().
  private volatile HikerCheckinDao hikerCheckinDao;

  // PurchaseDao cache; one implementation serves every caller of purchaseDao() on this instance.
  private volatile PurchaseDao purchaseDao;

  // TrailGuideDao cache, distinct from the TrailGuideRouteDao field above.
  private volatile TrailGuideDao trailGuideDao;

  // GuideWaypointJoinDao cache, filled by guideWaypointJoinDao() on first call.
  private volatile GuideWaypointJoinDao guideWaypointJoinDao;

  // SearchTagDao cache, separate from the SearchTagCategoryDao field below.
  private volatile SearchTagDao searchTagDao;

  // SearchTagCategoryDao cache for searchTagCategoryDao(), created lazily like every other DAO
  // field here.
  private volatile SearchTagCategoryDao searchTagCategoryDao;

  // Called by RoomDatabase while it initialises to get the helper that opens the file. It packs
  // the schema hooks below into a RoomOpenHelper callback and lets the configured factory build
  // the concrete helper, so the SQLite backend is chosen through the builder without touching this
  // method.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(26) sets the schema version this code expects; RoomOpenHelper compares it with the
    // version stored in the file to decide between creating, migrating or just opening. The two
    // strings passed after the delegate are the identity hash and legacy hash RoomOpenHelper
    // checks against room_master_table, and the first must equal the value createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(26) {
      // Runs on a brand-new file, and again after dropAllTables during a destructive migration, to
      // build the whole schema. Every statement uses IF NOT EXISTS, so a table or index that
      // already exists is kept as it is instead of raising an error; a surviving table whose shape
      // differs is left for onValidateSchema to report.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CustomRoutes keeps is_new, is_edited and is_deleted as NOT NULL integers, so every
        // insert must supply them, while updated_at, quad_tree_id, trail_bounds and trail_length
        // may be NULL. The id column lacks NOT NULL, which is why its validation entry marks it
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomRoutes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `parse_id` TEXT, `user_id` TEXT, `main_route_parse_id` TEXT, `description` TEXT, `total_ascent` REAL NOT NULL, `total_descent` REAL NOT NULL, `pins` TEXT, `updated_at` INTEGER, `enabled` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `object_id` TEXT, `quad_tree_id` INTEGER, `trail_bounds` TEXT, `trail_length` REAL)");
        // Rejects a second row for the same user_id and parse_id pair: inserting ('u1','p1') twice
        // fails on the second insert. SQLite treats NULLs as distinct in a unique index, so
        // several rows with the same user_id and a NULL parse_id are all accepted.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CustomRoutes_user_id_parse_id` ON `CustomRoutes` (`user_id`, `parse_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomRoutes_user_id` ON `CustomRoutes` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomRoutes_main_route_parse_id` ON `CustomRoutes` (`main_route_parse_id`)");
        // object_id gets only a plain index here, so unlike the pair above it does not stop two
        // routes from sharing an object_id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomRoutes_object_id` ON `CustomRoutes` (`object_id`)");
        // route_parse_id and is_primary are the NOT NULL columns, so a Trails row cannot be stored
        // without them; color and line_width may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Trails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `raw_id` TEXT, `route_parse_id` TEXT NOT NULL, `name` TEXT, `is_primary` INTEGER NOT NULL, `color` INTEGER, `line_width` INTEGER)");
        // Both Trails indexes are non-unique, so repeated raw_id or route_parse_id values are
        // allowed.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Trails_raw_id` ON `Trails` (`raw_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Trails_route_parse_id` ON `Trails` (`route_parse_id`)");
        // Points declares no foreign keys: route_id, trail_id and node_id are plain integers, so
        // deleting a row they refer to elsewhere leaves these points in place unless a caller
        // removes them too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `node_id` INTEGER, `route_id` INTEGER NOT NULL, `route_type` INTEGER NOT NULL, `trail_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL NOT NULL, `distance` REAL NOT NULL, `point_index` INTEGER NOT NULL)");
        // Each lookup column of Points gets its own single-column index rather than one composite
        // index, so a query filtering on route_id and trail_id together can use only one of them
        // directly.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_node_id` ON `Points` (`node_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_route_id` ON `Points` (`route_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_route_type` ON `Points` (`route_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_trail_id` ON `Points` (`trail_id`)");
        // Unlike most tables here, TrailJunctions declares its id NOT NULL, and its validation
        // entry must say the same; the two point indexes are required, while the route, trail and
        // raw trail ids may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrailJunctions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `this_point_index` INTEGER NOT NULL, `that_point_index` INTEGER NOT NULL, `this_route_id` INTEGER, `this_trail_id` INTEGER, `this_trail_raw_id` TEXT, `that_trail_raw_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailJunctions_this_route_id` ON `TrailJunctions` (`this_route_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailJunctions_this_trail_id` ON `TrailJunctions` (`this_trail_id`)");
        // QuadTreeNodes requires route_id, the four min/max extents and depth, while the four
        // child columns are nullable, so a row may leave any of them empty. route_id is TEXT here
        // although Points.route_id is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuadTreeNodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `route_id` TEXT NOT NULL, `min_x` REAL NOT NULL, `max_x` REAL NOT NULL, `min_y` REAL NOT NULL, `max_y` REAL NOT NULL, `depth` INTEGER NOT NULL, `child_0` INTEGER, `child_1` INTEGER, `child_2` INTEGER, `child_3` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_QuadTreeNodes_route_id` ON `QuadTreeNodes` (`route_id`)");
        // DefaultWaypoints declares id NOT NULL and requires latitude, longitude,
        // main_trail_distance, type and both alt_coordinate values, while elevation and the
        // timestamps may be NULL. Its id is the target of GuideDataWaypointJoin.waypoint_id, so
        // deleting a row here cascades to join rows while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DefaultWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `guide_trail_distance` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `alternate_id` TEXT, `town_guide` TEXT, `alt_coordinate_lat` REAL NOT NULL, `alt_coordinate_lng` REAL NOT NULL, `search_column` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_object_id` ON `DefaultWaypoints` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_waypoint_glob_id` ON `DefaultWaypoints` (`waypoint_glob_id`)");
        // CustomWaypoints repeats the first fourteen DefaultWaypoints columns and adds user_id,
        // route_glob_id, date_written, the is_new, is_edited and is_deleted flags and route_id;
        // all of the added integers are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `guide_trail_distance` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `user_id` TEXT, `route_glob_id` TEXT, `date_written` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `route_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_object_id` ON `CustomWaypoints` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_waypoint_glob_id` ON `CustomWaypoints` (`waypoint_glob_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_user_id` ON `CustomWaypoints` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_glob_id` ON `CustomWaypoints` (`route_glob_id`)");
        // route_id joins four other single-column indexes on CustomWaypoints, none of them unique,
        // so duplicate waypoints for the same route are not blocked by the schema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_id` ON `CustomWaypoints` (`route_id`)");
        // Comments lists its vote counters before id; onValidateSchema keys columns by name, so
        // their position in this statement is not part of the schema check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Comments` (`upVotes` INTEGER NOT NULL, `downVotes` INTEGER NOT NULL, `score` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `waypoint_id` TEXT, `text` TEXT, `userName` TEXT, `user_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateWritten` INTEGER NOT NULL, `updatedAt` INTEGER, `createdAt` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_object_id` ON `Comments` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_waypoint_id` ON `Comments` (`waypoint_id`)");
        // Indexing the full text column lets equality lookups on comment text use the index, at
        // the price of each text value being stored a second time in the index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_text` ON `Comments` (`text`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_user_id` ON `Comments` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_dateWritten` ON `Comments` (`dateWritten`)");
        // UserNotes has the Comments columns without upVotes, downVotes and score, and the same
        // five non-unique indexes under UserNotes names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserNotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `waypoint_id` TEXT, `text` TEXT, `userName` TEXT, `user_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateWritten` INTEGER NOT NULL, `updatedAt` INTEGER, `createdAt` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_object_id` ON `UserNotes` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_waypoint_id` ON `UserNotes` (`waypoint_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_text` ON `UserNotes` (`text`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_user_id` ON `UserNotes` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_dateWritten` ON `UserNotes` (`dateWritten`)");
        // Downloads has no id column: its primary key is guide_id, data_type and internal_storage
        // together, so the same guide and data type may be stored twice only with different
        // internal_storage values, e.g. ('g1','map',0) and ('g1','map',1). Repeating the whole
        // trio is rejected as a key conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Downloads` (`guide_id` TEXT NOT NULL, `data_type` TEXT NOT NULL, `uri` TEXT, `status` INTEGER NOT NULL, `downloaded_time` INTEGER, `size` INTEGER NOT NULL, `downloaded_size` INTEGER NOT NULL, `update_size` INTEGER NOT NULL, `hash_calc_state` TEXT, `abort_cause` INTEGER NOT NULL, `internal_storage` INTEGER NOT NULL, PRIMARY KEY(`guide_id`, `data_type`, `internal_storage`))");
        // Articles has no index besides its primary key, so lookups by objectId or trail_id scan
        // the table; global, sortOrder and alert are the only required columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Articles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` TEXT, `global` INTEGER NOT NULL, `trail` TEXT, `trail_id` TEXT, `consolidatedApp` TEXT, `updatedAt` INTEGER, `createdAt` INTEGER, `sortOrder` INTEGER NOT NULL, `region` TEXT, `title` TEXT, `folder` TEXT, `htmlText` TEXT, `alert` INTEGER NOT NULL, `operatingSystem` TEXT, `clone` TEXT)");
        // ZipFiles records a file path with its entry count and size; nothing in this schema ties
        // ZipEntries.zipFileId to it, so deleting a ZipFiles row leaves its entries behind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZipFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT, `numEntries` INTEGER NOT NULL, `size` INTEGER NOT NULL)");
        // Each ZipEntries row stores offsets, compression method and both lengths as NOT NULL
        // integers; only entryFilePath is indexed, so finding all entries for one zipFileId scans
        // the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZipEntries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `zipFileId` INTEGER NOT NULL, `localHdrOffset` INTEGER NOT NULL, `method` INTEGER NOT NULL, `compressedLength` INTEGER NOT NULL, `uncompressedLength` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `entryFilePath` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ZipEntries_entryFilePath` ON `ZipEntries` (`entryFilePath`)");
        // UserProfile repeats the ten Users columns and adds more; the eight NOT NULL columns with
        // DEFAULT 0 get 0 when an insert leaves them out, and their validation entries carry the
        // matching default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `user_name` TEXT, `display_name` TEXT, `bio` TEXT, `cover` BLOB, `photo` BLOB, `updated_at` INTEGER, `local_updated_at` INTEGER, `is_blocked` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `privacy_is_public` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `inited` INTEGER NOT NULL, `show_checkins` INTEGER NOT NULL DEFAULT 0, `show_checkins_history` INTEGER NOT NULL DEFAULT 0, `checkins_date_range_from` INTEGER, `checkins_date_range_to` INTEGER, `custom_routes_last_update` INTEGER NOT NULL DEFAULT 0, `custom_waypoints_last_update` INTEGER NOT NULL DEFAULT 0, `checkins_last_update` INTEGER NOT NULL DEFAULT 0, `relations_last_update` INTEGER NOT NULL DEFAULT 0, `notes_last_update` INTEGER NOT NULL DEFAULT 0, `votes_last_update` INTEGER NOT NULL DEFAULT 0)");
        // Allows one profile per user_id; because a unique index treats NULLs as distinct, rows
        // whose user_id is NULL are not limited by it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserProfile_user_id` ON `UserProfile` (`user_id`)");
        // Hikers keeps per-user option flags as NOT NULL integers with no defaults, while the last
        // update time and the date range may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Hikers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `relation_id` TEXT, `show_checkins` INTEGER NOT NULL, `show_checkins_history` INTEGER NOT NULL, `enable_notifications` INTEGER NOT NULL, `last_checkins_update` INTEGER, `is_options_locally_changed` INTEGER NOT NULL, `checkins_date_range_from` INTEGER, `checkins_date_range_to` INTEGER)");
        // One Hikers row per non-null user_id; inserting the same user_id again fails unless the
        // caller uses a conflict strategy.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Hikers_user_id` ON `Hikers` (`user_id`)");
        // Followers follows the Hikers pattern with fewer options and the same one-row-per-user_id
        // unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Followers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `relation_id` TEXT, `send_notifications` INTEGER NOT NULL, `is_options_locally_changed` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Followers_user_id` ON `Followers` (`user_id`)");
        // Only is_edited has DEFAULT 0 here, so an insert that names every other NOT NULL column
        // but not is_edited still succeeds; is_new and is_deleted have no default and must always
        // be given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCheckins` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `date_created` INTEGER, `date_created_local` TEXT, `date_synced` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL, `distance` REAL, `route_glob_id` TEXT, `message` TEXT, `locationMessage` TEXT, `is_new` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MyCheckins_user_id` ON `MyCheckins` (`user_id`)");
        // HikerCheckins has the MyCheckins columns without the three flag columns, and no default
        // on any column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HikerCheckins` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `date_created` INTEGER, `date_created_local` TEXT, `date_synced` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL, `distance` REAL, `route_glob_id` TEXT, `message` TEXT, `locationMessage` TEXT)");
        // Rejects a second copy of the same checkin id: storing object_id 'c1' twice fails on the
        // second insert, though many rows with NULL object_id are allowed.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_HikerCheckins_object_id` ON `HikerCheckins` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HikerCheckins_user_id` ON `HikerCheckins` (`user_id`)");
        // type, status and the five read and notify flags are NOT NULL without defaults, so every
        // insert into UserPendingRelations must set each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPendingRelations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `pending_id` TEXT, `sent_time` INTEGER, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `is_local_read_new` INTEGER NOT NULL, `is_local_read_final` INTEGER NOT NULL, `is_notify_shown_new` INTEGER NOT NULL, `is_notify_shown_final` INTEGER NOT NULL, `is_remote_read` INTEGER NOT NULL)");
        // Keeps one row per pending_id; a repeated pending_id is a unique-constraint conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserPendingRelations_pending_id` ON `UserPendingRelations` (`pending_id`)");
        // Users keeps cover and photo as BLOB columns stored inline in each row, alongside the
        // text profile fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `user_name` TEXT, `display_name` TEXT, `bio` TEXT, `cover` BLOB, `photo` BLOB, `updated_at` INTEGER, `local_updated_at` INTEGER, `is_blocked` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Users_user_id` ON `Users` (`user_id`)");
        // PurchasesInfo has no index; is_sent defaults to 0, but purchase_time and is_imported
        // have no default and must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PurchasesInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `product_id` TEXT, `purchase_token` TEXT, `purchase_time` INTEGER NOT NULL, `is_imported` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL DEFAULT 0)");
        // TrailGuide is the widest table: most columns are nullable text, blobs or timestamps, but
        // section_quantity, is_downloaded, is_free, tripLengthMeters, sku_price_amount_micros and
        // the four purchased columns are NOT NULL with no default. is_allowed, is_empty and
        // admin_only may hold NULL, unlike is_downloaded and is_free.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrailGuide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `guide_id` TEXT, `android_guide_id` TEXT, `parent_guide_id` TEXT, `section_quantity` INTEGER NOT NULL, `display_name` TEXT, `description` TEXT, `promo_text` TEXT, `preview_coordinates` TEXT, `analytics` TEXT, `is_downloaded` INTEGER NOT NULL, `is_free` INTEGER NOT NULL, `is_allowed` INTEGER, `s3_bucket_name` TEXT, `map_sources` TEXT, `next_waypoint_lists` TEXT, `is_empty` INTEGER, `admin_only` INTEGER, `search_tags` TEXT, `bundled_guide_ids` TEXT, `bundle_owner_ids` TEXT, `ne_longitude` REAL, `ne_latitude` REAL, `sw_longitude` REAL, `sw_latitude` REAL, `tripLengthMeters` REAL NOT NULL, `created_time` INTEGER, `updated_time` INTEGER, `preview_thumbnail` BLOB, `preview_image_date` INTEGER, `preview_image_name` TEXT, `preview_image_url` TEXT, `preview_image_date_local` INTEGER, `icon_thumbnail` BLOB, `icon_file_date` INTEGER, `icon_file_name` TEXT, `icon_file_url` TEXT, `icon_file_date_local` INTEGER, `track_file_update_date` INTEGER, `track_file_name` TEXT, `track_file_url` TEXT, `photo_file_size` INTEGER, `photo_file_date` INTEGER, `waypoint_categories_titles` TEXT, `waypoint_categories_types` TEXT, `sku_type` TEXT, `sku_price` TEXT, `sku_price_amount_micros` INTEGER NOT NULL, `sku_price_currency_code` TEXT, `purchaseToken` TEXT, `purchased` INTEGER NOT NULL, `purchased_with_subpurchases` INTEGER NOT NULL, `purchased_as_bundle_part` INTEGER NOT NULL, `purchased_restored` INTEGER NOT NULL)");
        // object_id and guide_id are indexed without uniqueness, so the schema does not stop two
        // TrailGuide rows from sharing a guide_id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuide_object_id` ON `TrailGuide` (`object_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuide_guide_id` ON `TrailGuide` (`guide_id`)");
        // TrailGuideRoute shares quad_tree_id, trail_bounds and trail_length with CustomRoutes;
        // waypoint_last_update, comment_last_update, selectedMapType, selectedDirection and meta
        // are NOT NULL without defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrailGuideRoute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `guide_id` TEXT, `tracks_update_local` INTEGER, `waypoint_last_update` INTEGER NOT NULL, `comment_last_update` INTEGER NOT NULL, `primary_direction` TEXT, `secondary_direction` TEXT, `selectedMapType` INTEGER NOT NULL, `selectedDirection` INTEGER NOT NULL, `quick_distance_cat_id` TEXT, `meta` INTEGER NOT NULL, `object_id` TEXT, `quad_tree_id` INTEGER, `trail_bounds` TEXT, `trail_length` REAL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuideRoute_object_id` ON `TrailGuideRoute` (`object_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GuideDataWaypointJoin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `guide_data_id` INTEGER NOT NULL, `guide_id` TEXT, `waypoint_id` INTEGER NOT NULL, FOREIGN KEY(`guide_data_id`) REFERENCES `TrailGuideRoute`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`waypoint_id`) REFERENCES `DefaultWaypoints`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One link per guide_id and waypoint_id pair: linking waypoint 7 to guide 'g1' twice fails
        // on the second insert, though the same waypoint may join other guides. Rows with a NULL
        // guide_id escape this rule because NULLs are distinct in unique indexes.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_id_waypoint_id` ON `GuideDataWaypointJoin` (`guide_id`, `waypoint_id`)");
        // Foreign key columns get their own indexes so that deletes in the referenced tables can
        // find dependent join rows without scanning this table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_data_id` ON `GuideDataWaypointJoin` (`guide_data_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_id` ON `GuideDataWaypointJoin` (`guide_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_waypoint_id` ON `GuideDataWaypointJoin` (`waypoint_id`)");
        // SearchTag references SearchTagCategory before that table is created; SQLite accepts this
        // because a foreign key is resolved when rows are written, not when the table is created.
        // Deleting a category deletes its tags by cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchTag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT, `guides` TEXT, `guide_list` TEXT, `category_id` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `SearchTagCategory`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SearchTag_category_id` ON `SearchTag` (`category_id`)");
        // SearchTagCategory requires sort_order and single_selection and has no index other than
        // its primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchTagCategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `name` TEXT, `sort_order` INTEGER NOT NULL, `single_selection` INTEGER NOT NULL)");
        // type and utilized default to 0, but shown_at is NOT NULL with no default, so every
        // SaleEvent insert must give it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SaleEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `promo_text` TEXT, `guide_list` TEXT, `start_date` INTEGER, `end_date` INTEGER, `created_at` INTEGER, `updated_at` INTEGER, `shown_at` INTEGER NOT NULL, `type` INTEGER NOT NULL DEFAULT 0, `utilized` INTEGER NOT NULL DEFAULT 0, `flyer_image` BLOB, `specialized_text` TEXT)");
        // Keeps one SaleEvent per object_id; NULL object_ids are not limited by it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SaleEvent_object_id` ON `SaleEvent` (`object_id`)");
        // RecordedTracks requires most numeric columns, including rgb_color, duration, byte_size,
        // length_meters, distance and the state flags, while start_date, end_date, updated_at and
        // state_param may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordedTracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parse_id` TEXT, `user_id` TEXT, `name` TEXT, `rgb_color` INTEGER NOT NULL, `start_date` INTEGER, `end_date` INTEGER, `duration` INTEGER NOT NULL, `center_latitude` REAL NOT NULL, `center_longitude` REAL NOT NULL, `byte_size` INTEGER NOT NULL, `length_meters` INTEGER NOT NULL, `distance` REAL NOT NULL, `bounds` TEXT, `file_name` TEXT, `user_deleted` INTEGER NOT NULL, `hide_from_admin` INTEGER NOT NULL, `show_on_map` INTEGER NOT NULL, `updated_at` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `state` INTEGER NOT NULL, `state_param` TEXT, `imported` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordedTracks_user_id` ON `RecordedTracks` (`user_id`)");
        // TrackPoints.track_id is not declared a foreign key, so deleting a RecordedTracks row
        // does not remove its points here; they stay until a caller deletes them by track_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackPoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `track_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL NOT NULL, `accuracy` REAL NOT NULL, `distance` REAL NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackPoints_track_id` ON `TrackPoints` (`track_id`)");
        // AreaInfo requires level, shouldEmphasize, read and published, while the bounds,
        // header_image blob and all dates are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AreaInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `title` TEXT, `short_description` TEXT, `html_text` TEXT, `visible_color` INTEGER, `area` REAL, `associated_trails` TEXT, `border` TEXT, `ne_longitude` REAL, `ne_latitude` REAL, `sw_longitude` REAL, `sw_latitude` REAL, `level` INTEGER NOT NULL, `shouldEmphasize` INTEGER NOT NULL, `significantUpdate` INTEGER, `start_date` INTEGER, `end_date` INTEGER, `header_image` BLOB, `header_image_date` INTEGER, `updatedAt` INTEGER, `createdAt` INTEGER, `read` INTEGER NOT NULL, `published` INTEGER NOT NULL)");
        // Allows one AreaInfo row per object_id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AreaInfo_object_id` ON `AreaInfo` (`object_id`)");
        // UserVotes requires target_type, value, orig_value and the three flags; the remaining ids
        // and dates may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserVotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `target_id` TEXT, `target_type` INTEGER NOT NULL, `vote_date` INTEGER, `value` INTEGER NOT NULL, `orig_value` INTEGER NOT NULL, `updated_at` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)");
        // One vote per user_id, target_id and target_type triple: a user voting on target 't1' as
        // type 1 and again as type 2 keeps two rows, but a second type-1 vote on 't1' is rejected.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserVotes_user_id_target_id_target_type` ON `UserVotes` (`user_id`, `target_id`, `target_type`)");
        // Each column of the triple also gets a single-column index, so lookups by target_id or
        // target_type alone can use an index of their own.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_user_id` ON `UserVotes` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_target_id` ON `UserVotes` (`target_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_target_type` ON `UserVotes` (`target_type`)");
        // Room's bookkeeping table holding the identity hash of this schema; RoomOpenHelper reads
        // it on later opens to confirm the file was built from a matching schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single fixed-key row instead of adding a second, so
        // rebuilding the tables leaves exactly one hash row; the hash must stay identical to the
        // one passed to RoomOpenHelper in createOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '472c4723111764be972a9ecaf9e46f25')");
      }

      // Used by RoomOpenHelper when a destructive migration is allowed and no migration path
      // exists: it drops every entity table, then notifies each registered callback, after which
      // the helper rebuilds through createAllTables. room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP TABLE IF EXISTS keeps this from failing when a listed table is not present in the
        // file.
        _db.execSQL("DROP TABLE IF EXISTS `CustomRoutes`");
        _db.execSQL("DROP TABLE IF EXISTS `Trails`");
        _db.execSQL("DROP TABLE IF EXISTS `Points`");
        _db.execSQL("DROP TABLE IF EXISTS `TrailJunctions`");
        _db.execSQL("DROP TABLE IF EXISTS `QuadTreeNodes`");
        _db.execSQL("DROP TABLE IF EXISTS `DefaultWaypoints`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomWaypoints`");
        _db.execSQL("DROP TABLE IF EXISTS `Comments`");
        _db.execSQL("DROP TABLE IF EXISTS `UserNotes`");
        _db.execSQL("DROP TABLE IF EXISTS `Downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `Articles`");
        _db.execSQL("DROP TABLE IF EXISTS `ZipFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `ZipEntries`");
        _db.execSQL("DROP TABLE IF EXISTS `UserProfile`");
        _db.execSQL("DROP TABLE IF EXISTS `Hikers`");
        _db.execSQL("DROP TABLE IF EXISTS `Followers`");
        _db.execSQL("DROP TABLE IF EXISTS `MyCheckins`");
        _db.execSQL("DROP TABLE IF EXISTS `HikerCheckins`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPendingRelations`");
        _db.execSQL("DROP TABLE IF EXISTS `Users`");
        _db.execSQL("DROP TABLE IF EXISTS `PurchasesInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TrailGuide`");
        _db.execSQL("DROP TABLE IF EXISTS `TrailGuideRoute`");
        _db.execSQL("DROP TABLE IF EXISTS `GuideDataWaypointJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchTag`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchTagCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `SaleEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `RecordedTracks`");
        _db.execSQL("DROP TABLE IF EXISTS `TrackPoints`");
        _db.execSQL("DROP TABLE IF EXISTS `AreaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `UserVotes`");
        // mCallbacks holds the RoomDatabase.Callback instances registered on the builder and is
        // null when none were added, hence the check; the loop reads the size once before
        // iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback sees the file with its entity tables gone and not yet recreated.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and forwards the event to each builder
      // callback; every table already exists at this point, so a callback can seed initial rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time the file is opened, after any create or migrate step; the order of its
      // steps matters, as noted below.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in RoomDatabase's mDatabase before anything else runs, so code
        // relying on it during the following steps finds an open database.
        mDatabase = _db;
        // SQLite starts every connection with foreign keys off; turning them on here is what makes
        // the CASCADE rules on GuideDataWaypointJoin and SearchTag fire and the NO ACTION
        // reference to TrailGuideRoute get enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection before callbacks run, so writes to
        // the tables listed in createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(_db);
        // Builder callbacks receive onOpen last, when foreign keys and change tracking are already
        // in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration and removes Room's FTS synchronisation triggers through DBUtil,
      // so a migration that alters tables does not run with such triggers attached.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table, its columns, foreign keys and indices, compares
      // it with what TableInfo.read finds in the file, and returns a failing result at the first
      // table that differs, so later tables are not checked in that run. RoomOpenHelper raises an
      // error carrying the message when the result is invalid.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives the name, declared type, whether NOT NULL is set, the
        // position in the primary key (0 when outside it) and the default text; these must mirror
        // the CREATE TABLE statement, or the comparison fails.
        final HashMap<String, TableInfo.Column> _columnsCustomRoutes = new HashMap<String, TableInfo.Column>(18);
        // id is nullable here because the DDL declares it INTEGER PRIMARY KEY AUTOINCREMENT
        // without NOT NULL; primary key position 1 makes it the only key column.
        _columnsCustomRoutes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsCustomRoutes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("parse_id", new TableInfo.Column("parse_id", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("main_route_parse_id", new TableInfo.Column("main_route_parse_id", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("total_ascent", new TableInfo.Column("total_ascent", "REAL", true, 0, null, 1));
        _columnsCustomRoutes.put("total_descent", new TableInfo.Column("total_descent", "REAL", true, 0, null, 1));
        _columnsCustomRoutes.put("pins", new TableInfo.Column("pins", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsCustomRoutes.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        _columnsCustomRoutes.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsCustomRoutes.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsCustomRoutes.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsCustomRoutes.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("quad_tree_id", new TableInfo.Column("quad_tree_id", "INTEGER", false, 0, null, 1));
        _columnsCustomRoutes.put("trail_bounds", new TableInfo.Column("trail_bounds", "TEXT", false, 0, null, 1));
        _columnsCustomRoutes.put("trail_length", new TableInfo.Column("trail_length", "REAL", false, 0, null, 1));
        // CustomRoutes declares no foreign keys, so the expected set is empty and any foreign key
        // found in the file counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomRoutes = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index gives its name, whether it is unique and its ordered column list; the
        // composite unique index must list user_id before parse_id, as the CREATE INDEX statement
        // does.
        final HashSet<TableInfo.Index> _indicesCustomRoutes = new HashSet<TableInfo.Index>(4);
        _indicesCustomRoutes.add(new TableInfo.Index("index_CustomRoutes_user_id_parse_id", true, Arrays.asList("user_id","parse_id")));
        _indicesCustomRoutes.add(new TableInfo.Index("index_CustomRoutes_user_id", false, Arrays.asList("user_id")));
        _indicesCustomRoutes.add(new TableInfo.Index("index_CustomRoutes_main_route_parse_id", false, Arrays.asList("main_route_parse_id")));
        _indicesCustomRoutes.add(new TableInfo.Index("index_CustomRoutes_object_id", false, Arrays.asList("object_id")));
        final TableInfo _infoCustomRoutes = new TableInfo("CustomRoutes", _columnsCustomRoutes, _foreignKeysCustomRoutes, _indicesCustomRoutes);
        // Reads the table as it really exists in the open file; if the table is missing, the
        // result has no columns, so the comparison below fails instead of throwing.
        final TableInfo _existingCustomRoutes = TableInfo.read(_db, "CustomRoutes");
        // TableInfo.equals compares name, columns, foreign keys and indices; a match lets the
        // method move on to the next table.
        if (! _infoCustomRoutes.equals(_existingCustomRoutes)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the two can be compared when a migration leaves the table in the wrong
          // shape.
          return new RoomOpenHelper.ValidationResult(false, "CustomRoutes(com.telrerix.internals.model.RouteCustom).\n"
                  + " Expected:\n" + _infoCustomRoutes + "\n"
                  + " Found:\n" + _existingCustomRoutes);
        }
        // Trails: route_parse_id and is_primary are the only columns flagged NOT NULL, matching
        // the DDL, while color and line_width stay nullable.
        final HashMap<String, TableInfo.Column> _columnsTrails = new HashMap<String, TableInfo.Column>(7);
        _columnsTrails.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTrails.put("raw_id", new TableInfo.Column("raw_id", "TEXT", false, 0, null, 1));
        _columnsTrails.put("route_parse_id", new TableInfo.Column("route_parse_id", "TEXT", true, 0, null, 1));
        _columnsTrails.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTrails.put("is_primary", new TableInfo.Column("is_primary", "INTEGER", true, 0, null, 1));
        _columnsTrails.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, 1));
        _columnsTrails.put("line_width", new TableInfo.Column("line_width", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrails = new HashSet<TableInfo.Index>(2);
        _indicesTrails.add(new TableInfo.Index("index_Trails_raw_id", false, Arrays.asList("raw_id")));
        _indicesTrails.add(new TableInfo.Index("index_Trails_route_parse_id", false, Arrays.asList("route_parse_id")));
        final TableInfo _infoTrails = new TableInfo("Trails", _columnsTrails, _foreignKeysTrails, _indicesTrails);
        final TableInfo _existingTrails = TableInfo.read(_db, "Trails");
        if (! _infoTrails.equals(_existingTrails)) {
          return new RoomOpenHelper.ValidationResult(false, "Trails(com.telrerix.internals.model.Trail).\n"
                  + " Expected:\n" + _infoTrails + "\n"
                  + " Found:\n" + _existingTrails);
        }
        // Points: every column except id and node_id is flagged NOT NULL, and the four
        // single-column indices mirror the four CREATE INDEX statements.
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(10);
        _columnsPoints.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPoints.put("node_id", new TableInfo.Column("node_id", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("route_id", new TableInfo.Column("route_id", "INTEGER", true, 0, null, 1));
        _columnsPoints.put("route_type", new TableInfo.Column("route_type", "INTEGER", true, 0, null, 1));
        _columnsPoints.put("trail_id", new TableInfo.Column("trail_id", "INTEGER", true, 0, null, 1));
        _columnsPoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsPoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsPoints.put("elevation", new TableInfo.Column("elevation", "REAL", true, 0, null, 1));
        _columnsPoints.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsPoints.put("point_index", new TableInfo.Column("point_index", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoints = new HashSet<TableInfo.Index>(4);
        _indicesPoints.add(new TableInfo.Index("index_Points_node_id", false, Arrays.asList("node_id")));
        _indicesPoints.add(new TableInfo.Index("index_Points_route_id", false, Arrays.asList("route_id")));
        _indicesPoints.add(new TableInfo.Index("index_Points_route_type", false, Arrays.asList("route_type")));
        _indicesPoints.add(new TableInfo.Index("index_Points_trail_id", false, Arrays.asList("trail_id")));
        final TableInfo _infoPoints = new TableInfo("Points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(_db, "Points");
        if (! _infoPoints.equals(_existingPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "Points(com.telrerix.internals.model.TrailPoint).\n"
                  + " Expected:\n" + _infoPoints + "\n"
                  + " Found:\n" + _existingPoints);
        }
        // TrailJunctions is the first table here whose id is flagged NOT NULL, because its DDL
        // adds NOT NULL to the primary key; changing the flag on one side only makes validation
        // fail against a file built by createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTrailJunctions = new HashMap<String, TableInfo.Column>(7);
        _columnsTrailJunctions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTrailJunctions.put("this_point_index", new TableInfo.Column("this_point_index", "INTEGER", true, 0, null, 1));
        _columnsTrailJunctions.put("that_point_index", new TableInfo.Column("that_point_index", "INTEGER", true, 0, null, 1));
        _columnsTrailJunctions.put("this_route_id", new TableInfo.Column("this_route_id", "INTEGER", false, 0, null, 1));
        _columnsTrailJunctions.put("this_trail_id", new TableInfo.Column("this_trail_id", "INTEGER", false, 0, null, 1));
        _columnsTrailJunctions.put("this_trail_raw_id", new TableInfo.Column("this_trail_raw_id", "TEXT", false, 0, null, 1));
        _columnsTrailJunctions.put("that_trail_raw_id", new TableInfo.Column("that_trail_raw_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrailJunctions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrailJunctions = new HashSet<TableInfo.Index>(2);
        _indicesTrailJunctions.add(new TableInfo.Index("index_TrailJunctions_this_route_id", false, Arrays.asList("this_route_id")));
        _indicesTrailJunctions.add(new TableInfo.Index("index_TrailJunctions_this_trail_id", false, Arrays.asList("this_trail_id")));
        final TableInfo _infoTrailJunctions = new TableInfo("TrailJunctions", _columnsTrailJunctions, _foreignKeysTrailJunctions, _indicesTrailJunctions);
        final TableInfo _existingTrailJunctions = TableInfo.read(_db, "TrailJunctions");
        if (! _infoTrailJunctions.equals(_existingTrailJunctions)) {
          return new RoomOpenHelper.ValidationResult(false, "TrailJunctions(com.telrerix.internals.model.TrailJunction).\n"
                  + " Expected:\n" + _infoTrailJunctions + "\n"
                  + " Found:\n" + _existingTrailJunctions);
        }
        // QuadTreeNodes: route_id is expected as TEXT, matching the DDL; changing its type in only
        // one of the two places breaks this check.
        final HashMap<String, TableInfo.Column> _columnsQuadTreeNodes = new HashMap<String, TableInfo.Column>(11);
        _columnsQuadTreeNodes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsQuadTreeNodes.put("route_id", new TableInfo.Column("route_id", "TEXT", true, 0, null, 1));
        _columnsQuadTreeNodes.put("min_x", new TableInfo.Column("min_x", "REAL", true, 0, null, 1));
        _columnsQuadTreeNodes.put("max_x", new TableInfo.Column("max_x", "REAL", true, 0, null, 1));
        _columnsQuadTreeNodes.put("min_y", new TableInfo.Column("min_y", "REAL", true, 0, null, 1));
        _columnsQuadTreeNodes.put("max_y", new TableInfo.Column("max_y", "REAL", true, 0, null, 1));
        _columnsQuadTreeNodes.put("depth", new TableInfo.Column("depth", "INTEGER", true, 0, null, 1));
        _columnsQuadTreeNodes.put("child_0", new TableInfo.Column("child_0", "INTEGER", false, 0, null, 1));
        _columnsQuadTreeNodes.put("child_1", new TableInfo.Column("child_1", "INTEGER", false, 0, null, 1));
        _columnsQuadTreeNodes.put("child_2", new TableInfo.Column("child_2", "INTEGER", false, 0, null, 1));
        _columnsQuadTreeNodes.put("child_3", new TableInfo.Column("child_3", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuadTreeNodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuadTreeNodes = new HashSet<TableInfo.Index>(1);
        _indicesQuadTreeNodes.add(new TableInfo.Index("index_QuadTreeNodes_route_id", false, Arrays.asList("route_id")));
        final TableInfo _infoQuadTreeNodes = new TableInfo("QuadTreeNodes", _columnsQuadTreeNodes, _foreignKeysQuadTreeNodes, _indicesQuadTreeNodes);
        final TableInfo _existingQuadTreeNodes = TableInfo.read(_db, "QuadTreeNodes");
        if (! _infoQuadTreeNodes.equals(_existingQuadTreeNodes)) {
          return new RoomOpenHelper.ValidationResult(false, "QuadTreeNodes(com.telrerix.internals.model.QuadTreeNode).\n"
                  + " Expected:\n" + _infoQuadTreeNodes + "\n"
                  + " Found:\n" + _existingQuadTreeNodes);
        }
        // DefaultWaypoints: id is flagged NOT NULL to match its primary key, and no foreign keys
        // are expected on this table although GuideDataWaypointJoin refers to it, because a
        // table's description lists only the references it declares itself.
        final HashMap<String, TableInfo.Column> _columnsDefaultWaypoints = new HashMap<String, TableInfo.Column>(19);
        _columnsDefaultWaypoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDefaultWaypoints.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("waypoint_glob_id", new TableInfo.Column("waypoint_glob_id", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("guide_trail_distance", new TableInfo.Column("guide_trail_distance", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsDefaultWaypoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsDefaultWaypoints.put("main_trail_distance", new TableInfo.Column("main_trail_distance", "REAL", true, 0, null, 1));
        _columnsDefaultWaypoints.put("waypoint_name", new TableInfo.Column("waypoint_name", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("types", new TableInfo.Column("types", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsDefaultWaypoints.put("elevation", new TableInfo.Column("elevation", "REAL", false, 0, null, 1));
        _columnsDefaultWaypoints.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsDefaultWaypoints.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsDefaultWaypoints.put("alternate_id", new TableInfo.Column("alternate_id", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("town_guide", new TableInfo.Column("town_guide", "TEXT", false, 0, null, 1));
        _columnsDefaultWaypoints.put("alt_coordinate_lat", new TableInfo.Column("alt_coordinate_lat", "REAL", true, 0, null, 1));
        _columnsDefaultWaypoints.put("alt_coordinate_lng", new TableInfo.Column("alt_coordinate_lng", "REAL", true, 0, null, 1));
        _columnsDefaultWaypoints.put("search_column", new TableInfo.Column("search_column", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefaultWaypoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefaultWaypoints = new HashSet<TableInfo.Index>(2);
        _indicesDefaultWaypoints.add(new TableInfo.Index("index_DefaultWaypoints_object_id", false, Arrays.asList("object_id")));
        _indicesDefaultWaypoints.add(new TableInfo.Index("index_DefaultWaypoints_waypoint_glob_id", false, Arrays.asList("waypoint_glob_id")));
        final TableInfo _infoDefaultWaypoints = new TableInfo("DefaultWaypoints", _columnsDefaultWaypoints, _foreignKeysDefaultWaypoints, _indicesDefaultWaypoints);
        final TableInfo _existingDefaultWaypoints = TableInfo.read(_db, "DefaultWaypoints");
        if (! _infoDefaultWaypoints.equals(_existingDefaultWaypoints)) {
          return new RoomOpenHelper.ValidationResult(false, "DefaultWaypoints(com.telrerix.internals.model.WaypointDefault).\n"
                  + " Expected:\n" + _infoDefaultWaypoints + "\n"
                  + " Found:\n" + _existingDefaultWaypoints);
        }
        // CustomWaypoints: beyond the columns shared with DefaultWaypoints, date_written, the
        // three flags and route_id are flagged NOT NULL, and five non-unique indices are expected.
        final HashMap<String, TableInfo.Column> _columnsCustomWaypoints = new HashMap<String, TableInfo.Column>(21);
        _columnsCustomWaypoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCustomWaypoints.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("waypoint_glob_id", new TableInfo.Column("waypoint_glob_id", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("guide_trail_distance", new TableInfo.Column("guide_trail_distance", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCustomWaypoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsCustomWaypoints.put("main_trail_distance", new TableInfo.Column("main_trail_distance", "REAL", true, 0, null, 1));
        _columnsCustomWaypoints.put("waypoint_name", new TableInfo.Column("waypoint_name", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("types", new TableInfo.Column("types", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCustomWaypoints.put("elevation", new TableInfo.Column("elevation", "REAL", false, 0, null, 1));
        _columnsCustomWaypoints.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsCustomWaypoints.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsCustomWaypoints.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("route_glob_id", new TableInfo.Column("route_glob_id", "TEXT", false, 0, null, 1));
        _columnsCustomWaypoints.put("date_written", new TableInfo.Column("date_written", "INTEGER", true, 0, null, 1));
        _columnsCustomWaypoints.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsCustomWaypoints.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsCustomWaypoints.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsCustomWaypoints.put("route_id", new TableInfo.Column("route_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomWaypoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomWaypoints = new HashSet<TableInfo.Index>(5);
        _indicesCustomWaypoints.add(new TableInfo.Index("index_CustomWaypoints_object_id", false, Arrays.asList("object_id")));
        _indicesCustomWaypoints.add(new TableInfo.Index("index_CustomWaypoints_waypoint_glob_id", false, Arrays.asList("waypoint_glob_id")));
        _indicesCustomWaypoints.add(new TableInfo.Index("index_CustomWaypoints_user_id", false, Arrays.asList("user_id")));
        _indicesCustomWaypoints.add(new TableInfo.Index("index_CustomWaypoints_route_glob_id", false, Arrays.asList("route_glob_id")));
        _indicesCustomWaypoints.add(new TableInfo.Index("index_CustomWaypoints_route_id", false, Arrays.asList("route_id")));
        final TableInfo _infoCustomWaypoints = new TableInfo("CustomWaypoints", _columnsCustomWaypoints, _foreignKeysCustomWaypoints, _indicesCustomWaypoints);
        final TableInfo _existingCustomWaypoints = TableInfo.read(_db, "CustomWaypoints");
        if (! _infoCustomWaypoints.equals(_existingCustomWaypoints)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomWaypoints(com.telrerix.internals.model.WaypointCustom).\n"
                  + " Expected:\n" + _infoCustomWaypoints + "\n"
                  + " Found:\n" + _existingCustomWaypoints);
        }
        // Comments: upVotes, downVotes and score are NOT NULL while id is not; since columns are
        // keyed by name, their leading place in the DDL needs no matching order here.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(17);
        _columnsComments.put("upVotes", new TableInfo.Column("upVotes", "INTEGER", true, 0, null, 1));
        _columnsComments.put("downVotes", new TableInfo.Column("downVotes", "INTEGER", true, 0, null, 1));
        _columnsComments.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsComments.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsComments.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsComments.put("waypoint_id", new TableInfo.Column("waypoint_id", "TEXT", false, 0, null, 1));
        _columnsComments.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsComments.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsComments.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsComments.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsComments.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsComments.put("dateWritten", new TableInfo.Column("dateWritten", "INTEGER", true, 0, null, 1));
        _columnsComments.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsComments.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsComments.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsComments.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsComments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(5);
        _indicesComments.add(new TableInfo.Index("index_Comments_object_id", false, Arrays.asList("object_id")));
        _indicesComments.add(new TableInfo.Index("index_Comments_waypoint_id", false, Arrays.asList("waypoint_id")));
        _indicesComments.add(new TableInfo.Index("index_Comments_text", false, Arrays.asList("text")));
        _indicesComments.add(new TableInfo.Index("index_Comments_user_id", false, Arrays.asList("user_id")));
        _indicesComments.add(new TableInfo.Index("index_Comments_dateWritten", false, Arrays.asList("dateWritten")));
        final TableInfo _infoComments = new TableInfo("Comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "Comments");
        if (! _infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, "Comments(com.telrerix.internals.customdata.Comment).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // UserNotes: the same column flags as Comments without the vote counters, and the same
        // five non-unique indices under UserNotes names.
        final HashMap<String, TableInfo.Column> _columnsUserNotes = new HashMap<String, TableInfo.Column>(14);
        _columnsUserNotes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserNotes.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsUserNotes.put("waypoint_id", new TableInfo.Column("waypoint_id", "TEXT", false, 0, null, 1));
        _columnsUserNotes.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsUserNotes.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsUserNotes.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserNotes.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsUserNotes.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsUserNotes.put("dateWritten", new TableInfo.Column("dateWritten", "INTEGER", true, 0, null, 1));
        _columnsUserNotes.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsUserNotes.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsUserNotes.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsUserNotes.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsUserNotes.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserNotes = new HashSet<TableInfo.Index>(5);
        _indicesUserNotes.add(new TableInfo.Index("index_UserNotes_object_id", false, Arrays.asList("object_id")));
        _indicesUserNotes.add(new TableInfo.Index("index_UserNotes_waypoint_id", false, Arrays.asList("waypoint_id")));
        _indicesUserNotes.add(new TableInfo.Index("index_UserNotes_text", false, Arrays.asList("text")));
        _indicesUserNotes.add(new TableInfo.Index("index_UserNotes_user_id", false, Arrays.asList("user_id")));
        _indicesUserNotes.add(new TableInfo.Index("index_UserNotes_dateWritten", false, Arrays.asList("dateWritten")));
        final TableInfo _infoUserNotes = new TableInfo("UserNotes", _columnsUserNotes, _foreignKeysUserNotes, _indicesUserNotes);
        final TableInfo _existingUserNotes = TableInfo.read(_db, "UserNotes");
        if (! _infoUserNotes.equals(_existingUserNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "UserNotes(com.telrerix.internals.customdata.Note).\n"
                  + " Expected:\n" + _infoUserNotes + "\n"
                  + " Found:\n" + _existingUserNotes);
        }
        // Downloads: guide_id, data_type and internal_storage carry primary key positions 1, 2 and
        // 3, the order written in PRIMARY KEY(...); swapping two positions would make the expected
        // key differ from the file's and fail validation.
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(11);
        _columnsDownloads.put("guide_id", new TableInfo.Column("guide_id", "TEXT", true, 1, null, 1));
        _columnsDownloads.put("data_type", new TableInfo.Column("data_type", "TEXT", true, 2, null, 1));
        _columnsDownloads.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("downloaded_time", new TableInfo.Column("downloaded_time", "INTEGER", false, 0, null, 1));
        _columnsDownloads.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("downloaded_size", new TableInfo.Column("downloaded_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("update_size", new TableInfo.Column("update_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("hash_calc_state", new TableInfo.Column("hash_calc_state", "TEXT", false, 0, null, 1));
        _columnsDownloads.put("abort_cause", new TableInfo.Column("abort_cause", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("internal_storage", new TableInfo.Column("internal_storage", "INTEGER", true, 3, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("Downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(_db, "Downloads");
        if (! _infoDownloads.equals(_existingDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "Downloads(com.telrerix.internals.downloads.DownloadItem).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // Articles: an empty index set is expected, so any index present on this table in the file
        // makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(16);
        _columnsArticles.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsArticles.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, 1));
        _columnsArticles.put("global", new TableInfo.Column("global", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("trail", new TableInfo.Column("trail", "TEXT", false, 0, null, 1));
        _columnsArticles.put("trail_id", new TableInfo.Column("trail_id", "TEXT", false, 0, null, 1));
        _columnsArticles.put("consolidatedApp", new TableInfo.Column("consolidatedApp", "TEXT", false, 0, null, 1));
        _columnsArticles.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsArticles.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsArticles.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
        _columnsArticles.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsArticles.put("folder", new TableInfo.Column("folder", "TEXT", false, 0, null, 1));
        _columnsArticles.put("htmlText", new TableInfo.Column("htmlText", "TEXT", false, 0, null, 1));
        _columnsArticles.put("alert", new TableInfo.Column("alert", "INTEGER", true, 0, null, 1));
        _columnsArticles.put("operatingSystem", new TableInfo.Column("operatingSystem", "TEXT", false, 0, null, 1));
        _columnsArticles.put("clone", new TableInfo.Column("clone", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticles = new TableInfo("Articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        final TableInfo _existingArticles = TableInfo.read(_db, "Articles");
        if (! _infoArticles.equals(_existingArticles)) {
          return new RoomOpenHelper.ValidationResult(false, "Articles(com.telrerix.internals.model.Article).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        // ZipFiles: four columns with no foreign keys and no indices expected.
        final HashMap<String, TableInfo.Column> _columnsZipFiles = new HashMap<String, TableInfo.Column>(4);
        _columnsZipFiles.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsZipFiles.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsZipFiles.put("numEntries", new TableInfo.Column("numEntries", "INTEGER", true, 0, null, 1));
        _columnsZipFiles.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZipFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZipFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZipFiles = new TableInfo("ZipFiles", _columnsZipFiles, _foreignKeysZipFiles, _indicesZipFiles);
        final TableInfo _existingZipFiles = TableInfo.read(_db, "ZipFiles");
        if (! _infoZipFiles.equals(_existingZipFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "ZipFiles(com.telrerix.internals.downloads.zip.ZipFileDb).\n"
                  + " Expected:\n" + _infoZipFiles + "\n"
                  + " Found:\n" + _existingZipFiles);
        }
        // ZipEntries: every column except id and entryFilePath is NOT NULL, and only the
        // entryFilePath index is expected.
        final HashMap<String, TableInfo.Column> _columnsZipEntries = new HashMap<String, TableInfo.Column>(8);
        _columnsZipEntries.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsZipEntries.put("zipFileId", new TableInfo.Column("zipFileId", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("localHdrOffset", new TableInfo.Column("localHdrOffset", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("method", new TableInfo.Column("method", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("compressedLength", new TableInfo.Column("compressedLength", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("uncompressedLength", new TableInfo.Column("uncompressedLength", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, 1));
        _columnsZipEntries.put("entryFilePath", new TableInfo.Column("entryFilePath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZipEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZipEntries = new HashSet<TableInfo.Index>(1);
        _indicesZipEntries.add(new TableInfo.Index("index_ZipEntries_entryFilePath", false, Arrays.asList("entryFilePath")));
        final TableInfo _infoZipEntries = new TableInfo("ZipEntries", _columnsZipEntries, _foreignKeysZipEntries, _indicesZipEntries);
        final TableInfo _existingZipEntries = TableInfo.read(_db, "ZipEntries");
        if (! _infoZipEntries.equals(_existingZipEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "ZipEntries(com.telrerix.internals.downloads.zip.ZipEntryDb).\n"
                  + " Expected:\n" + _infoZipEntries + "\n"
                  + " Found:\n" + _existingZipEntries);
        }
        // UserProfile: the columns declared DEFAULT 0 carry the default text 0 here; the file
        // reports column defaults as text, so the value must be written the same way in both
        // places.
        final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(25);
        _columnsUserProfile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserProfile.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("cover", new TableInfo.Column("cover", "BLOB", false, 0, null, 1));
        _columnsUserProfile.put("photo", new TableInfo.Column("photo", "BLOB", false, 0, null, 1));
        _columnsUserProfile.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsUserProfile.put("local_updated_at", new TableInfo.Column("local_updated_at", "INTEGER", false, 0, null, 1));
        _columnsUserProfile.put("is_blocked", new TableInfo.Column("is_blocked", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("privacy_is_public", new TableInfo.Column("privacy_is_public", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("inited", new TableInfo.Column("inited", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("show_checkins", new TableInfo.Column("show_checkins", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("show_checkins_history", new TableInfo.Column("show_checkins_history", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("checkins_date_range_from", new TableInfo.Column("checkins_date_range_from", "INTEGER", false, 0, null, 1));
        _columnsUserProfile.put("checkins_date_range_to", new TableInfo.Column("checkins_date_range_to", "INTEGER", false, 0, null, 1));
        _columnsUserProfile.put("custom_routes_last_update", new TableInfo.Column("custom_routes_last_update", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("custom_waypoints_last_update", new TableInfo.Column("custom_waypoints_last_update", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("checkins_last_update", new TableInfo.Column("checkins_last_update", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("relations_last_update", new TableInfo.Column("relations_last_update", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("notes_last_update", new TableInfo.Column("notes_last_update", "INTEGER", true, 0, "0", 1));
        _columnsUserProfile.put("votes_last_update", new TableInfo.Column("votes_last_update", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(1);
        _indicesUserProfile.add(new TableInfo.Index("index_UserProfile_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoUserProfile = new TableInfo("UserProfile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(_db, "UserProfile");
        if (! _infoUserProfile.equals(_existingUserProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "UserProfile(com.telrerix.internals.model.UserProfilePrivate).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        // Hikers: a unique index on user_id is expected; a non-unique index of the same name in
        // the file would not match.
        final HashMap<String, TableInfo.Column> _columnsHikers = new HashMap<String, TableInfo.Column>(10);
        _columnsHikers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsHikers.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsHikers.put("relation_id", new TableInfo.Column("relation_id", "TEXT", false, 0, null, 1));
        _columnsHikers.put("show_checkins", new TableInfo.Column("show_checkins", "INTEGER", true, 0, null, 1));
        _columnsHikers.put("show_checkins_history", new TableInfo.Column("show_checkins_history", "INTEGER", true, 0, null, 1));
        _columnsHikers.put("enable_notifications", new TableInfo.Column("enable_notifications", "INTEGER", true, 0, null, 1));
        _columnsHikers.put("last_checkins_update", new TableInfo.Column("last_checkins_update", "INTEGER", false, 0, null, 1));
        _columnsHikers.put("is_options_locally_changed", new TableInfo.Column("is_options_locally_changed", "INTEGER", true, 0, null, 1));
        _columnsHikers.put("checkins_date_range_from", new TableInfo.Column("checkins_date_range_from", "INTEGER", false, 0, null, 1));
        _columnsHikers.put("checkins_date_range_to", new TableInfo.Column("checkins_date_range_to", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHikers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHikers = new HashSet<TableInfo.Index>(1);
        _indicesHikers.add(new TableInfo.Index("index_Hikers_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoHikers = new TableInfo("Hikers", _columnsHikers, _foreignKeysHikers, _indicesHikers);
        final TableInfo _existingHikers = TableInfo.read(_db, "Hikers");
        if (! _infoHikers.equals(_existingHikers)) {
          return new RoomOpenHelper.ValidationResult(false, "Hikers(com.telrerix.internals.model.UserHiker).\n"
                  + " Expected:\n" + _infoHikers + "\n"
                  + " Found:\n" + _existingHikers);
        }
        // Followers: the same unique user_id expectation as Hikers, over five columns.
        final HashMap<String, TableInfo.Column> _columnsFollowers = new HashMap<String, TableInfo.Column>(5);
        _columnsFollowers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsFollowers.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsFollowers.put("relation_id", new TableInfo.Column("relation_id", "TEXT", false, 0, null, 1));
        _columnsFollowers.put("send_notifications", new TableInfo.Column("send_notifications", "INTEGER", true, 0, null, 1));
        _columnsFollowers.put("is_options_locally_changed", new TableInfo.Column("is_options_locally_changed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowers = new HashSet<TableInfo.Index>(1);
        _indicesFollowers.add(new TableInfo.Index("index_Followers_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoFollowers = new TableInfo("Followers", _columnsFollowers, _foreignKeysFollowers, _indicesFollowers);
        final TableInfo _existingFollowers = TableInfo.read(_db, "Followers");
        if (! _infoFollowers.equals(_existingFollowers)) {
          return new RoomOpenHelper.ValidationResult(false, "Followers(com.telrerix.internals.model.UserFollower).\n"
                  + " Expected:\n" + _infoFollowers + "\n"
                  + " Found:\n" + _existingFollowers);
        }
        // MyCheckins: id is flagged NOT NULL and is_edited is the only column carrying the 0
        // default, mirroring the DDL.
        final HashMap<String, TableInfo.Column> _columnsMyCheckins = new HashMap<String, TableInfo.Column>(16);
        _columnsMyCheckins.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMyCheckins.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("date_created", new TableInfo.Column("date_created", "INTEGER", false, 0, null, 1));
        _columnsMyCheckins.put("date_created_local", new TableInfo.Column("date_created_local", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("date_synced", new TableInfo.Column("date_synced", "INTEGER", false, 0, null, 1));
        _columnsMyCheckins.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsMyCheckins.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsMyCheckins.put("elevation", new TableInfo.Column("elevation", "REAL", false, 0, null, 1));
        _columnsMyCheckins.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, 1));
        _columnsMyCheckins.put("route_glob_id", new TableInfo.Column("route_glob_id", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("locationMessage", new TableInfo.Column("locationMessage", "TEXT", false, 0, null, 1));
        _columnsMyCheckins.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsMyCheckins.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMyCheckins.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCheckins = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCheckins = new HashSet<TableInfo.Index>(1);
        _indicesMyCheckins.add(new TableInfo.Index("index_MyCheckins_user_id", false, Arrays.asList("user_id")));
        final TableInfo _infoMyCheckins = new TableInfo("MyCheckins", _columnsMyCheckins, _foreignKeysMyCheckins, _indicesMyCheckins);
        final TableInfo _existingMyCheckins = TableInfo.read(_db, "MyCheckins");
        if (! _infoMyCheckins.equals(_existingMyCheckins)) {
          return new RoomOpenHelper.ValidationResult(false, "MyCheckins(com.telrerix.internals.model.MyCheckin).\n"
                  + " Expected:\n" + _infoMyCheckins + "\n"
                  + " Found:\n" + _existingMyCheckins);
        }
        // HikerCheckins: expects the unique object_id index and the plain user_id index; an
        // object_id index in the file without the unique flag counts as a mismatch.
        final HashMap<String, TableInfo.Column> _columnsHikerCheckins = new HashMap<String, TableInfo.Column>(13);
        _columnsHikerCheckins.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHikerCheckins.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsHikerCheckins.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsHikerCheckins.put("date_created", new TableInfo.Column("date_created", "INTEGER", false, 0, null, 1));
        _columnsHikerCheckins.put("date_created_local", new TableInfo.Column("date_created_local", "TEXT", false, 0, null, 1));
        _columnsHikerCheckins.put("date_synced", new TableInfo.Column("date_synced", "INTEGER", false, 0, null, 1));
        _columnsHikerCheckins.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsHikerCheckins.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsHikerCheckins.put("elevation", new TableInfo.Column("elevation", "REAL", false, 0, null, 1));
        _columnsHikerCheckins.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, 1));
        _columnsHikerCheckins.put("route_glob_id", new TableInfo.Column("route_glob_id", "TEXT", false, 0, null, 1));
        _columnsHikerCheckins.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsHikerCheckins.put("locationMessage", new TableInfo.Column("locationMessage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHikerCheckins = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHikerCheckins = new HashSet<TableInfo.Index>(2);
        _indicesHikerCheckins.add(new TableInfo.Index("index_HikerCheckins_object_id", true, Arrays.asList("object_id")));
        _indicesHikerCheckins.add(new TableInfo.Index("index_HikerCheckins_user_id", false, Arrays.asList("user_id")));
        final TableInfo _infoHikerCheckins = new TableInfo("HikerCheckins", _columnsHikerCheckins, _foreignKeysHikerCheckins, _indicesHikerCheckins);
        final TableInfo _existingHikerCheckins = TableInfo.read(_db, "HikerCheckins");
        if (! _infoHikerCheckins.equals(_existingHikerCheckins)) {
          return new RoomOpenHelper.ValidationResult(false, "HikerCheckins(com.telrerix.internals.model.HikerCheckin).\n"
                  + " Expected:\n" + _infoHikerCheckins + "\n"
                  + " Found:\n" + _existingHikerCheckins);
        }
        // UserPendingRelations: expects the unique pending_id index and NOT NULL on type, status
        // and the five flag columns.
        final HashMap<String, TableInfo.Column> _columnsUserPendingRelations = new HashMap<String, TableInfo.Column>(11);
        _columnsUserPendingRelations.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserPendingRelations.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserPendingRelations.put("pending_id", new TableInfo.Column("pending_id", "TEXT", false, 0, null, 1));
        _columnsUserPendingRelations.put("sent_time", new TableInfo.Column("sent_time", "INTEGER", false, 0, null, 1));
        _columnsUserPendingRelations.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("is_local_read_new", new TableInfo.Column("is_local_read_new", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("is_local_read_final", new TableInfo.Column("is_local_read_final", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("is_notify_shown_new", new TableInfo.Column("is_notify_shown_new", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("is_notify_shown_final", new TableInfo.Column("is_notify_shown_final", "INTEGER", true, 0, null, 1));
        _columnsUserPendingRelations.put("is_remote_read", new TableInfo.Column("is_remote_read", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPendingRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPendingRelations = new HashSet<TableInfo.Index>(1);
        _indicesUserPendingRelations.add(new TableInfo.Index("index_UserPendingRelations_pending_id", true, Arrays.asList("pending_id")));
        final TableInfo _infoUserPendingRelations = new TableInfo("UserPendingRelations", _columnsUserPendingRelations, _foreignKeysUserPendingRelations, _indicesUserPendingRelations);
        final TableInfo _existingUserPendingRelations = TableInfo.read(_db, "UserPendingRelations");
        if (! _infoUserPendingRelations.equals(_existingUserPendingRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPendingRelations(com.telrerix.internals.model.UserPendingRel).\n"
                  + " Expected:\n" + _infoUserPendingRelations + "\n"
                  + " Found:\n" + _existingUserPendingRelations);
        }
        // Users: the first ten UserProfile columns with identical flags, plus the unique user_id
        // index.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(10);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUsers.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, 1));
        _columnsUsers.put("cover", new TableInfo.Column("cover", "BLOB", false, 0, null, 1));
        _columnsUsers.put("photo", new TableInfo.Column("photo", "BLOB", false, 0, null, 1));
        _columnsUsers.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("local_updated_at", new TableInfo.Column("local_updated_at", "INTEGER", false, 0, null, 1));
        _columnsUsers.put("is_blocked", new TableInfo.Column("is_blocked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        _indicesUsers.add(new TableInfo.Index("index_Users_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "Users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "Users(com.telrerix.internals.model.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // PurchasesInfo: is_sent is the only column with a default, and no indices are expected.
        final HashMap<String, TableInfo.Column> _columnsPurchasesInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsPurchasesInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPurchasesInfo.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
        _columnsPurchasesInfo.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
        _columnsPurchasesInfo.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", false, 0, null, 1));
        _columnsPurchasesInfo.put("purchase_time", new TableInfo.Column("purchase_time", "INTEGER", true, 0, null, 1));
        _columnsPurchasesInfo.put("is_imported", new TableInfo.Column("is_imported", "INTEGER", true, 0, null, 1));
        _columnsPurchasesInfo.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchasesInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchasesInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchasesInfo = new TableInfo("PurchasesInfo", _columnsPurchasesInfo, _foreignKeysPurchasesInfo, _indicesPurchasesInfo);
        final TableInfo _existingPurchasesInfo = TableInfo.read(_db, "PurchasesInfo");
        if (! _infoPurchasesInfo.equals(_existingPurchasesInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PurchasesInfo(com.telrerix.internals.model.PurchaseInfo).\n"
                  + " Expected:\n" + _infoPurchasesInfo + "\n"
                  + " Found:\n" + _existingPurchasesInfo);
        }
        // TrailGuide: the map is sized for all of its columns, and each NOT NULL flag must match
        // the DDL, e.g. true for tripLengthMeters and false for the four coordinate columns.
        final HashMap<String, TableInfo.Column> _columnsTrailGuide = new HashMap<String, TableInfo.Column>(55);
        _columnsTrailGuide.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTrailGuide.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("guide_id", new TableInfo.Column("guide_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("android_guide_id", new TableInfo.Column("android_guide_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("parent_guide_id", new TableInfo.Column("parent_guide_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("section_quantity", new TableInfo.Column("section_quantity", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("promo_text", new TableInfo.Column("promo_text", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("preview_coordinates", new TableInfo.Column("preview_coordinates", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("analytics", new TableInfo.Column("analytics", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("is_downloaded", new TableInfo.Column("is_downloaded", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("is_allowed", new TableInfo.Column("is_allowed", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("s3_bucket_name", new TableInfo.Column("s3_bucket_name", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("map_sources", new TableInfo.Column("map_sources", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("next_waypoint_lists", new TableInfo.Column("next_waypoint_lists", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("is_empty", new TableInfo.Column("is_empty", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("admin_only", new TableInfo.Column("admin_only", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("search_tags", new TableInfo.Column("search_tags", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("bundled_guide_ids", new TableInfo.Column("bundled_guide_ids", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("bundle_owner_ids", new TableInfo.Column("bundle_owner_ids", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("ne_longitude", new TableInfo.Column("ne_longitude", "REAL", false, 0, null, 1));
        _columnsTrailGuide.put("ne_latitude", new TableInfo.Column("ne_latitude", "REAL", false, 0, null, 1));
        _columnsTrailGuide.put("sw_longitude", new TableInfo.Column("sw_longitude", "REAL", false, 0, null, 1));
        _columnsTrailGuide.put("sw_latitude", new TableInfo.Column("sw_latitude", "REAL", false, 0, null, 1));
        _columnsTrailGuide.put("tripLengthMeters", new TableInfo.Column("tripLengthMeters", "REAL", true, 0, null, 1));
        _columnsTrailGuide.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("preview_thumbnail", new TableInfo.Column("preview_thumbnail", "BLOB", false, 0, null, 1));
        _columnsTrailGuide.put("preview_image_date", new TableInfo.Column("preview_image_date", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("preview_image_name", new TableInfo.Column("preview_image_name", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("preview_image_url", new TableInfo.Column("preview_image_url", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("preview_image_date_local", new TableInfo.Column("preview_image_date_local", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("icon_thumbnail", new TableInfo.Column("icon_thumbnail", "BLOB", false, 0, null, 1));
        _columnsTrailGuide.put("icon_file_date", new TableInfo.Column("icon_file_date", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("icon_file_name", new TableInfo.Column("icon_file_name", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("icon_file_url", new TableInfo.Column("icon_file_url", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("icon_file_date_local", new TableInfo.Column("icon_file_date_local", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("track_file_update_date", new TableInfo.Column("track_file_update_date", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("track_file_name", new TableInfo.Column("track_file_name", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("track_file_url", new TableInfo.Column("track_file_url", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("photo_file_size", new TableInfo.Column("photo_file_size", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("photo_file_date", new TableInfo.Column("photo_file_date", "INTEGER", false, 0, null, 1));
        _columnsTrailGuide.put("waypoint_categories_titles", new TableInfo.Column("waypoint_categories_titles", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("waypoint_categories_types", new TableInfo.Column("waypoint_categories_types", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("sku_type", new TableInfo.Column("sku_type", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("sku_price", new TableInfo.Column("sku_price", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("sku_price_amount_micros", new TableInfo.Column("sku_price_amount_micros", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("sku_price_currency_code", new TableInfo.Column("sku_price_currency_code", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
        _columnsTrailGuide.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("purchased_with_subpurchases", new TableInfo.Column("purchased_with_subpurchases", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("purchased_as_bundle_part", new TableInfo.Column("purchased_as_bundle_part", "INTEGER", true, 0, null, 1));
        _columnsTrailGuide.put("purchased_restored", new TableInfo.Column("purchased_restored", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrailGuide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrailGuide = new HashSet<TableInfo.Index>(2);
        _indicesTrailGuide.add(new TableInfo.Index("index_TrailGuide_object_id", false, Arrays.asList("object_id")));
        _indicesTrailGuide.add(new TableInfo.Index("index_TrailGuide_guide_id", false, Arrays.asList("guide_id")));
        final TableInfo _infoTrailGuide = new TableInfo("TrailGuide", _columnsTrailGuide, _foreignKeysTrailGuide, _indicesTrailGuide);
        final TableInfo _existingTrailGuide = TableInfo.read(_db, "TrailGuide");
        if (! _infoTrailGuide.equals(_existingTrailGuide)) {
          return new RoomOpenHelper.ValidationResult(false, "TrailGuide(com.telrerix.internals.model.TrailGuide).\n"
                  + " Expected:\n" + _infoTrailGuide + "\n"
                  + " Found:\n" + _existingTrailGuide);
        }
        // TrailGuideRoute: no foreign keys are expected on it; the reference pointing at it is
        // checked in the GuideDataWaypointJoin block.
        final HashMap<String, TableInfo.Column> _columnsTrailGuideRoute = new HashMap<String, TableInfo.Column>(16);
        _columnsTrailGuideRoute.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTrailGuideRoute.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("guide_id", new TableInfo.Column("guide_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("tracks_update_local", new TableInfo.Column("tracks_update_local", "INTEGER", false, 0, null, 1));
        _columnsTrailGuideRoute.put("waypoint_last_update", new TableInfo.Column("waypoint_last_update", "INTEGER", true, 0, null, 1));
        _columnsTrailGuideRoute.put("comment_last_update", new TableInfo.Column("comment_last_update", "INTEGER", true, 0, null, 1));
        _columnsTrailGuideRoute.put("primary_direction", new TableInfo.Column("primary_direction", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("secondary_direction", new TableInfo.Column("secondary_direction", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("selectedMapType", new TableInfo.Column("selectedMapType", "INTEGER", true, 0, null, 1));
        _columnsTrailGuideRoute.put("selectedDirection", new TableInfo.Column("selectedDirection", "INTEGER", true, 0, null, 1));
        _columnsTrailGuideRoute.put("quick_distance_cat_id", new TableInfo.Column("quick_distance_cat_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("meta", new TableInfo.Column("meta", "INTEGER", true, 0, null, 1));
        _columnsTrailGuideRoute.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("quad_tree_id", new TableInfo.Column("quad_tree_id", "INTEGER", false, 0, null, 1));
        _columnsTrailGuideRoute.put("trail_bounds", new TableInfo.Column("trail_bounds", "TEXT", false, 0, null, 1));
        _columnsTrailGuideRoute.put("trail_length", new TableInfo.Column("trail_length", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrailGuideRoute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrailGuideRoute = new HashSet<TableInfo.Index>(1);
        _indicesTrailGuideRoute.add(new TableInfo.Index("index_TrailGuideRoute_object_id", false, Arrays.asList("object_id")));
        final TableInfo _infoTrailGuideRoute = new TableInfo("TrailGuideRoute", _columnsTrailGuideRoute, _foreignKeysTrailGuideRoute, _indicesTrailGuideRoute);
        final TableInfo _existingTrailGuideRoute = TableInfo.read(_db, "TrailGuideRoute");
        if (! _infoTrailGuideRoute.equals(_existingTrailGuideRoute)) {
          return new RoomOpenHelper.ValidationResult(false, "TrailGuideRoute(com.telrerix.internals.model.TrailGuideRoute).\n"
                  + " Expected:\n" + _infoTrailGuideRoute + "\n"
                  + " Found:\n" + _existingTrailGuideRoute);
        }
        // GuideDataWaypointJoin is the first table with expected foreign keys, so both references
        // must be found in the file for validation to pass.
        final HashMap<String, TableInfo.Column> _columnsGuideDataWaypointJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsGuideDataWaypointJoin.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsGuideDataWaypointJoin.put("guide_data_id", new TableInfo.Column("guide_data_id", "INTEGER", true, 0, null, 1));
        _columnsGuideDataWaypointJoin.put("guide_id", new TableInfo.Column("guide_id", "TEXT", false, 0, null, 1));
        _columnsGuideDataWaypointJoin.put("waypoint_id", new TableInfo.Column("waypoint_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideDataWaypointJoin = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, then
        // the local and referenced columns; both actions are NO ACTION for the TrailGuideRoute
        // reference.
        _foreignKeysGuideDataWaypointJoin.add(new TableInfo.ForeignKey("TrailGuideRoute", "NO ACTION", "NO ACTION", Arrays.asList("guide_data_id"), Arrays.asList("id")));
        // For DefaultWaypoints the ON DELETE action is CASCADE, given first here even though the
        // DDL writes ON UPDATE first.
        _foreignKeysGuideDataWaypointJoin.add(new TableInfo.ForeignKey("DefaultWaypoints", "CASCADE", "NO ACTION", Arrays.asList("waypoint_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesGuideDataWaypointJoin = new HashSet<TableInfo.Index>(4);
        _indicesGuideDataWaypointJoin.add(new TableInfo.Index("index_GuideDataWaypointJoin_guide_id_waypoint_id", true, Arrays.asList("guide_id","waypoint_id")));
        _indicesGuideDataWaypointJoin.add(new TableInfo.Index("index_GuideDataWaypointJoin_guide_data_id", false, Arrays.asList("guide_data_id")));
        _indicesGuideDataWaypointJoin.add(new TableInfo.Index("index_GuideDataWaypointJoin_guide_id", false, Arrays.asList("guide_id")));
        _indicesGuideDataWaypointJoin.add(new TableInfo.Index("index_GuideDataWaypointJoin_waypoint_id", false, Arrays.asList("waypoint_id")));
        final TableInfo _infoGuideDataWaypointJoin = new TableInfo("GuideDataWaypointJoin", _columnsGuideDataWaypointJoin, _foreignKeysGuideDataWaypointJoin, _indicesGuideDataWaypointJoin);
        final TableInfo _existingGuideDataWaypointJoin = TableInfo.read(_db, "GuideDataWaypointJoin");
        if (! _infoGuideDataWaypointJoin.equals(_existingGuideDataWaypointJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "GuideDataWaypointJoin(com.telrerix.internals.model.GuideDataWaypointJoin).\n"
                  + " Expected:\n" + _infoGuideDataWaypointJoin + "\n"
                  + " Found:\n" + _existingGuideDataWaypointJoin);
        }
        // SearchTag: id is NOT NULL and one cascading reference from category_id to
        // SearchTagCategory.id is expected.
        final HashMap<String, TableInfo.Column> _columnsSearchTag = new HashMap<String, TableInfo.Column>(5);
        _columnsSearchTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchTag.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsSearchTag.put("guides", new TableInfo.Column("guides", "TEXT", false, 0, null, 1));
        _columnsSearchTag.put("guide_list", new TableInfo.Column("guide_list", "TEXT", false, 0, null, 1));
        _columnsSearchTag.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchTag = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSearchTag.add(new TableInfo.ForeignKey("SearchTagCategory", "CASCADE", "NO ACTION", Arrays.asList("category_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSearchTag = new HashSet<TableInfo.Index>(1);
        _indicesSearchTag.add(new TableInfo.Index("index_SearchTag_category_id", false, Arrays.asList("category_id")));
        final TableInfo _infoSearchTag = new TableInfo("SearchTag", _columnsSearchTag, _foreignKeysSearchTag, _indicesSearchTag);
        final TableInfo _existingSearchTag = TableInfo.read(_db, "SearchTag");
        if (! _infoSearchTag.equals(_existingSearchTag)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchTag(com.telrerix.internals.model.SearchTag).\n"
                  + " Expected:\n" + _infoSearchTag + "\n"
                  + " Found:\n" + _existingSearchTag);
        }
        // SearchTagCategory is checked after SearchTag, so a wrong category table is reported only
        // once SearchTag has passed.
        final HashMap<String, TableInfo.Column> _columnsSearchTagCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsSearchTagCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchTagCategory.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsSearchTagCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSearchTagCategory.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsSearchTagCategory.put("single_selection", new TableInfo.Column("single_selection", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchTagCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchTagCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchTagCategory = new TableInfo("SearchTagCategory", _columnsSearchTagCategory, _foreignKeysSearchTagCategory, _indicesSearchTagCategory);
        final TableInfo _existingSearchTagCategory = TableInfo.read(_db, "SearchTagCategory");
        if (! _infoSearchTagCategory.equals(_existingSearchTagCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchTagCategory(com.telrerix.internals.model.SearchTagCategory).\n"
                  + " Expected:\n" + _infoSearchTagCategory + "\n"
                  + " Found:\n" + _existingSearchTagCategory);
        }
        // SaleEvent: type and utilized carry the 0 default, shown_at is NOT NULL without one, and
        // a unique object_id index is expected.
        final HashMap<String, TableInfo.Column> _columnsSaleEvent = new HashMap<String, TableInfo.Column>(13);
        _columnsSaleEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSaleEvent.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsSaleEvent.put("promo_text", new TableInfo.Column("promo_text", "TEXT", false, 0, null, 1));
        _columnsSaleEvent.put("guide_list", new TableInfo.Column("guide_list", "TEXT", false, 0, null, 1));
        _columnsSaleEvent.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, 1));
        _columnsSaleEvent.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, 1));
        _columnsSaleEvent.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsSaleEvent.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsSaleEvent.put("shown_at", new TableInfo.Column("shown_at", "INTEGER", true, 0, null, 1));
        _columnsSaleEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", 1));
        _columnsSaleEvent.put("utilized", new TableInfo.Column("utilized", "INTEGER", true, 0, "0", 1));
        _columnsSaleEvent.put("flyer_image", new TableInfo.Column("flyer_image", "BLOB", false, 0, null, 1));
        _columnsSaleEvent.put("specialized_text", new TableInfo.Column("specialized_text", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaleEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaleEvent = new HashSet<TableInfo.Index>(1);
        _indicesSaleEvent.add(new TableInfo.Index("index_SaleEvent_object_id", true, Arrays.asList("object_id")));
        final TableInfo _infoSaleEvent = new TableInfo("SaleEvent", _columnsSaleEvent, _foreignKeysSaleEvent, _indicesSaleEvent);
        final TableInfo _existingSaleEvent = TableInfo.read(_db, "SaleEvent");
        if (! _infoSaleEvent.equals(_existingSaleEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "SaleEvent(com.telrerix.internals.model.SaleEvent).\n"
                  + " Expected:\n" + _infoSaleEvent + "\n"
                  + " Found:\n" + _existingSaleEvent);
        }
        // RecordedTracks: length_meters is expected as INTEGER and distance as REAL, matching the
        // DDL; changing either type in only one place fails validation.
        final HashMap<String, TableInfo.Column> _columnsRecordedTracks = new HashMap<String, TableInfo.Column>(25);
        _columnsRecordedTracks.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsRecordedTracks.put("parse_id", new TableInfo.Column("parse_id", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("rgb_color", new TableInfo.Column("rgb_color", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, 1));
        _columnsRecordedTracks.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, 1));
        _columnsRecordedTracks.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("center_latitude", new TableInfo.Column("center_latitude", "REAL", true, 0, null, 1));
        _columnsRecordedTracks.put("center_longitude", new TableInfo.Column("center_longitude", "REAL", true, 0, null, 1));
        _columnsRecordedTracks.put("byte_size", new TableInfo.Column("byte_size", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("length_meters", new TableInfo.Column("length_meters", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsRecordedTracks.put("bounds", new TableInfo.Column("bounds", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("user_deleted", new TableInfo.Column("user_deleted", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("hide_from_admin", new TableInfo.Column("hide_from_admin", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("show_on_map", new TableInfo.Column("show_on_map", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsRecordedTracks.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsRecordedTracks.put("state_param", new TableInfo.Column("state_param", "TEXT", false, 0, null, 1));
        _columnsRecordedTracks.put("imported", new TableInfo.Column("imported", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordedTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordedTracks = new HashSet<TableInfo.Index>(1);
        _indicesRecordedTracks.add(new TableInfo.Index("index_RecordedTracks_user_id", false, Arrays.asList("user_id")));
        final TableInfo _infoRecordedTracks = new TableInfo("RecordedTracks", _columnsRecordedTracks, _foreignKeysRecordedTracks, _indicesRecordedTracks);
        final TableInfo _existingRecordedTracks = TableInfo.read(_db, "RecordedTracks");
        if (! _infoRecordedTracks.equals(_existingRecordedTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "RecordedTracks(com.telrerix.internals.tracking.RecordedTrack).\n"
                  + " Expected:\n" + _infoRecordedTracks + "\n"
                  + " Found:\n" + _existingRecordedTracks);
        }
        // TrackPoints: every column except id is NOT NULL, and track_id is expected only as a
        // plain index, with no foreign key.
        final HashMap<String, TableInfo.Column> _columnsTrackPoints = new HashMap<String, TableInfo.Column>(8);
        _columnsTrackPoints.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTrackPoints.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0, null, 1));
        _columnsTrackPoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsTrackPoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsTrackPoints.put("elevation", new TableInfo.Column("elevation", "REAL", true, 0, null, 1));
        _columnsTrackPoints.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
        _columnsTrackPoints.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsTrackPoints.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackPoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackPoints = new HashSet<TableInfo.Index>(1);
        _indicesTrackPoints.add(new TableInfo.Index("index_TrackPoints_track_id", false, Arrays.asList("track_id")));
        final TableInfo _infoTrackPoints = new TableInfo("TrackPoints", _columnsTrackPoints, _foreignKeysTrackPoints, _indicesTrackPoints);
        final TableInfo _existingTrackPoints = TableInfo.read(_db, "TrackPoints");
        if (! _infoTrackPoints.equals(_existingTrackPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackPoints(com.telrerix.internals.tracking.TrackPoint).\n"
                  + " Expected:\n" + _infoTrackPoints + "\n"
                  + " Found:\n" + _existingTrackPoints);
        }
        // AreaInfo: id is NOT NULL and a unique object_id index is expected, while the bounds and
        // date columns are all nullable.
        final HashMap<String, TableInfo.Column> _columnsAreaInfo = new HashMap<String, TableInfo.Column>(24);
        _columnsAreaInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAreaInfo.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("short_description", new TableInfo.Column("short_description", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("html_text", new TableInfo.Column("html_text", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("visible_color", new TableInfo.Column("visible_color", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("area", new TableInfo.Column("area", "REAL", false, 0, null, 1));
        _columnsAreaInfo.put("associated_trails", new TableInfo.Column("associated_trails", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("border", new TableInfo.Column("border", "TEXT", false, 0, null, 1));
        _columnsAreaInfo.put("ne_longitude", new TableInfo.Column("ne_longitude", "REAL", false, 0, null, 1));
        _columnsAreaInfo.put("ne_latitude", new TableInfo.Column("ne_latitude", "REAL", false, 0, null, 1));
        _columnsAreaInfo.put("sw_longitude", new TableInfo.Column("sw_longitude", "REAL", false, 0, null, 1));
        _columnsAreaInfo.put("sw_latitude", new TableInfo.Column("sw_latitude", "REAL", false, 0, null, 1));
        _columnsAreaInfo.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsAreaInfo.put("shouldEmphasize", new TableInfo.Column("shouldEmphasize", "INTEGER", true, 0, null, 1));
        _columnsAreaInfo.put("significantUpdate", new TableInfo.Column("significantUpdate", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("header_image", new TableInfo.Column("header_image", "BLOB", false, 0, null, 1));
        _columnsAreaInfo.put("header_image_date", new TableInfo.Column("header_image_date", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsAreaInfo.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsAreaInfo.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAreaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAreaInfo = new HashSet<TableInfo.Index>(1);
        _indicesAreaInfo.add(new TableInfo.Index("index_AreaInfo_object_id", true, Arrays.asList("object_id")));
        final TableInfo _infoAreaInfo = new TableInfo("AreaInfo", _columnsAreaInfo, _foreignKeysAreaInfo, _indicesAreaInfo);
        final TableInfo _existingAreaInfo = TableInfo.read(_db, "AreaInfo");
        if (! _infoAreaInfo.equals(_existingAreaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "AreaInfo(com.telrerix.internals.model.AreaInfo).\n"
                  + " Expected:\n" + _infoAreaInfo + "\n"
                  + " Found:\n" + _existingAreaInfo);
        }
        // UserVotes: the unique index must list user_id, target_id and target_type in that order,
        // alongside three single-column indices.
        final HashMap<String, TableInfo.Column> _columnsUserVotes = new HashMap<String, TableInfo.Column>(12);
        _columnsUserVotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserVotes.put("object_id", new TableInfo.Column("object_id", "TEXT", false, 0, null, 1));
        _columnsUserVotes.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserVotes.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, 1));
        _columnsUserVotes.put("target_type", new TableInfo.Column("target_type", "INTEGER", true, 0, null, 1));
        _columnsUserVotes.put("vote_date", new TableInfo.Column("vote_date", "INTEGER", false, 0, null, 1));
        _columnsUserVotes.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        _columnsUserVotes.put("orig_value", new TableInfo.Column("orig_value", "INTEGER", true, 0, null, 1));
        _columnsUserVotes.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1));
        _columnsUserVotes.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsUserVotes.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, 1));
        _columnsUserVotes.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserVotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserVotes = new HashSet<TableInfo.Index>(4);
        _indicesUserVotes.add(new TableInfo.Index("index_UserVotes_user_id_target_id_target_type", true, Arrays.asList("user_id","target_id","target_type")));
        _indicesUserVotes.add(new TableInfo.Index("index_UserVotes_user_id", false, Arrays.asList("user_id")));
        _indicesUserVotes.add(new TableInfo.Index("index_UserVotes_target_id", false, Arrays.asList("target_id")));
        _indicesUserVotes.add(new TableInfo.Index("index_UserVotes_target_type", false, Arrays.asList("target_type")));
        final TableInfo _infoUserVotes = new TableInfo("UserVotes", _columnsUserVotes, _foreignKeysUserVotes, _indicesUserVotes);
        final TableInfo _existingUserVotes = TableInfo.read(_db, "UserVotes");
        if (! _infoUserVotes.equals(_existingUserVotes)) {
          return new RoomOpenHelper.ValidationResult(false, "UserVotes(com.telrerix.internals.model.UserVote).\n"
                  + " Expected:\n" + _infoUserVotes + "\n"
                  + " Found:\n" + _existingUserVotes);
        }
        // Reached only when every table matched, so RoomOpenHelper goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

// Nothing is done after migrations here; RoomOpenHelper still validates the migrated file through
// onValidateSchema.
@Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }
    }, "472c4723111764be972a9ecaf9e46f25", "5f97403e075f978df11e5ee19949e07a");
    // The configuration name is the database file name set on the builder, and the open callback
    // built above is what receives the create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the concrete SQLite helper is chosen
    // there; this method only returns what the factory produces.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every entity table so observers and observable queries can be told when a write touches
  // one of them; a table left out of this list could not be observed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because the schema has no FTS tables whose shadow content tables would need mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no database views are defined, so no view needs mapping to its underlying
    // tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match those used in createAllTables; the tracker rejects an observer that
    // names a table not in this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomRoutes","Trails","Points","TrailJunctions","QuadTreeNodes","DefaultWaypoints","CustomWaypoints","Comments","UserNotes","Downloads","Articles","ZipFiles","ZipEntries","UserProfile","Hikers","Followers","MyCheckins","HikerCheckins","UserPendingRelations","Users","PurchasesInfo","TrailGuide","TrailGuideRoute","GuideDataWaypointJoin","SearchTag","SearchTagCategory","SaleEvent","RecordedTracks","TrackPoints","AreaInfo","UserVotes");
  }

  // Empties every entity table inside one transaction while keeping the schema, then checkpoints
  // and compacts the file. On older platform levels foreign key enforcement is switched off for
  // the whole operation instead of being deferred.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // clearing and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Foreign key checks are deferred where supported, otherwise switched off while clearing
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All DELETE statements share this transaction, so either every table is emptied or, when
      // one throws, none is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // DELETE removes rows only; tables, indices and the AUTOINCREMENT counters kept by SQLite
      // stay in place, so new ids continue from their previous values.
      _db.execSQL("DELETE FROM `CustomRoutes`");
      _db.execSQL("DELETE FROM `Trails`");
      _db.execSQL("DELETE FROM `Points`");
      _db.execSQL("DELETE FROM `TrailJunctions`");
      _db.execSQL("DELETE FROM `QuadTreeNodes`");
      _db.execSQL("DELETE FROM `DefaultWaypoints`");
      _db.execSQL("DELETE FROM `CustomWaypoints`");
      _db.execSQL("DELETE FROM `Comments`");
      _db.execSQL("DELETE FROM `UserNotes`");
      _db.execSQL("DELETE FROM `Downloads`");
      _db.execSQL("DELETE FROM `Articles`");
      _db.execSQL("DELETE FROM `ZipFiles`");
      _db.execSQL("DELETE FROM `ZipEntries`");
      _db.execSQL("DELETE FROM `UserProfile`");
      _db.execSQL("DELETE FROM `Hikers`");
      _db.execSQL("DELETE FROM `Followers`");
      _db.execSQL("DELETE FROM `MyCheckins`");
      _db.execSQL("DELETE FROM `HikerCheckins`");
      _db.execSQL("DELETE FROM `UserPendingRelations`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `PurchasesInfo`");
      _db.execSQL("DELETE FROM `TrailGuide`");
      // GuideDataWaypointJoin is emptied before TrailGuideRoute, the table its NO ACTION reference
      // points to, so no join row outlives its route at any point in the sequence.
      _db.execSQL("DELETE FROM `GuideDataWaypointJoin`");
      _db.execSQL("DELETE FROM `TrailGuideRoute`");
      // SearchTag is emptied before SearchTagCategory; with foreign keys on, deleting the
      // categories first would instead cascade-delete the tags.
      _db.execSQL("DELETE FROM `SearchTag`");
      _db.execSQL("DELETE FROM `SearchTagCategory`");
      _db.execSQL("DELETE FROM `SaleEvent`");
      _db.execSQL("DELETE FROM `RecordedTracks`");
      _db.execSQL("DELETE FROM `TrackPoints`");
      _db.execSQL("DELETE FROM `AreaInfo`");
      _db.execSQL("DELETE FROM `UserVotes`");
      // Marks the transaction for commit; without this call, endTransaction in the finally block
      // rolls every DELETE back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both the success and the failure path; if setTransactionSuccessful
      // was not reached, every deletion is rolled back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction from the
      // caller is still open; it rebuilds the file to release the pages freed by the deletions.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs; RoomDatabase checks
  // this map against the converters supplied on the builder and fails when a required one is
  // missing.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO accessed through this class gets an entry, so a DAO absent from this map would have
    // no converter requirements registered.
    _typeConvertersMap.put(TrailGuideRouteDao.class, TrailGuideRouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomRouteDao.class, CustomRouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrailDao.class, TrailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PointDao.class, PointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrailJunctionDao.class, TrailJunctionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuadTreeNodeDao.class, QuadTreeNodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WaypointDao.class, WaypointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WaypointCustomDao.class, WaypointCustomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserNoteDao.class, UserNoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArticleDao.class, ArticleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ZipFileDao.class, ZipFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ZipEntryDao.class, ZipEntryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserProfileDao.class, UserProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HikerDao.class, HikerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FollowerDao.class, FollowerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PendingRelationDao.class, PendingRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyCheckinDao.class, MyCheckinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HikerCheckinDao.class, HikerCheckinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrailGuideDao.class, TrailGuideDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GuideWaypointJoinDao.class, GuideWaypointJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchTagDao.class, SearchTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchTagCategoryDao.class, SearchTagCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SaleEventDao.class, SaleEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordedTrackDao.class, RecordedTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackPointDao.class, TrackPointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AreaInfoDao.class, AreaInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserVoteDao.class, UserVoteDao_Impl.getRequiredConverters());
    // A new map is built on each call; nothing here caches it.
    return _typeConvertersMap;
  }

  // Each DAO is created lazily once, guarded by double-checked locking on this instance.
  @Override
  public TrailGuideRouteDao trailGuideRouteDao() {
    // Fast path: once trailGuideRouteDao is set, callers return it without taking the lock, and
    // the volatile read guarantees they see a fully constructed object.
    if (trailGuideRouteDao != null) {
      return trailGuideRouteDao;
    } else {
      // Threads that saw null line up on this lock; the first one through builds the
      // implementation.
      synchronized(this) {
        // Re-reading under the lock stops a second waiting thread from replacing the instance the
        // first thread already stored.
        if(trailGuideRouteDao == null) {
          trailGuideRouteDao = new TrailGuideRouteDao_Impl(this);
        }
        // Returning inside the lock hands back either the object this thread just stored or the
        // one an earlier thread stored.
        return trailGuideRouteDao;
      }
    }
  }

  // Returns the single CustomRouteDao_Impl bound to this database; the converters it needs are the
  // ones registered for CustomRouteDao in getRequiredTypeConverters.
  @Override
  public CustomRouteDao customRouteDao() {
    if (customRouteDao != null) {
      return customRouteDao;
    } else {
      synchronized(this) {
        if(customRouteDao == null) {
          // The implementation receives this database object, so its statements run against the
          // same instance that owns the open helper and invalidation tracker.
          customRouteDao = new CustomRouteDao_Impl(this);
        }
        return customRouteDao;
      }
    }
  }

  // TrailDao uses the same lock as every other accessor, the database object itself, so two
  // different DAOs being built at the same moment wait on each other briefly.
  @Override
  public TrailDao trailDao() {
    if (trailDao != null) {
      return trailDao;
    } else {
      synchronized(this) {
        if(trailDao == null) {
          trailDao = new TrailDao_Impl(this);
        }
        return trailDao;
      }
    }
  }

  // Builds PointDao_Impl at most once per database instance; a second AppDatabase_Impl object
  // would build its own, unshared implementation.
  @Override
  public PointDao pointDao() {
    if (pointDao != null) {
      return pointDao;
    } else {
      synchronized(this) {
        if(pointDao == null) {
          pointDao = new PointDao_Impl(this);
        }
        return pointDao;
      }
    }
  }

  // The first caller pays for constructing TrailJunctionDao_Impl inside the lock; later callers
  // take the field check and return without synchronising.
  @Override
  public TrailJunctionDao trailJunctionDao() {
    if (trailJunctionDao != null) {
      return trailJunctionDao;
    } else {
      synchronized(this) {
        if(trailJunctionDao == null) {
          trailJunctionDao = new TrailJunctionDao_Impl(this);
        }
        return trailJunctionDao;
      }
    }
  }

  // The field is assigned only here and never cleared, so the QuadTreeNodeDao returned stays the
  // same for the life of this database object.
  @Override
  public QuadTreeNodeDao quadTreeNodeDao() {
    if (quadTreeNodeDao != null) {
      return quadTreeNodeDao;
    } else {
      synchronized(this) {
        if(quadTreeNodeDao == null) {
          quadTreeNodeDao = new QuadTreeNodeDao_Impl(this);
        }
        return quadTreeNodeDao;
      }
    }
  }

  // WaypointDao runs the same check, lock and recheck sequence; its field is separate from the
  // custom waypoint one, so each is built independently.
  @Override
  public WaypointDao waypointDao() {
    if (waypointDao != null) {
      return waypointDao;
    } else {
      synchronized(this) {
        if(waypointDao == null) {
          waypointDao = new WaypointDao_Impl(this);
        }
        return waypointDao;
      }
    }
  }

  // Concurrent first calls still end with one shared WaypointCustomDao, because creation happens
  // only under the lock after a second null check.
  @Override
  public WaypointCustomDao waypointCustomDao() {
    if (waypointCustomDao != null) {
      return waypointCustomDao;
    } else {
      synchronized(this) {
        if(waypointCustomDao == null) {
          waypointCustomDao = new WaypointCustomDao_Impl(this);
        }
        return waypointCustomDao;
      }
    }
  }

  // Returns the cached CommentDao without locking when it is already set; only a null field sends
  // the caller into the synchronized block.
  @Override
  public CommentDao commentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        if(commentDao == null) {
          commentDao = new CommentDao_Impl(this);
        }
        return commentDao;
      }
    }
  }

  // If the UserNoteDao_Impl constructor throws, the exception leaves the field null, so the next
  // call tries to build it again.
  @Override
  public UserNoteDao userNoteDao() {
    if (userNoteDao != null) {
      return userNoteDao;
    } else {
      synchronized(this) {
        if(userNoteDao == null) {
          userNoteDao = new UserNoteDao_Impl(this);
        }
        return userNoteDao;
      }
    }
  }

  // Callers may keep the returned DownloadDao indefinitely, since every later call returns the
  // same object.
  @Override
  public DownloadDao downloadDao() {
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        if(downloadDao == null) {
          downloadDao = new DownloadDao_Impl(this);
        }
        return downloadDao;
      }
    }
  }

  @Override
  public ArticleDao articleDao() {
    // The field is read twice on this path, once to test and once to return; that is sound because
    // it never goes from non-null back to null.
    if (articleDao != null) {
      return articleDao;
    } else {
      synchronized(this) {
        if(articleDao == null) {
          articleDao = new ArticleDao_Impl(this);
        }
        return articleDao;
      }
    }
  }

  // Returns the one ZipFileDao_Impl for this database, creating it under the lock the first time
  // it is asked for.
  @Override
  public ZipFileDao zipFileDao() {
    if (zipFileDao != null) {
      return zipFileDao;
    } else {
      synchronized(this) {
        if(zipFileDao == null) {
          zipFileDao = new ZipFileDao_Impl(this);
        }
        return zipFileDao;
      }
    }
  }

  // ZipEntryDao is cached in its own field, so asking for it never builds the ZipFileDao and the
  // other way round.
  @Override
  public ZipEntryDao zipEntryDao() {
    if (zipEntryDao != null) {
      return zipEntryDao;
    } else {
      synchronized(this) {
        if(zipEntryDao == null) {
          zipEntryDao = new ZipEntryDao_Impl(this);
        }
        return zipEntryDao;
      }
    }
  }

  // UserDao_Impl is given this database itself as its constructor argument, the same object every
  // other DAO receives.
  @Override
  public UserDao userDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  // UserProfileDao is built on first request; later requests from any thread get the stored
  // instance back.
  @Override
  public UserProfileDao userProfileDao() {
    if (userProfileDao != null) {
      return userProfileDao;
    } else {
      synchronized(this) {
        if(userProfileDao == null) {
          userProfileDao = new UserProfileDao_Impl(this);
        }
        return userProfileDao;
      }
    }
  }

  // HikerDao follows the lazy pattern; its field is written once, inside the lock, and read
  // without the lock afterwards.
  @Override
  public HikerDao hikerDao() {
    if (hikerDao != null) {
      return hikerDao;
    } else {
      synchronized(this) {
        if(hikerDao == null) {
          hikerDao = new HikerDao_Impl(this);
        }
        return hikerDao;
      }
    }
  }

  // Returns the FollowerDao, building it under synchronized(this) if no thread has done so yet.
  @Override
  public FollowerDao followerDao() {
    if (followerDao != null) {
      return followerDao;
    } else {
      synchronized(this) {
        if(followerDao == null) {
          followerDao = new FollowerDao_Impl(this);
        }
        return followerDao;
      }
    }
  }

  // PendingRelationDao is created on first call; the second null check inside the lock keeps
  // concurrent first calls from creating two.
  @Override
  public PendingRelationDao pendingRelationDao() {
    if (pendingRelationDao != null) {
      return pendingRelationDao;
    } else {
      synchronized(this) {
        if(pendingRelationDao == null) {
          pendingRelationDao = new PendingRelationDao_Impl(this);
        }
        return pendingRelationDao;
      }
    }
  }

  // MyCheckinDao and HikerCheckinDao are cached separately, so asking for one leaves the other
  // unbuilt.
  @Override
  public MyCheckinDao myCheckinDao() {
    if (myCheckinDao != null) {
      return myCheckinDao;
    } else {
      synchronized(this) {
        if(myCheckinDao == null) {
          myCheckinDao = new MyCheckinDao_Impl(this);
        }
        return myCheckinDao;
      }
    }
  }

  // Returns the cached HikerCheckinDao, or builds it under the lock when the field is still null.
  @Override
  public HikerCheckinDao hikerCheckinDao() {
    if (hikerCheckinDao != null) {
      return hikerCheckinDao;
    } else {
      synchronized(this) {
        if(hikerCheckinDao == null) {
          hikerCheckinDao = new HikerCheckinDao_Impl(this);
        }
        return hikerCheckinDao;
      }
    }
  }

  // PurchaseDao is created once per database object and returned to every caller after that.
  @Override
  public PurchaseDao purchaseDao() {
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new PurchaseDao_Impl(this);
        }
        return purchaseDao;
      }
    }
  }

  // TrailGuideDao has its own field apart from TrailGuideRouteDao, so the two are built on
  // separate first calls.
  @Override
  public TrailGuideDao trailGuideDao() {
    if (trailGuideDao != null) {
      return trailGuideDao;
    } else {
      synchronized(this) {
        if(trailGuideDao == null) {
          trailGuideDao = new TrailGuideDao_Impl(this);
        }
        return trailGuideDao;
      }
    }
  }

  // GuideWaypointJoinDao is built on demand; the converter list for it is registered in
  // getRequiredTypeConverters like the others.
  @Override
  public GuideWaypointJoinDao guideWaypointJoinDao() {
    if (guideWaypointJoinDao != null) {
      return guideWaypointJoinDao;
    } else {
      synchronized(this) {
        if(guideWaypointJoinDao == null) {
          guideWaypointJoinDao = new GuideWaypointJoinDao_Impl(this);
        }
        return guideWaypointJoinDao;
      }
    }
  }

  // SearchTagDao and SearchTagCategoryDao are cached independently, though their tables are linked
  // by a cascading foreign key.
  @Override
  public SearchTagDao searchTagDao() {
    if (searchTagDao != null) {
      return searchTagDao;
    } else {
      synchronized(this) {
        if(searchTagDao == null) {
          searchTagDao = new SearchTagDao_Impl(this);
        }
        return searchTagDao;
      }
    }
  }

  // Returns the lazily built SearchTagCategoryDao; the field read outside the lock is safe because
  // it is volatile.
  @Override
  public SearchTagCategoryDao searchTagCategoryDao() {
    if (searchTagCategoryDao != null) {
      return searchTagCategoryDao;
    } else {
      synchronized(this) {
        if(searchTagCategoryDao == null) {
          searchTagCategoryDao = new SearchTagCategoryDao_Impl(this);
        }
        return searchTagCategoryDao;
      }
    }
  }

  // SaleEventDao is built on first request and the same instance is returned from then on.
  @Override
  public SaleEventDao saleEventDao() {
    if (saleEventDao != null) {
      return saleEventDao;
    } else {
      synchronized(this) {
        if(saleEventDao == null) {
          saleEventDao = new SaleEventDao_Impl(this);
        }
        return saleEventDao;
      }
    }
  }

  // RecordedTrackDao is created under the shared lock the first time it is needed and cached in
  // its field afterwards.
  @Override
  public RecordedTrackDao recordedTrackDao() {
    if (recordedTrackDao != null) {
      return recordedTrackDao;
    } else {
      synchronized(this) {
        if(recordedTrackDao == null) {
          recordedTrackDao = new RecordedTrackDao_Impl(this);
        }
        return recordedTrackDao;
      }
    }
  }

  // TrackPointDao has its own cached instance, separate from the RecordedTrackDao, and is built
  // only when first asked for.
  @Override
  public TrackPointDao trackPointDao() {
    if (trackPointDao != null) {
      return trackPointDao;
    } else {
      synchronized(this) {
        if(trackPointDao == null) {
          trackPointDao = new TrackPointDao_Impl(this);
        }
        return trackPointDao;
      }
    }
  }

  // Returns the AreaInfoDao, creating it under the lock if this is the first request on this
  // database object.
  @Override
  public AreaInfoDao areaInfoDao() {
    if (areaInfoDao != null) {
      return areaInfoDao;
    } else {
      synchronized(this) {
        if(areaInfoDao == null) {
          areaInfoDao = new AreaInfoDao_Impl(this);
        }
        return areaInfoDao;
      }
    }
  }

  // UserVoteDao follows the same lazy, locked creation as every other accessor here; once built,
  // later calls return it without synchronising.
  @Override
  public UserVoteDao userVoteDao() {
    if (userVoteDao != null) {
      return userVoteDao;
    } else {
      synchronized(this) {
        if(userVoteDao == null) {
          userVoteDao = new UserVoteDao_Impl(this);
        }
        return userVoteDao;
      }
    }
  }
}
