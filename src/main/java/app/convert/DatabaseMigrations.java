/*
 * Defines the Room schema upgrade steps for an SQLite database, with one static Migration constant
 * for each consecutive version pair from 1 to 26. Each step's migrate body runs raw SQL on the
 * SupportSQLiteDatabase it receives. The SQL creates tables and indexes, adds columns through
 * MigrationUtils, rewrites or deletes rows, or in one case hands the whole step to
 * DatabaseMigration. Room applies the steps in version order, so later steps depend on what
 * earlier ones built; for example, step 8→9 copies rows of the Downloads columns added in steps
 * 3→4 and 7→8. Every CREATE TABLE statement uses IF NOT EXISTS, so a table that already exists
 * keeps its current columns.
 */
package app.convert;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * Holder for the migration constants only; it keeps no state, and the private constructor below
 * stops instantiation.
 */
public final class DatabaseMigrations {

    /**
     * Each constant is tied by its constructor arguments to one start and end version, and Room
     * calls its migrate method when an installed database must cross that version step.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // Because of IF NOT EXISTS, a DefaultWaypoints table already present is left with
            // whatever columns it has, and none of the columns listed here are added to it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DefaultWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `waypoint_glob_id` TEXT, `route_id` INTEGER NOT NULL, `trails` TEXT, `trails_dstances` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `waypoint_name_translations` TEXT, `waypoint_name_en` TEXT, `waypoint_name_es` TEXT, `waypoint_name_fr` TEXT, `waypoint_name_de` TEXT, `waypoint_name_ko` TEXT, `waypoint_name_zh` TEXT, `waypoint_name_ja` TEXT, `waypoint_name_it` TEXT, `waypoint_name_pt` TEXT, `alternate_id` TEXT, `description_translations` TEXT, `description_en` TEXT, `description_es` TEXT, `description_fr` TEXT, `description_de` TEXT, `description_ko` TEXT, `description_zh` TEXT, `description_ja` TEXT, `description_it` TEXT, `description_pt` TEXT, `extra_space` TEXT, `town_guide` TEXT, `alt_coordinate_lat` REAL NOT NULL, `alt_coordinate_lng` REAL NOT NULL, `search_column` TEXT, `links` TEXT);");
            // Indexes the two columns used to look up default waypoints: the global waypoint id
            // and the owning route id.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_waypoint_glob_id` ON `DefaultWaypoints` (`waypoint_glob_id`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_route_id` ON `DefaultWaypoints` (`route_id`);");
            // Holds user-created waypoints: it repeats most DefaultWaypoints columns and adds
            // ownership and sync bookkeeping (object_id, user_id, date_written and the is_new,
            // is_edited and is_deleted flags).
            database.execSQL("CREATE TABLE IF NOT EXISTS `CustomWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `waypoint_glob_id` TEXT, `route_glob_id` TEXT, `route_id` INTEGER NOT NULL, `trails` TEXT, `trails_dstances` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `object_id` TEXT, `user_id` TEXT, `date_written` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_waypoint_glob_id` ON `CustomWaypoints` (`waypoint_glob_id`); ");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_glob_id` ON `CustomWaypoints` (`route_glob_id`); ");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_id` ON `CustomWaypoints` (`route_id`); ");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_object_id` ON `CustomWaypoints` (`object_id`); ");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_user_id` ON `CustomWaypoints` (`user_id`); ");
        }
    };

    /**
     * Adds operatingSystem to Articles whether or not the table exists yet, so both paths finish
     * with that column present.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            try {
                // Any SQLiteException thrown here is caught below and does not abort the upgrade;
                // other exception types still propagate.
                MigrationUtils.addColumn(database, "Articles", "operatingSystem", "TEXT");
            } catch (SQLiteException e) {  // If adding of the column failed, probably table Articles didn't exist
                // This fallback schema already includes operatingSystem, so no second column add
                // is needed after the table is created here.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Articles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` TEXT, `global` INTEGER NOT NULL, " +
                        "`trail` TEXT, `consolidatedApp` TEXT, `updatedAt` INTEGER, `createdAt` INTEGER, `sortOrder` INTEGER NOT NULL, `region` TEXT, `title` TEXT, " +
                        "`folder` TEXT, `htmlText` TEXT, `alert` INTEGER NOT NULL, `operatingSystem` TEXT, `clone` TEXT)");
            }
        }
    };

    /**
     * Creates the ZipFiles and ZipEntries tables and extends Downloads with two columns that step
     * 8→9 later copies row by row.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ZipFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT, `numEntries` INTEGER NOT NULL, `size` INTEGER NOT NULL)");
            // zipFileId links an entry to a ZipFiles row by id, but the schema declares no foreign
            // key, so SQLite does not enforce the link.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ZipEntries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `zipFileId` INTEGER NOT NULL, `localHdrOffset` INTEGER NOT NULL, `method` INTEGER NOT NULL, `compressedLength` INTEGER NOT NULL, `uncompressedLength` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `entryFilePath` TEXT)");
            database.execSQL("CREATE INDEX `index_ZipEntries_entryFilePath` ON `ZipEntries` (`entryFilePath`)");
            // hash_calc_state is nullable TEXT, so downloads that already exist get NULL here.
            MigrationUtils.addColumn(database, "Downloads", "hash_calc_state", "TEXT");
            // The column is NOT NULL, so existing rows need a value; the default of 0 supplies one
            // for every Downloads row already stored.
            MigrationUtils.addColumn(database, "Downloads", "abort_cause", "INTEGER default 0 NOT NULL");
        }
    };

    /**
     * Creates the profile, relation, follower, hiker, check-in and user tables in one step, each
     * with its index.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `user_name` TEXT, `display_name` TEXT, `bio` TEXT, `cover` BLOB, `photo` BLOB, `updated_at` INTEGER, `local_updated_at` INTEGER, `is_blocked` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `privacy_is_public` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `inited` INTEGER NOT NULL)");
            // The unique index allows at most one UserProfile row per user_id; the same rule is
            // set for Followers, Hikers and Users below.
            database.execSQL("CREATE UNIQUE INDEX `index_UserProfile_user_id` ON `UserProfile` (`user_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserPendingRelations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `pending_id` TEXT, `sent_time` INTEGER, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `is_local_read_new` INTEGER NOT NULL, `is_local_read_final` INTEGER NOT NULL, `is_notify_shown_new` INTEGER NOT NULL, `is_notify_shown_final` INTEGER NOT NULL, `is_remote_read` INTEGER NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX `index_UserPendingRelations_pending_id` ON `UserPendingRelations` (`pending_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `Followers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `relation_id` TEXT, `send_notifications` INTEGER NOT NULL, `is_options_locally_changed` INTEGER NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX `index_Followers_user_id` ON `Followers` (`user_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `Hikers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `relation_id` TEXT, `show_checkins` INTEGER NOT NULL, `show_checkins_history` INTEGER NOT NULL, `enable_notifications` INTEGER NOT NULL, `last_checkins_update` INTEGER, `is_options_locally_changed` INTEGER NOT NULL, `checkins_date_range_from` INTEGER, `checkins_date_range_to` INTEGER)");
            database.execSQL("CREATE UNIQUE INDEX `index_Hikers_user_id` ON `Hikers` (`user_id`)");
            // HikerCheckins gets a unique index on object_id below, while MyCheckins gets only the
            // non-unique user_id index, so duplicate object_id values are rejected in
            // HikerCheckins but accepted in MyCheckins.
            database.execSQL("CREATE TABLE IF NOT EXISTS `HikerCheckins` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `date_created` INTEGER, `date_created_local` TEXT, `date_synced` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL, `distance` REAL, `route_glob_id` TEXT, `message` TEXT, `locationMessage` TEXT)");
            database.execSQL("CREATE UNIQUE INDEX `index_HikerCheckins_object_id` ON `HikerCheckins` (`object_id`)");
            database.execSQL("CREATE  INDEX `index_HikerCheckins_user_id` ON `HikerCheckins` (`user_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `MyCheckins` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `date_created` INTEGER, `date_created_local` TEXT, `date_synced` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL, `distance` REAL, `route_glob_id` TEXT, `message` TEXT, `locationMessage` TEXT, `is_new` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)");
            database.execSQL("CREATE  INDEX `index_MyCheckins_user_id` ON `MyCheckins` (`user_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `user_name` TEXT, `display_name` TEXT, `bio` TEXT, `cover` BLOB, `photo` BLOB, `updated_at` INTEGER, `local_updated_at` INTEGER, `is_blocked` INTEGER NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX `index_Users_user_id` ON `Users` (`user_id`)");
        }
    };

    /**
     * Adds twelve nullable TEXT columns for file names and URLs, four to Regions and eight to
     * MainRoutes; existing rows hold NULL in each.
     */
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
             MigrationUtils.addColumn(database, "Regions", "iconFileName", "TEXT");
             MigrationUtils.addColumn(database, "Regions", "iconFileUrl", "TEXT");
             MigrationUtils.addColumn(database, "Regions", "previewImageName", "TEXT");
             MigrationUtils.addColumn(database, "Regions", "previewImageUrl", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "preview_photo_name", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "preview_photo_url", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "comment_file_name", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "comment_file_url", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "waypoints_file_name", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "waypoints_file_url", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "tracks_file_name", "TEXT");
             MigrationUtils.addColumn(database, "MainRoutes", "tracks_file_url", "TEXT");
        }
    };

    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The default of 0 gives every existing check-in a non-null value for the new NOT NULL
            // flag.
            MigrationUtils.addColumn(database, "MyCheckins", "is_edited", "INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // With a default of 1, every download row present at this point gets internal_storage
            // = 1; step 8→9 relies on this to pick the rows it duplicates.
            MigrationUtils.addColumn(database, "Downloads", "internal_storage", "INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * Gives each download a second row that differs only in internal_storage, which becomes part
     * of the key in the schema below.
     */
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The declared primary key (route_id, data_type, internal_storage) applies only if
            // Downloads does not exist yet; a table already present is not changed by this
            // statement.
            database.execSQL("CREATE TABLE IF NOT EXISTS Downloads (" +
                    "`route_id` INTEGER NOT NULL, " +
                    "`data_type` TEXT NOT NULL, " +
                    "`uri` TEXT, " +
                    "`status` INTEGER NOT NULL, " +
                    "`downloaded_time` INTEGER, " +
                    "`size` INTEGER NOT NULL, " +
                    "`downloaded_size` INTEGER NOT NULL, " +
                    "`update_size` INTEGER NOT NULL, " +
                    "`hash_calc_state` TEXT, " +
                    "`abort_cause` INTEGER NOT NULL, " +
                    "`internal_storage` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`route_id`, " +
                    "`data_type`, " +
                    "`internal_storage`))");
            // Reads the current Downloads column names, so the copy below covers every column
            // without listing them by hand.
            List<String> columns = MigrationUtils.getColumnNames(database, "Downloads");
            // internal_storage is taken out of the list because the INSERT appends it explicitly
            // at the end with the literal 0. If it stayed in the list, the column would be named
            // twice.
            columns.remove("internal_storage");
            // For columns route_id, data_type and size, this gives "route_id,data_type,size". The
            // same string is then used both as the target list and as the SELECT list, so the
            // values line up one to one.
            String joinedColumns = TextUtils.join(",", columns);
            // A row (7, 'tracks', …, 1) gets a copy (7, 'tracks', …, 0). OR IGNORE skips any copy
            // that would break a uniqueness constraint, so the statement does not fail on such a
            // copy. If no rows have internal_storage = 1, nothing is inserted.
            database.execSQL("INSERT OR IGNORE INTO Downloads (" + joinedColumns + ",internal_storage) SELECT " + joinedColumns + ", 0 FROM Downloads WHERE internal_storage=1");
        }
    };

    /**
     * Makes sure UserProfile and its user_id index exist before adding columns to it, then adds
     * route and purchase data.
     */
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // Repeats the schema from step 4→5; with IF NOT EXISTS, a table that is already there
            // is kept as it is.
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT, `user_name` TEXT, `display_name` TEXT, `bio` TEXT, `cover` BLOB, `photo` BLOB, `updated_at` INTEGER, `local_updated_at` INTEGER, `is_blocked` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `privacy_is_public` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `inited` INTEGER NOT NULL)");
            // Unlike step 4→5, this index statement has IF NOT EXISTS, so it succeeds when the
            // index is already present.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserProfile_user_id` ON UserProfile (`user_id`)");
            // The two flag columns default to 0 for existing profiles, while the date range
            // columns stay NULL.
            MigrationUtils.addColumn(database, "UserProfile", "show_checkins", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "show_checkins_history", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "checkins_date_range_from", "INTEGER");
            MigrationUtils.addColumn(database, "UserProfile", "checkins_date_range_to", "INTEGER");
            MigrationUtils.addColumn(database, "MainRoutes", "is_allowed", "INTEGER");
            // is_sent gets DEFAULT 0, while the other NOT NULL columns need a value on every
            // insert.
            database.execSQL("CREATE TABLE IF NOT EXISTS PurchasesInfo (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `product_id` TEXT, `purchase_token` TEXT, `purchase_time` INTEGER NOT NULL, `is_imported` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL DEFAULT 0)");
        }
    };

    /**
     * Adds route_global_id to Comments and UserNotes, which steps 11→12 and 13→14 then filter and
     * rewrite.
     */
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            MigrationUtils.addColumn(database, "Comments", "route_global_id", "TEXT");
            MigrationUtils.addColumn(database, "UserNotes", "route_global_id", "TEXT");
            // The default of 0 fills comment_last_update for existing routes; step 13→14 later
            // overwrites it for routes that have qualifying comments.
            MigrationUtils.addColumn(database, "MainRoutes", "comment_last_update", "INTEGER default 0 NOT NULL");
        }
    };

    /**
     * In the statements below, replace removes every 'temp-' substring in a matched value, so
     * 'temp-42' becomes '42'; values that do not start with 'temp-' are left alone.
     */
    public static final Migration migration11To12 = new Migration(11 , 12) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            //Remove the "temp-" prefix from route_glob_id of waypoints
            database.execSQL("UPDATE DefaultWaypoints SET route_glob_id = replace(route_glob_id, 'temp-', '') WHERE route_glob_id LIKE 'temp-%'");
            //Remove the "temp-" prefix from route_global_id of comments
            database.execSQL("UPDATE Comments SET route_global_id = replace(route_global_id, 'temp-', '') WHERE route_global_id LIKE 'temp-%'");
        }
    };

    public static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // analytics is nullable TEXT, so existing routes hold NULL.
            MigrationUtils.addColumn(database, "MainRoutes", "analytics", "TEXT");
        }
    };

    /**
     * First sets each route's comment_last_update from its comments, then deletes the comments
     * whose route global id starts with 'temp-'.
     */
    public static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            //Recalculate comment last update time of each route from the newest dateWritten of its comments
            String query = "SELECT route_id, max(dateWritten) as date FROM Comments" +
                    " WHERE updatedAt IS NULL AND route_global_id IS NOT NULL GROUP BY route_id";
            // The query groups comments by route_id, so the cursor returns one row per route, with
            // the route id in column 0 and its newest dateWritten in column 1.
            try (Cursor cursor = database.query(query)) {
                // All updates for the routes run in one transaction. If any update throws,
                // setTransactionSuccessful is never reached, and endTransaction in the finally
                // block rolls the batch back.
                database.beginTransaction();
                // If the query returns no rows, no route is changed, and each comment_last_update
                // keeps its current value.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long routeId = cursor.getLong(0);
                        // DAY_IN_MILLIS is 86,400,000, so 30 days is 2,592,000,000 ms; a newest
                        // dateWritten of 1,700,000,000,000 is stored as 1,697,408,000,000. The
                        // values are longs, so joining them into the SQL text needs no quoting.
                        long commentLastUpdate = cursor.getLong(1);
                        //Subtract 30 days
                        database.execSQL("UPDATE MainRoutes SET comment_last_update = " + (commentLastUpdate -(DateUtils.DAY_IN_MILLIS * 30)) + " WHERE id = " + routeId);
                    } while (cursor.moveToNext());
                }
                database.setTransactionSuccessful();
            } finally {
                // The delete of 'temp-' comments below runs after this transaction ends, and only
                // after the recalculation above has finished.
                database.endTransaction();
            }
            //Delete comments stored with a "temp-" route global id
            database.execSQL("DELETE FROM Comments WHERE route_global_id LIKE 'temp-%'");
        }
    };

    /**
     * Adds five per-profile last update columns; the NOT NULL DEFAULT 0 clause gives each existing
     * profile 0 in all five.
     */
    public static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            MigrationUtils.addColumn(database, "UserProfile", "custom_routes_last_update", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "custom_waypoints_last_update", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "checkins_last_update", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "relations_last_update", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "UserProfile", "notes_last_update", "INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The whole 15→16 step is handed to DatabaseMigration, and no SQL runs in this method
            // itself.
            DatabaseMigration.runMigrations(database);
        }
    };

    /**
     * Extends SaleEvent and makes object_id unique within it.
     */
    public static final Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            MigrationUtils.addColumn(database, "SaleEvent", "shown_at", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "SaleEvent", "type", "INTEGER NOT NULL DEFAULT 0");
            MigrationUtils.addColumn(database, "SaleEvent", "utilized", "INTEGER NOT NULL DEFAULT 0");
            // Building a unique index fails in SQLite if existing rows already share an object_id,
            // so this step expects object_id values to be distinct.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SaleEvent_object_id` ON SaleEvent (`object_id`)");
        }
    };

    /**
     * With no WHERE clause, every CustomRoutes row gets updated_at = 0.
     */
    public static final Migration migration17To18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            //Clear last update time of custom routes
            database.execSQL("UPDATE CustomRoutes SET updated_at = 0");
        }
    };

    /**
     * Creates storage for recorded tracks and their points; TrackPoints.track_id links to
     * RecordedTracks.id with no declared foreign key.
     */
    public static final Migration migration18To19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `RecordedTracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parse_id` TEXT, `user_id` TEXT, `name` TEXT, `rgb_color` INTEGER NOT NULL, `start_date` INTEGER, `end_date` INTEGER, `duration` INTEGER NOT NULL, `center_latitude` REAL NOT NULL, `center_longitude` REAL NOT NULL, `byte_size` INTEGER NOT NULL, `length_meters` INTEGER NOT NULL, `distance` REAL NOT NULL, `bounds` TEXT, `file_name` TEXT, `user_deleted` INTEGER NOT NULL, `hide_from_admin` INTEGER NOT NULL, `show_on_map` INTEGER NOT NULL, `updated_at` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `state` INTEGER NOT NULL, `state_param` TEXT)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordedTracks_user_id` ON `RecordedTracks` (`user_id`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `TrackPoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `track_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL NOT NULL, `accuracy` REAL NOT NULL, `distance` REAL NOT NULL, `time` INTEGER NOT NULL)");
            // Indexing track_id lets the points of one track be found without scanning the whole
            // TrackPoints table.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackPoints_track_id` ON `TrackPoints` (`track_id`)");
        }
    };

    public static final Migration migration19To20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // Tracks recorded before this step get imported = 0 through the default.
            MigrationUtils.addColumn(database, "RecordedTracks", "imported", "INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration20To21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // Both new SaleEvent columns are nullable, so existing events hold NULL in each.
            MigrationUtils.addColumn(database, "SaleEvent", "specialized_text", "TEXT");
            MigrationUtils.addColumn(database, "SaleEvent", "flyer_image", "BLOB");
            //Create indexes of comment/usernote dateWritten column
            database.execSQL("CREATE INDEX IF NOT EXISTS index_Comments_dateWritten ON Comments (dateWritten)");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_UserNotes_dateWritten ON UserNotes (dateWritten)");
        }
    };

    /**
     * Rebuilds both waypoint tables to the new schemas, dropping the trails and trails_dstances
     * columns, and then declares their indexes.
     */
    public static final Migration migration21To22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The schema string and the names of the columns to drop are passed together, so
            // MigrationUtils rebuilds DefaultWaypoints from this definition. The new definition
            // has no route_id column, which is why no route_id index is declared for
            // DefaultWaypoints below.
            MigrationUtils.recreateTableDroppingColumns(database, "DefaultWaypoints",
                    "CREATE TABLE IF NOT EXISTS `DefaultWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `guide_trail_distance` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `alternate_id` TEXT, `town_guide` TEXT, `alt_coordinate_lat` REAL NOT NULL, `alt_coordinate_lng` REAL NOT NULL, `search_column` TEXT)",
                    new String[]{"trails", "trails_dstances"});
            MigrationUtils.recreateTableDroppingColumns(database, "CustomWaypoints",
                    "CREATE TABLE IF NOT EXISTS `CustomWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `guide_trail_distance` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `user_id` TEXT, `route_glob_id` TEXT, `date_written` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `route_id` INTEGER NOT NULL)",
                    new String[]{"trails", "trails_dstances"});
            // The indexes come after both rebuilds so they are defined on the new tables. IF NOT
            // EXISTS leaves any index with the same name untouched.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_object_id` ON `DefaultWaypoints` (`object_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_waypoint_glob_id` ON `DefaultWaypoints` (`waypoint_glob_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_object_id` ON `CustomWaypoints` (`object_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_waypoint_glob_id` ON `CustomWaypoints` (`waypoint_glob_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_user_id` ON `CustomWaypoints` (`user_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_glob_id` ON `CustomWaypoints` (`route_glob_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_id` ON `CustomWaypoints` (`route_id`)");
        }
    };

    public static final Migration migration22To23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The default of 0 is the value for rows inserted later without a meta value; the
            // UPDATE below sets only the rows that exist now.
            MigrationUtils.addColumn(database, "TrailGuideRoute", "meta", "INTEGER NOT NULL DEFAULT 0");
            //Mark all existing trail guide routes as meta
            database.execSQL("UPDATE TrailGuideRoute SET meta = 1");
        }
    };

    public static final Migration migration23To24 = new Migration(23, 24) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // The NOT NULL flags level, shouldEmphasize, read and published have no defaults, so
            // every insert must supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS AreaInfo (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `title` TEXT, `short_description` TEXT, `html_text` TEXT, `visible_color` INTEGER, `area` REAL, `associated_trails` TEXT, `border` TEXT, `ne_longitude` REAL, `ne_latitude` REAL, `sw_longitude` REAL, `sw_latitude` REAL, `level` INTEGER NOT NULL, `shouldEmphasize` INTEGER NOT NULL, `significantUpdate` INTEGER, `start_date` INTEGER, `end_date` INTEGER, `header_image` BLOB, `header_image_date` INTEGER, `updatedAt` INTEGER, `createdAt` INTEGER, `read` INTEGER NOT NULL, `published` INTEGER NOT NULL)");
            // The unique index allows at most one AreaInfo row per object_id.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AreaInfo_object_id` ON AreaInfo (`object_id`)");
        }
    };

    public static final Migration migration24To25 = new Migration(24, 25) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            // Both tables are emptied while their definitions and the entryFilePath index stay in
            // place. Entries are cleared first, but no foreign key is declared, so the order is
            // not enforced by SQLite.
            database.execSQL("DELETE FROM ZipEntries");
            database.execSQL("DELETE FROM ZipFiles");
        }
    };

    /**
     * Adds comment scoring and a UserVotes table that holds one vote per user and target.
     */
    public static final Migration migration25To26 = new Migration(25, 26) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            //Add comment score column
            MigrationUtils.addColumn(database, "Comments", "score", "INTEGER NOT NULL DEFAULT 0");
            //Add comment votes last sync date
            MigrationUtils.addColumn(database, "UserProfile", "votes_last_update", "INTEGER NOT NULL DEFAULT 0");
            //Create votes table
            database.execSQL("CREATE TABLE IF NOT EXISTS UserVotes (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `user_id` TEXT, `target_id` TEXT, `target_type` INTEGER NOT NULL, `vote_date` INTEGER, `value` INTEGER NOT NULL, `orig_value` INTEGER NOT NULL, `updated_at` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)");
            // The composite unique index rejects a second row with the same user_id, target_id and
            // target_type, so each user has at most one vote per target. The three single-column
            // indexes below support lookups by each column alone.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserVotes_user_id_target_id_target_type` ON UserVotes (`user_id`, `target_id`, `target_type`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_user_id` ON UserVotes (`user_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_target_id` ON UserVotes (`target_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVotes_target_type` ON UserVotes (`target_type`)");
        }
    };

    /**
     * Private so the class is never instantiated; callers use only the static constants.
     */
    private DatabaseMigrations() {
    }
}
