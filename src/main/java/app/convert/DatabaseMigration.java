/*
 * Upgrades the app's SQLite schema inside one transaction, moving route data out of the legacy
 * MainRoutes and Regions tables into new TrailGuide and TrailGuideRoute tables. It then rebuilds
 * the tables that point at routes so that they refer to the new rows. runMigrations is the only
 * entry point, and it calls the steps in a fixed order; each step reads what earlier steps wrote.
 * The QuadTreeNodes, TrailJunctions, Points and DefaultWaypoints steps share one pattern: rename
 * the old table to tmp_, create the new schema and indexes, copy rows while translating old
 * MainRoutes ids through the find helpers, then drop the tmp_ table. A guide gets a
 * TrailGuideRoute row only when its local files are present, and that decides which dependent rows
 * are kept.
 */
package app.convert;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import logging.AppLog;
import app.util.StringUtils;

import com.telrerix.internals.model.WaypointCategory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static steps and lookup helpers, with no state of its own; every method works on the
 * SupportSQLiteDatabase passed in, inside the transaction that runMigrations opens.
 */
@SuppressWarnings({"StringBufferReplaceableByString", "ResultOfMethodCallIgnored", "SuspiciousMethodCalls"})
final class DatabaseMigration {

    // Runs every step inside one transaction. Any exception leaves setTransactionSuccessful
    // uncalled, so endTransaction rolls back every step, and the error is reported and rethrown.
    // The order matters. Tables are created first so later steps can write into them.
    // Regions must run before the QuadTreeNodes, TrailJunctions, Points and DefaultWaypoints
    // steps, because those keep only rows that match TrailGuideRoute. The legacy tables are
    // dropped last, because the lookups in earlier steps still read MainRoutes.
    static void runMigrations(@NonNull SupportSQLiteDatabase database) {

        try {
            // Every step below, including the MigrationUtils helpers that createTables and
            // migrateDownloads call, runs on this same connection, so they all join this one
            // transaction.
            database.beginTransaction();

            // Must come first. It creates TrailGuide and TrailGuideRoute, which migrateRegions
            // fills. It also adds the Downloads.guide_id column, which migrateDownloads updates
            // before that table is rebuilt.
            createTables(database);

            // Old data: MainRoutes

            //  -> Database Migration: Regions

            migrateRegions(database);

            // -> Database Migration: QuadTreeNodes

            migrateQuadTreeNodes(database);

            //  -> Database Migration: TrailJunctions

            migrateTrailJunctions(database);

            //  -> Database Migration: Points

            migratePoints(database);

            //  -> Database Migration: DefaultWaypoints

            migrateDefaultWaypoints(database);

            //  -> Database Migration: Downloads

            migrateDownloads(database);

            // -> Database Migration: Drop old tables

            dropLegacyTables(database);

            // Reached only when every step has returned normally; it is the single point that
            // marks the work to be committed.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // Failures are reported and rethrown, so the database is not opened on the
            // unmigrated, rolled-back schema.
            AppLog.reportException(ex);
            // The catch of Exception can rethrow without a throws clause because the try block
            // throws no checked exceptions, so callers still receive the original unchecked
            // exception.
            throw ex;
        } finally {
            database.endTransaction();
        }
    }

    // Creates the new tables and indexes with IF NOT EXISTS, adds columns to Downloads and
    // Articles, and rebuilds CustomRoutes, CustomWaypoints, Comments and UserNotes through
    // MigrationUtils into their new schemas. It writes no route data; later steps fill the new
    // tables.
    private static void createTables(@NonNull SupportSQLiteDatabase database) {
        // Many columns here are NOT NULL with no default (section_quantity, is_downloaded,
        // is_free, tripLengthMeters, sku_price_amount_micros and the four purchased flags), so
        // every INSERT into TrailGuide must supply them. That is why both inserts in this class
        // bind or hard-code values for all of them.
        database.execSQL("CREATE TABLE IF NOT EXISTS TrailGuide (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `guide_id` TEXT, `android_guide_id` TEXT, `parent_guide_id` TEXT, `section_quantity` INTEGER NOT NULL, `display_name` TEXT, `description` TEXT, `promo_text` TEXT, `preview_coordinates` TEXT, `analytics` TEXT, `is_downloaded` INTEGER NOT NULL, `is_free` INTEGER NOT NULL, `is_allowed` INTEGER, `s3_bucket_name` TEXT, `map_sources` TEXT, `next_waypoint_lists` TEXT, `is_empty` INTEGER, `admin_only` INTEGER, `search_tags` TEXT, `bundled_guide_ids` TEXT, `bundle_owner_ids` TEXT, `ne_longitude` REAL, `ne_latitude` REAL, `sw_longitude` REAL, `sw_latitude` REAL, `tripLengthMeters` REAL NOT NULL, `created_time` INTEGER, `updated_time` INTEGER, `preview_thumbnail` BLOB, `preview_image_date` INTEGER, `preview_image_name` TEXT, `preview_image_url` TEXT, `preview_image_date_local` INTEGER, `icon_thumbnail` BLOB, `icon_file_date` INTEGER, `icon_file_name` TEXT, `icon_file_url` TEXT, `icon_file_date_local` INTEGER, `track_file_update_date` INTEGER, `track_file_name` TEXT, `track_file_url` TEXT, `photo_file_size` INTEGER, `photo_file_date` INTEGER, `waypoint_categories_titles` TEXT, `waypoint_categories_types` TEXT, `sku_type` TEXT, `sku_price` TEXT, `sku_price_amount_micros` INTEGER NOT NULL, `sku_price_currency_code` TEXT, `purchaseToken` TEXT, `purchased` INTEGER NOT NULL, `purchased_with_subpurchases` INTEGER NOT NULL, `purchased_as_bundle_part` INTEGER NOT NULL, `purchased_restored` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuide_object_id` ON `TrailGuide` (`object_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuide_guide_id` ON `TrailGuide` (`guide_id`)");
        // waypoint_last_update, comment_last_update, selectedMapType and selectedDirection are NOT
        // NULL, so the insert in insertTrailGuides sets each of them. The id assigned here becomes
        // the new route id that findTrailGuideRouteId returns.
        database.execSQL("CREATE TABLE IF NOT EXISTS `TrailGuideRoute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `guide_id` TEXT, `tracks_update_local` INTEGER, `waypoint_last_update` INTEGER NOT NULL, `comment_last_update` INTEGER NOT NULL, `primary_direction` TEXT, `secondary_direction` TEXT, `selectedMapType` INTEGER NOT NULL, `selectedDirection` INTEGER NOT NULL, `quick_distance_cat_id` TEXT, `object_id` TEXT, `quad_tree_id` INTEGER, `trail_bounds` TEXT, `trail_length` REAL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailGuideRoute_object_id` ON `TrailGuideRoute` (`object_id`)");
        // References DefaultWaypoints, which migrateDefaultWaypoints later recreates. Deleting a
        // default waypoint cascades to its join rows, while deleting a TrailGuideRoute row has no
        // effect here.
        database.execSQL("CREATE TABLE IF NOT EXISTS `GuideDataWaypointJoin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `guide_data_id` INTEGER NOT NULL, `guide_id` TEXT, `waypoint_id` INTEGER NOT NULL, FOREIGN KEY(`guide_data_id`) REFERENCES `TrailGuideRoute`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`waypoint_id`) REFERENCES `DefaultWaypoints`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This unique pair is what makes the CONFLICT_IGNORE insert in migrateDefaultWaypoints
        // skip a waypoint already joined to the same guide, instead of adding a second row.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_id_waypoint_id` ON `GuideDataWaypointJoin` (`guide_id`, `waypoint_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_data_id` ON `GuideDataWaypointJoin` (`guide_data_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_waypoint_id` ON `GuideDataWaypointJoin` (`waypoint_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_GuideDataWaypointJoin_guide_id` ON `GuideDataWaypointJoin` (`guide_id`)");
        // Declared before SearchTagCategory exists. SQLite resolves foreign-key targets only when
        // rows are written, so the order of these two CREATE statements does not matter.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SearchTag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT, `guides` TEXT, `guide_list` TEXT, `category_id` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `SearchTagCategory`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_SearchTag_category_id` ON `SearchTag` (`category_id`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS SearchTagCategory (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `name` TEXT, `sort_order` INTEGER NOT NULL, `single_selection` INTEGER NOT NULL)");
        // The definition carries default '', so rows already in Downloads hold '' in the new NOT
        // NULL column until migrateDownloads writes the real guide id into it.
        MigrationUtils.addColumn(database, "Downloads", "guide_id", "TEXT NOT NULL default ''");
        // Adds a nullable trail_id to Articles; no step here fills it, so existing articles keep
        // NULL.
        MigrationUtils.addColumn(database, "Articles", "trail_id", "TEXT");
        // Rebuilds CustomRoutes into the new schema without main_route_id. The ids and parse_ids
        // kept here are what findCustomRouteId and the QuadTreeNodes filter later match against.
        MigrationUtils.recreateTableDroppingColumns(database, "CustomRoutes", "CREATE TABLE IF NOT EXISTS CustomRoutes (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `parse_id` TEXT, `user_id` TEXT, `main_route_parse_id` TEXT, `description` TEXT, `total_ascent` REAL NOT NULL, `total_descent` REAL NOT NULL, `pins` TEXT, `updated_at` INTEGER, `enabled` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `object_id` TEXT, `quad_tree_id` INTEGER, `trail_bounds` TEXT, `trail_length` REAL)", new String[]{"main_route_id"});
        database.execSQL("CREATE INDEX IF NOT EXISTS index_CustomRoutes_main_route_parse_id ON CustomRoutes (main_route_parse_id)");
        // Built after the copy, so if the copied rows hold two routes with the same (user_id,
        // parse_id), the CREATE fails and the whole migration rolls back.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CustomRoutes_user_id_parse_id` ON CustomRoutes (`user_id`, `parse_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomRoutes_user_id` ON CustomRoutes (`user_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomRoutes_object_id` ON CustomRoutes (`object_id`)");

        String[] fromCustomWaypoint = new String[]{"id", "waypoint_glob_id", "route_glob_id", "trails", "trails_dstances", "latitude", "longitude", "main_trail_distance", "waypoint_name", "description", "types", "type", "elevation", "user_id", "date_written", "is_new", "is_edited", "is_deleted", "route_id"};
        // The same array serves as source and target, so each listed column is copied into the
        // same-named column. The new object_id, updatedAt and createdAt columns are not in the
        // list.
        String[] toCustomWaypoint = fromCustomWaypoint;
        // CustomWaypoints' NOT NULL columns latitude, longitude, main_trail_distance, type,
        // date_written, the three is_ flags and route_id are all in the copied list, so they
        // receive the old rows' values.
        MigrationUtils.recreateTableCopyingColumns(database, "CustomWaypoints", "CREATE TABLE IF NOT EXISTS `CustomWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `route_glob_id` TEXT, `trails` TEXT, `trails_dstances` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `user_id` TEXT, `date_written` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `route_id` INTEGER NOT NULL)", fromCustomWaypoint, toCustomWaypoint, null);
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_object_id` ON `CustomWaypoints` (`object_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_waypoint_glob_id` ON `CustomWaypoints` (`waypoint_glob_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_glob_id` ON `CustomWaypoints` (`route_glob_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_user_id` ON `CustomWaypoints` (`user_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomWaypoints_route_id` ON `CustomWaypoints` (`route_id`)");

        String[] fromComment = new String[]{"id", "object_id", "upVotes", "downVotes", "waypoint_id", "text", "userName", "user_id", "latitude", "longitude", "dateWritten", "updatedAt", "createdAt", "is_new", "is_edited", "is_deleted"};
        // Unlike CustomWaypoints, this list includes object_id, updatedAt and createdAt, so the
        // old Comments table must already have those columns. The copy is matched by name, so the
        // new schema can start with upVotes and downVotes.
        String[] toComment = fromComment;
        MigrationUtils.recreateTableCopyingColumns(database, "Comments", "CREATE TABLE IF NOT EXISTS `Comments` (`upVotes` INTEGER NOT NULL, `downVotes` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `waypoint_id` TEXT, `text` TEXT, `userName` TEXT, `user_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateWritten` INTEGER NOT NULL, `updatedAt` INTEGER, `createdAt` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)", fromComment, toComment, null);
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_object_id` ON `Comments` (`object_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_waypoint_id` ON `Comments` (`waypoint_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_text` ON `Comments` (`text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Comments_user_id` ON `Comments` (`user_id`)");

        String[] fromUserNotes = new String[]{"id", "object_id", "waypoint_id", "text", "userName", "user_id", "latitude", "longitude", "dateWritten", "updatedAt", "createdAt", "is_new", "is_edited", "is_deleted"};
        String[] toUserNotes = fromUserNotes;
        // Same copy as Comments, minus the vote columns. waypoint_id stays TEXT in both tables,
        // unlike the integer waypoint_id of GuideDataWaypointJoin.
        MigrationUtils.recreateTableCopyingColumns(database, "UserNotes", "CREATE TABLE IF NOT EXISTS `UserNotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `object_id` TEXT, `waypoint_id` TEXT, `text` TEXT, `userName` TEXT, `user_id` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateWritten` INTEGER NOT NULL, `updatedAt` INTEGER, `createdAt` INTEGER, `is_new` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL)", fromUserNotes, toUserNotes, null);
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_object_id` ON `UserNotes` (`object_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_waypoint_id` ON `UserNotes` (`waypoint_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_text` ON `UserNotes` (`text`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotes_user_id` ON `UserNotes` (`user_id`)");

        // A new table with no data source in this migration; it starts empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS SaleEvent (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `promo_text` TEXT, `guide_list` TEXT, `start_date` INTEGER, `end_date` INTEGER, `created_at` INTEGER, `updated_at` INTEGER)");

    }

    // For each Regions row, inserts a TrailGuide row for every listed trail that is not yet in
    // TrailGuide (via insertTrailGuides), then inserts the region's own TrailGuide row unless a
    // row with that guide_id already exists. Example: a region "R" listing trails A, B and R.
    // insertTrailGuides adds A, B and R with section_quantity 0, and R gets a null parent. The
    // count then finds R, so the region insert below is skipped.
    public static void migrateRegions(@NonNull SupportSQLiteDatabase database) {
        Cursor cursor = database.query("SELECT region_id, displayName, promoText, regionDescription, trailIDS, latitude, longitude, previewImageDate, previewImageDateLocal, previewImageName, previewImageUrl, iconFileDate, iconFileDateLocal, iconFileName, iconFileUrl FROM Regions");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String region_id = cursor.getString(cursor.getColumnIndex("region_id"));
                        String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                        String promoText = cursor.getString(cursor.getColumnIndex("promoText"));
                        String regionDescription = cursor.getString(cursor.getColumnIndex("regionDescription"));
                        String trailIds = cursor.getString(cursor.getColumnIndex("trailIDS"));
                        // Converters may return null for the stored list. That case is checked
                        // below and leaves quantity at 0.
                        List<String> trailIDS = Converters.stringToStringList(trailIds);

                        double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                        double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

                        // The date columns are read through MigrationUtils as strings, so they can
                        // go into the String[] bind array of the INSERT below together with the
                        // text fields.
                        String previewImageDate = MigrationUtils.getNullableLongAsString(cursor, "previewImageDate");
                        String previewImageDateLocal = MigrationUtils.getNullableLongAsString(cursor, "previewImageDateLocal");
                        String previewImageName = cursor.getString(cursor.getColumnIndex("previewImageName"));
                        String previewImageUrl = cursor.getString(cursor.getColumnIndex("previewImageUrl"));

                        String iconFileDate = MigrationUtils.getNullableLongAsString(cursor, "iconFileDate");
                        String iconFileDateLocal = MigrationUtils.getNullableLongAsString(cursor, "iconFileDateLocal");
                        String iconFileName = cursor.getString(cursor.getColumnIndex("iconFileName"));
                        String iconFileUrl = cursor.getString(cursor.getColumnIndex("iconFileUrl"));

                        int quantity = 0;

                        // The region's single position becomes a one-element list, the same
                        // preview_coordinates format that insertTrailGuides writes for trail rows.
                        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180
                        // before it is stored.
                        LatLng coordinate = new LatLng(latitude, longitude);
                        List<LatLng> coordinates = new ArrayList<>(1);
                        coordinates.add(coordinate);
                        String preview_coordinates = Converters.latLngListToString(coordinates);

                        if (trailIDS != null) {
                            // quantity counts only the rows that call actually inserted. A trail
                            // already added for an earlier region is filtered out there, so it
                            // does not count toward this region's section_quantity.
                            quantity = insertTrailGuides(database, region_id, trailIDS);
                        }
                        // Runs after insertTrailGuides so that a region which lists its own id
                        // among its trails, and so already got a row there, is not inserted a
                        // second time.
                        Cursor cursorSelect = database.query("SELECT count(*) FROM TrailGuide WHERE guide_id = ?", new String[]{region_id});
                        try {

                        if (cursorSelect.moveToFirst()) {
                            int count = cursorSelect.getInt(0);
                            if (count == 0) {
                                // SQLite accepts the single-quoted names as column identifiers.
                                // Fourteen values are bound, and the eleven literals set is_empty
                                // to 1, android_guide_id to '' and every other required flag and
                                // amount to 0. parent_guide_id stays NULL, and no TrailGuideRoute
                                // row is created for a region.
                                database.execSQL("INSERT INTO TrailGuide ('guide_id'," +
                                                " 'display_name'," +
                                                " 'description'," +
                                                " 'preview_coordinates'," +
                                                " 'promo_text'," +
                                                " 'preview_image_date'," +
                                                " 'preview_image_date_local'," +
                                                " 'preview_image_name'," +
                                                " 'preview_image_url'," +
                                                "'icon_file_date'," +
                                                " 'icon_file_date_local'," +
                                                " 'icon_file_name'," +
                                                " 'icon_file_url'," +
                                                " 'section_quantity'," +
                                                "'is_empty'," +
                                                " 'is_downloaded'," +
                                                " 'is_free'," +
                                                " 'tripLengthMeters'," +
                                                " 'sku_price_amount_micros'," +
                                                " 'purchased'," +
                                                "'purchased_with_subpurchases'," +
                                                " 'purchased_as_bundle_part'," +
                                                " 'purchased_restored'," +
                                                " 'android_guide_id'," +
                                                " 'admin_only') VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,1, 0, 0, 0, 0, 0, 0, 0, 0, '', 0)",
                                        new String[]{region_id,
                                                displayName,
                                                regionDescription,
                                                preview_coordinates,
                                                promoText,
                                                previewImageDate,
                                                previewImageDateLocal,
                                                previewImageName,
                                                previewImageUrl,
                                                iconFileDate,
                                                iconFileDateLocal,
                                                iconFileName,
                                                iconFileUrl,
                                                Integer.toString(quantity)});
                            }
                        }
                        } finally {
                            // Closed on every pass of the outer loop, including when the insert
                            // throws, so no count cursor stays open while the next region is read.
                            cursorSelect.close();
                        }

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
    }

    // Keeps only quad-tree nodes whose route_id matches a guide_id in TrailGuideRoute or a
    // parse_id in CustomRoutes. So it must run after migrateRegions has filled TrailGuideRoute and
    // after createTables has rebuilt CustomRoutes.
    private static void migrateQuadTreeNodes(SupportSQLiteDatabase database) {
        // The index keeps its name when the table is renamed. If it were not dropped first, the
        // CREATE INDEX IF NOT EXISTS below would find that name and skip, leaving the new table
        // unindexed. It has no IF EXISTS, so a missing index throws and rolls back.
        database.execSQL("DROP INDEX index_QuadTreeNodes_route_id;");
        database.execSQL("ALTER TABLE QuadTreeNodes RENAME TO tmp_QuadTreeNodes");
        database.execSQL("CREATE TABLE IF NOT EXISTS `QuadTreeNodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `route_id` TEXT NOT NULL, `min_x` REAL NOT NULL, `max_x` REAL NOT NULL, `min_y` REAL NOT NULL, `max_y` REAL NOT NULL, `depth` INTEGER NOT NULL, `child_0` INTEGER, `child_1` INTEGER, `child_2` INTEGER, `child_3` INTEGER)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_QuadTreeNodes_route_id` ON `QuadTreeNodes` (`route_id`)");
        // Column names are taken from the new table, so the old table must have every one of them.
        // The same list on both sides of INSERT ... SELECT keeps values aligned by position.
        List<String> newColNames = MigrationUtils.getColumnNames(database, "QuadTreeNodes");
        String cols = TextUtils.join(",", newColNames);
        // id is part of the copied columns, so nodes keep their old ids; rows matching neither
        // route table are not copied.
        @SuppressWarnings("SpellCheckingInspection") String stmt = String.format("INSERT INTO QuadTreeNodes (%s) SELECT %s FROM tmp_QuadTreeNodes WHERE route_id IN (SELECT guide_id FROM TrailGuideRoute) OR route_id IN (SELECT parse_id FROM CustomRoutes)", cols, cols);
        database.execSQL(stmt);
        database.execSQL("DROP TABLE tmp_QuadTreeNodes");
    }

    // String.format below renders the new route id with %d, which uses the default locale.
    @SuppressLint("DefaultLocale")
    private static void migrateTrailJunctions(SupportSQLiteDatabase database) {
        database.execSQL("DROP INDEX index_TrailJunctions_this_route_id;");
        database.execSQL("DROP INDEX index_TrailJunctions_this_trail_id;");
        database.execSQL("ALTER TABLE TrailJunctions RENAME TO tmp_TrailJunctions");
        database.execSQL("CREATE TABLE IF NOT EXISTS `TrailJunctions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `this_point_index` INTEGER NOT NULL, `that_point_index` INTEGER NOT NULL, `this_route_id` INTEGER, `this_trail_id` INTEGER, `this_trail_raw_id` TEXT, `that_trail_raw_id` TEXT)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailJunctions_this_route_id` ON `TrailJunctions` (`this_route_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_TrailJunctions_this_trail_id` ON `TrailJunctions` (`this_trail_id`)");
        // Lists every column of the new table except this_route_id, which the INSERT below
        // supplies separately as the translated id. The list is modified, so MigrationUtils must
        // return a mutable list.
        List<String> oldColNames = MigrationUtils.getColumnNames(database, "TrailJunctions");
        oldColNames.remove("this_route_id");
        String joinedCols = TextUtils.join(",", oldColNames);
        // One pass per distinct old route id, so each id is looked up once and all its junction
        // rows are copied with a single INSERT ... SELECT.
        Cursor cursor = database.query("SELECT DISTINCT this_route_id FROM tmp_TrailJunctions");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long this_route_id = MigrationUtils.getLongOrZero(cursor, "this_route_id");
                        // Translates an old MainRoutes.id into the new TrailGuideRoute.id.
                        // Example: old id 7 → MainRoutes parse_id "abc" → TrailGuideRoute row with
                        // guide_id "abc" and id 3, so the junctions of route 7 are copied with
                        // this_route_id 3. When null, that id's junctions are not copied.
                        Long foundId = findTrailGuideRouteId(database, this_route_id);
                        if (foundId != null) {
                            // The old id is concatenated as a Java long, so only digits reach the
                            // SQL. Rows whose this_route_id is NULL read as 0 above, and "= 0"
                            // never matches NULL, so those rows are not copied.
                            @SuppressWarnings("SpellCheckingInspection") String stmt = String.format("INSERT INTO TrailJunctions (%s, this_route_id) SELECT %s, %d FROM tmp_TrailJunctions WHERE tmp_TrailJunctions.this_route_id=" + this_route_id, joinedCols, joinedCols, foundId);
                            database.execSQL(stmt);
                        }

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        database.execSQL("DROP TABLE tmp_TrailJunctions");
    }

    // Copies points after translating each old route_id and recording in route_type which table it
    // now points to: 1 for CustomRoutes, where the id is kept, and 0 for TrailGuideRoute, where
    // the id is replaced. Points of routes found in neither table are not copied.
    private static void migratePoints(SupportSQLiteDatabase database) {
        database.execSQL("DROP INDEX index_Points_node_id;");
        database.execSQL("DROP INDEX index_Points_route_id;");
        database.execSQL("DROP INDEX index_Points_trail_id;");
        database.execSQL("ALTER TABLE Points RENAME TO tmp_Points");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `node_id` INTEGER, `route_id` INTEGER NOT NULL, `route_type` INTEGER NOT NULL, `trail_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL NOT NULL, `distance` REAL NOT NULL, `point_index` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_node_id` ON Points (`node_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_route_id` ON Points (`route_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_trail_id` ON Points (`trail_id`)");
        // route_type is new and indexed, because route_id alone no longer says which route table a
        // point belongs to.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Points_route_type` ON Points (`route_type`)");
        // Every column of the new table except the two supplied in the INSERT below. The old
        // Points table must hold each remaining name, including node_id and point_index.
        List<String> oldColNames = MigrationUtils.getColumnNames(database, "Points");
        oldColNames.remove("route_id");
        oldColNames.remove("route_type");
        String joinedCols = TextUtils.join(",", oldColNames);
        Cursor cursor = database.query("SELECT DISTINCT route_id FROM tmp_Points");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long route_id = MigrationUtils.getLongOrZero(cursor, "route_id");
                        // CustomRoutes is checked first, so an old id present both there and in
                        // MainRoutes is treated as a custom route. Example: id 12 exists in
                        // CustomRoutes and is copied as route_type 1, route_id 12, without
                        // consulting MainRoutes.
                        final Long customRouteId = findCustomRouteId(database, route_id);
                        if (customRouteId != null) {
                            // The selected route_id is the old value itself, since custom route
                            // ids are unchanged by the CustomRoutes rebuild.
                            @SuppressWarnings("SpellCheckingInspection") String stmt = String.format("INSERT INTO Points (%s, route_type, route_id) SELECT %s, 1, route_id FROM tmp_Points WHERE tmp_Points.route_id=" + route_id, joinedCols, joinedCols);
                            database.execSQL(stmt);
                        } else {
                            Long trailGuideRouteId = findTrailGuideRouteId(database, route_id);
                            if (trailGuideRouteId != null) {
                                // Here the old MainRoutes id is replaced by the TrailGuideRoute
                                // id, as in migrateTrailJunctions, with route_type 0.
                                @SuppressWarnings("SpellCheckingInspection") String stmt = String.format("INSERT INTO Points (%s, route_type, route_id) SELECT %s, 0, %d FROM tmp_Points WHERE tmp_Points.route_id=" + route_id, joinedCols, joinedCols, trailGuideRouteId);
                                database.execSQL(stmt);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        database.execSQL("DROP TABLE tmp_Points");
    }

    // Rebuilds default waypoints without their route_glob_id column; the link to a guide moves
    // into GuideDataWaypointJoin. Waypoints are read per TrailGuideRoute, so those whose
    // route_glob_id matches no TrailGuideRoute guide_id are not copied. A waypoint_glob_id shared
    // by several routes yields one DefaultWaypoints row and one join row per route.
    private static void migrateDefaultWaypoints(SupportSQLiteDatabase database) {
        // Renamed before its indexes are dropped. The indexes move to tmp_DefaultWaypoints under
        // their old names, so the DROP INDEX statements below still find them.
        database.execSQL("ALTER TABLE DefaultWaypoints RENAME TO tmp_DefaultWaypoints");
        database.execSQL("DROP INDEX index_DefaultWaypoints_route_id;");
        database.execSQL("DROP INDEX index_DefaultWaypoints_waypoint_glob_id;");
        database.execSQL("DROP INDEX index_DefaultWaypoints_route_glob_id;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `DefaultWaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `object_id` TEXT, `waypoint_glob_id` TEXT, `trails` TEXT, `trails_dstances` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `main_trail_distance` REAL NOT NULL, `waypoint_name` TEXT, `description` TEXT, `types` TEXT, `type` INTEGER NOT NULL, `elevation` REAL, `updatedAt` INTEGER, `createdAt` INTEGER, `alternate_id` TEXT, `town_guide` TEXT, `alt_coordinate_lat` REAL NOT NULL, `alt_coordinate_lng` REAL NOT NULL, `search_column` TEXT)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_object_id` ON `DefaultWaypoints` (`object_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DefaultWaypoints_waypoint_glob_id` ON `DefaultWaypoints` (`waypoint_glob_id`)");
        // Reads the TrailGuideRoute rows that insertTrailGuides created; their id and guide_id
        // become guide_data_id and guide_id of each join row.
        Cursor cursorRoutes = database.query("SELECT id, guide_id FROM TrailGuideRoute");
        if (cursorRoutes != null) {
            try {
                if (cursorRoutes.moveToFirst()) {
                    do {
                        long trailGuideRouteId = MigrationUtils.getLongOrZero(cursorRoutes, "id");
                        String guide_id = MigrationUtils.getStringOrEmpty(cursorRoutes, "guide_id");
                        // route_glob_id of the old waypoints holds the guide_id string, not a
                        // numeric route id, so it is matched against guide_id directly and needs
                        // no lookup.
                        Cursor cursor = database.query("SELECT id, waypoint_glob_id, alternate_id, town_guide, latitude,  longitude, waypoint_name, description, elevation, alt_coordinate_lat, alt_coordinate_lng, search_column, types, type, main_trail_distance FROM tmp_DefaultWaypoints WHERE route_glob_id=?", new String[]{guide_id});
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {

                                        String w_glob_id = MigrationUtils.getStringOrEmpty(cursor, "waypoint_glob_id");
                                        // Searches the new DefaultWaypoints table, so a waypoint
                                        // inserted while handling an earlier route is found and
                                        // reused instead of duplicated. Old ids are not carried
                                        // over; new rows get fresh AUTOINCREMENT ids.
                                        Long foundDefaultWaypointId = findDefaultWaypointId(database, w_glob_id);
                                        if (foundDefaultWaypointId == null) {
                                            String waypoint_name = MigrationUtils.getNullableString(cursor, "waypoint_name");
                                            String description = MigrationUtils.getNullableString(cursor, "description");
                                            String alternate_id = MigrationUtils.getNullableString(cursor, "alternate_id");

                                            double latitude = MigrationUtils.getDoubleOrZero(cursor, "latitude");
                                            double longitude = MigrationUtils.getDoubleOrZero(cursor, "longitude");
                                            double elevation = MigrationUtils.getDoubleOrZero(cursor, "elevation");
                                            double alt_coordinate_lat = MigrationUtils.getDoubleOrZero(cursor, "alt_coordinate_lat");
                                            double alt_coordinate_lng = MigrationUtils.getDoubleOrZero(cursor, "alt_coordinate_lng");
                                            String town_guide = MigrationUtils.getNullableString(cursor, "town_guide");
                                            String search_column = MigrationUtils.getNullableString(cursor, "search_column");
                                            String types = MigrationUtils.getStringOrEmpty(cursor, "types");
                                            int type = MigrationUtils.getIntOrZero(cursor, "type");
                                            // Read as text, although the target column is REAL;
                                            // SQLite's REAL affinity stores numeric text such as
                                            // "12.5" as the number 12.5.
                                            String main_trail_distance = MigrationUtils.getNullableString(cursor, "main_trail_distance");
                                            ContentValues cv = new ContentValues();
                                            cv.put("waypoint_glob_id", w_glob_id);
                                            cv.put("waypoint_name", waypoint_name);
                                            cv.put("description", description);
                                            cv.put("alternate_id", alternate_id);
                                            cv.put("latitude", latitude);
                                            cv.put("longitude", longitude);
                                            cv.put("elevation", elevation);
                                            cv.put("alt_coordinate_lat", alt_coordinate_lat);
                                            cv.put("alt_coordinate_lng", alt_coordinate_lng);
                                            cv.put("town_guide", town_guide);
                                            cv.put("search_column", search_column);
                                            cv.put("types", types);
                                            cv.put("type", type);
                                            // trails is set to an empty string. trails_dstances,
                                            // object_id, updatedAt and createdAt are left NULL in
                                            // the new row.
                                            cv.put("trails", "");
                                            cv.put("main_trail_distance", main_trail_distance);
                                            // insert returns the new row id, which the join row
                                            // below uses as waypoint_id. CONFLICT_ABORT makes a
                                            // failed insert throw, which rolls back the migration.
                                            foundDefaultWaypointId = database.insert("DefaultWaypoints", SQLiteDatabase.CONFLICT_ABORT, cv);
                                        }
                                        ContentValues cv = new ContentValues();
                                        cv.put("waypoint_id", foundDefaultWaypointId);
                                        cv.put("guide_data_id", trailGuideRouteId);
                                        cv.put("guide_id", guide_id);
                                        // With the unique (guide_id, waypoint_id) index, a
                                        // waypoint listed twice for the same guide gets only one
                                        // join row; the repeat is ignored rather than thrown.
                                        database.insert("GuideDataWaypointJoin", SQLiteDatabase.CONFLICT_IGNORE, cv);
                                    } while (cursor.moveToNext());
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    } while (cursorRoutes.moveToNext());
                }
            } finally {
                cursorRoutes.close();
            }
        }
        // Dropped only after all routes are processed, because every route's query above reads
        // from this table.
        database.execSQL("DROP TABLE tmp_DefaultWaypoints");
    }

    // Fills the Downloads.guide_id column added in createTables by mapping each row's old route_id
    // (a MainRoutes.id) to that route's parse_id. Downloads is then rebuilt without route_id and
    // keyed by (guide_id, data_type, internal_storage). Rows with no MainRoutes match keep
    // guide_id ''.
    private static void migrateDownloads(SupportSQLiteDatabase database) {
        // rowid is selected because it is the only handle used to update each row individually.
        Cursor cursor = database.query("SELECT rowid, route_id FROM Downloads");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long route_id = MigrationUtils.getLongOrZero(cursor, "route_id");
                        String guideId = findGuideId(database, route_id);
                        // findGuideId returns null for a missing row and "" for a NULL parse_id;
                        // both leave guide_id at its '' default.
                        if (!StringUtils.isNullOrEmpty(guideId)) {
                            // rowid is bound as text. SQLite applies the rowid's integer affinity
                            // to the comparison, so "5" matches rowid 5.
                            database.execSQL("UPDATE Downloads SET guide_id=? WHERE rowid=?", new String[]{guideId, MigrationUtils.getLongOrZero(cursor, "rowid").toString()});
                        }

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        // Runs after the update loop, because route_id is read above and no longer exists once the
        // table is rebuilt.
        MigrationUtils.recreateTableDroppingColumns(database, "Downloads", "CREATE TABLE IF NOT EXISTS `Downloads` (`guide_id` TEXT NOT NULL, `data_type` TEXT NOT NULL, `uri` TEXT, `status` INTEGER NOT NULL, `downloaded_time` INTEGER, `size` INTEGER NOT NULL, `downloaded_size` INTEGER NOT NULL, `update_size` INTEGER NOT NULL, `hash_calc_state` TEXT, `abort_cause` INTEGER NOT NULL, `internal_storage` INTEGER NOT NULL, PRIMARY KEY(`guide_id`, `data_type`, `internal_storage`))", new String[]{"route_id"});
    }

    // No IF EXISTS: both tables must exist, or the DROP throws and the whole migration rolls back.
    private static void dropLegacyTables(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE MainRoutes");
        database.execSQL("DROP TABLE Regions");
    }

    // Inserts a TrailGuide row for each MainRoutes row whose parse_id is in trailIDS and not yet
    // in TrailGuide, with parentId as its parent. A TrailGuideRoute row is also inserted for each
    // one whose local files are present. Returns the number of TrailGuide rows inserted, counting
    // the parent's own row when it is listed.
    private static int insertTrailGuides(SupportSQLiteDatabase database, String parentId, List<String> trailIDS) {
        int quantity = 0;
        // One placeholder per id: three ids give "?, ?, ?". An empty list gives "IN ()", which
        // SQLite accepts and which matches nothing, so the method then returns 0.
        String stringWhereIn = TextUtils.join(", ", Collections.nCopies(trailIDS.size(), "?"));
        String query = "SELECT parse_id, android_route_id, name, description, quad_tree_id, trail_bounds, trail_length, bundled_trails, ne_longitude, ne_latitude, sw_longitude, sw_latitude, waypoints_update, waypoints_update_local, waypoints_file_name, waypoints_file_url, tracks_update, tracks_update_local, tracks_file_name, tracks_file_url, photo_list_update, preview_photo_date, preview_photo_date_local, preview_photo_name, preview_photo_url, comment_file_date, comment_file_name, comment_file_url, comment_file_date_local,pin_location_lat, pin_location_lon, admin_only, photo_size, price, waypoint_categories, map_sources, is_empty, s3_bucket_name, nextWaypointLists, analytics, primary_direction, secondary_direction, sku_type, sku_price, sku_price_amount_micros, sku_price_currency_code, purchaseToken, purchased, purchased_with_subpurchases, purchased_as_bundle_part, purchased_restored, is_allowed, selectedMapType, selectedDirection, quick_distance_cat_id"
                + " FROM MainRoutes WHERE parse_id IN (" + stringWhereIn + ") AND parse_id NOT IN (SELECT guide_id FROM TrailGuide)";
        // The NOT IN filter sees rows inserted by earlier regions in this transaction, so a
        // parse_id is converted only once across all regions.
        Cursor cursor = database.query(query, trailIDS.toArray());
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String parseId = cursor.getString(cursor.getColumnIndex("parse_id"));
                        // the parent's own row gets no parent
                        String rowParentId = parentId;
                        // parentId comes from the Regions region_id column and may be null; a null
                        // parent is stored unchanged.
                        if (parentId != null) {
                            if (parentId.equals(parseId)) {
                                rowParentId = null;
                            }
                        }
                        String android_guide_id = cursor.getString(cursor.getColumnIndex("android_route_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        // A NULL quad_tree_id becomes "0"; numeric values are turned into strings
                        // here so they fit the String[] bind array below.
                        String quad_tree_id = MigrationUtils.getLongOrZero(cursor, "quad_tree_id").toString();
                        String trail_bounds = cursor.getString(cursor.getColumnIndex("trail_bounds"));
                        String trail_length = MigrationUtils.getDoubleOrZero(cursor, "trail_length").toString();
                        String bundled_trails = MigrationUtils.getNullableString(cursor, "bundled_trails");
                        String ne_longitude = MigrationUtils.getDoubleOrZero(cursor, "ne_longitude").toString();
                        String ne_latitude = MigrationUtils.getDoubleOrZero(cursor, "ne_latitude").toString();
                        String sw_longitude = MigrationUtils.getDoubleOrZero(cursor, "sw_longitude").toString();
                        String sw_latitude = MigrationUtils.getDoubleOrZero(cursor, "sw_latitude").toString();
                        String tracks_update = MigrationUtils.getLongOrZero(cursor, "tracks_update").toString();
                        String tracks_file_name = cursor.getString(cursor.getColumnIndex("tracks_file_name"));
                        String tracks_file_url = cursor.getString(cursor.getColumnIndex("tracks_file_url"));
                        String photo_list_update = MigrationUtils.getLongOrZero(cursor, "photo_list_update").toString();
                        String preview_photo_date = MigrationUtils.getLongOrZero(cursor, "preview_photo_date").toString();
                        String preview_photo_date_local = MigrationUtils.getNullableLongAsString(cursor, "preview_photo_date_local");
                        String preview_photo_name = cursor.getString(cursor.getColumnIndex("preview_photo_name"));
                        String preview_photo_url = cursor.getString(cursor.getColumnIndex("preview_photo_url"));

                        String admin_only = MigrationUtils.getLongOrZero(cursor, "admin_only").toString();
                        String photo_size = MigrationUtils.getLongOrZero(cursor, "photo_size").toString();
                        Double price = MigrationUtils.getNullableDouble(cursor, "price");

                        String waypoint_categories = cursor.getString(cursor.getColumnIndex("waypoint_categories"));
                        String waypoint_categories_titles = null;
                        String waypoint_categories_types = null;
                        // Each stored entry has the form "title::icon1,icon2".
                        // toWaypointCategories parses the entries, and the result is stored as two
                        // lists in the same order: the titles in waypoint_categories_titles and
                        // each category's icon sets in waypoint_categories_types. An empty or
                        // unparsable value leaves both columns NULL.
                        if (!StringUtils.isNullOrEmpty(waypoint_categories)) {
                            List<String> result = Converters.stringToStringList(waypoint_categories);
                            if (result != null) {
                                final List<WaypointCategory> waypointCategories = toWaypointCategories(result);
                                List<String> titles = new ArrayList<>();
                                List<List<String>> types = new ArrayList<>();
                                for (WaypointCategory category : waypointCategories) {
                                    titles.add(category.getDisplayName());
                                    types.add(category.getIconSets());
                                }
                                waypoint_categories_titles = Converters.stringListToString(titles);
                                waypoint_categories_types = Converters.nestedStringListToString(types);
                            }

                        }
                        String map_sources = cursor.getString(cursor.getColumnIndex("map_sources"));
                        String is_empty = MigrationUtils.getLongOrZero(cursor, "is_empty").toString();
                        String s3_bucket_name = cursor.getString(cursor.getColumnIndex("s3_bucket_name"));
                        String nextWaypointLists = MigrationUtils.getNullableString(cursor, "nextWaypointLists");
                        nextWaypointLists = MigrationUtils.reformatNestedListJson(nextWaypointLists);
                        String analytics = cursor.getString(cursor.getColumnIndex("analytics"));
                        String primary_direction = cursor.getString(cursor.getColumnIndex("primary_direction"));
                        String secondary_direction = cursor.getString(cursor.getColumnIndex("secondary_direction"));
                        String sku_type = MigrationUtils.getNullableString(cursor, "sku_type");
                        String sku_price = MigrationUtils.getNullableString(cursor, "sku_price");
                        String sku_price_amount_micros = cursor.getString(cursor.getColumnIndex("sku_price_amount_micros"));
                        String sku_price_currency_code = cursor.getString(cursor.getColumnIndex("sku_price_currency_code"));
                        String purchaseToken = cursor.getString((cursor.getColumnIndex("purchaseToken")));
                        String purchased = MigrationUtils.getLongOrZero(cursor, "purchased").toString();
                        String purchased_with_subpurchases = MigrationUtils.getLongOrZero(cursor, "purchased_with_subpurchases").toString();
                        String purchased_as_bundle_part = MigrationUtils.getLongOrZero(cursor, "purchased_as_bundle_part").toString();
                        String purchased_restored = MigrationUtils.getLongOrZero(cursor, "purchased_restored").toString();

                        String is_allowed = MigrationUtils.getLongOrZero(cursor, "is_allowed").toString();
                        String selectedMapType = MigrationUtils.getIntOrZero(cursor, "selectedMapType").toString();
                        String selectedDirection = MigrationUtils.getIntOrZero(cursor, "selectedDirection").toString();
                        String quick_distance_cat_id = cursor.getString(cursor.getColumnIndex("quick_distance_cat_id"));

                        Long comment_file_date = MigrationUtils.getNullableLong(cursor, "comment_file_date");
                        Long comment_file_date_local = MigrationUtils.getNullableLong(cursor, "comment_file_date_local");
                        Long waypoints_update_local = MigrationUtils.getNullableLong(cursor, "waypoints_update_local");
                        Long tracks_update_local = MigrationUtils.getNullableLong(cursor, "tracks_update_local");

                        // A missing price, or one up to 0.00001, marks the guide free. Example:
                        // NULL → 1 and 0.0 → 1, but 0.99 → 0.
                        long isFree = price == null || price <= 0.00001 ? 1 : 0;

                        double lat = cursor.getDouble(cursor.getColumnIndex("pin_location_lat"));
                        double lon = cursor.getDouble(cursor.getColumnIndex("pin_location_lon"));

                        LatLng coordinate = new LatLng(lat, lon);
                        List<LatLng> coordinates = new ArrayList<>(1);
                        coordinates.add(coordinate);
                        String preview_coordinates = Converters.latLngListToString(coordinates);

                        // true when any local copy is missing: a comments file is known
                        // (comment_file_date set) but comment_file_date_local is NULL, or
                        // waypoints_update_local is NULL, or tracks_update_local is NULL. Example:
                        // comments 0 with local NULL but waypoints 5 and tracks 6 gives false.
                        boolean completeFile = comment_file_date != null && comment_file_date_local == null;
                        completeFile = completeFile || waypoints_update_local == null;
                        completeFile = completeFile || tracks_update_local == null;
                        // Inverted from completeFile: 1 only when every local copy checked above
                        // is present.
                        long is_downloaded = completeFile ? 0L : 1L;

                        // 45 columns take bound values and section_quantity is fixed at 0 for
                        // trail rows. The values array must list its 45 entries in exactly this
                        // column order, since binding is by position.
                        @SuppressWarnings("SpellCheckingInspection")
                        String statement = "INSERT INTO TrailGuide ('guide_id'," +
                                " 'android_guide_id'," +
                                " 'parent_guide_id'," +
                                " 'bundled_guide_ids'," +
                                "'is_empty'," +
                                " 'admin_only'," +
                                " 'waypoint_categories_titles'," +
                                " 'waypoint_categories_types'," +

                                "  'display_name'," +
                                " 'description'," +
                                " 'preview_coordinates'," +
                                " 'ne_longitude'," +
                                " 'ne_latitude'," +
                                " 'sw_longitude'," +
                                " 'sw_latitude'," +

                                "'tripLengthMeters'," +
                                " 'preview_image_date'," +
                                " 'preview_image_date_local'," +
                                " 'preview_image_name'," +
                                " 'preview_image_url'," +

                                "'icon_file_date'," +
                                " 'icon_file_date_local'," +
                                " 'icon_file_name'," +
                                " 'icon_file_url'," +

                                " 'track_file_update_date'," +
                                " 'track_file_name'," +
                                " 'track_file_url'," +

                                " 'photo_file_size'," +
                                " 'photo_file_date'," +

                                " 'analytics'," +
                                " 'is_free'," +
                                " 'is_allowed'," +
                                "'s3_bucket_name'," +
                                " 'map_sources'," +
                                " 'next_waypoint_lists'," +

                                "'sku_type'," +
                                " 'sku_price'," +
                                " 'sku_price_amount_micros'," +
                                " 'sku_price_currency_code'," +
                                "'purchaseToken'," +

                                " 'purchased'," +
                                " 'purchased_with_subpurchases'," +
                                " 'purchased_as_bundle_part'," +
                                " 'purchased_restored'," +

                                "'is_downloaded'," +
                                " 'section_quantity')" +
                                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,0)";
                        // The four icon_file_* columns receive the same preview photo values as
                        // the four preview_image_* columns. Numeric strings are converted by
                        // SQLite's INTEGER and REAL column affinity.
                        String[] values = {parseId, android_guide_id, rowParentId, bundled_trails,
                                is_empty, admin_only,
                                waypoint_categories_titles, waypoint_categories_types,

                                name,
                                description,
                                preview_coordinates,
                                ne_longitude,
                                ne_latitude,
                                sw_longitude,
                                sw_latitude,

                                trail_length,
                                preview_photo_date,
                                preview_photo_date_local,
                                preview_photo_name,
                                preview_photo_url,

                                preview_photo_date,
                                preview_photo_date_local,
                                preview_photo_name,
                                preview_photo_url,

                                tracks_update,
                                tracks_file_name,
                                tracks_file_url,

                                photo_size,
                                photo_list_update,

                                analytics,
                                Long.toString(isFree),
                                is_allowed,
                                s3_bucket_name,
                                map_sources,
                                nextWaypointLists,

                                sku_type,
                                sku_price,
                                sku_price_amount_micros,
                                sku_price_currency_code,
                                purchaseToken,

                                purchased,
                                purchased_with_subpurchases,
                                purchased_as_bundle_part,
                                purchased_restored,

                                Long.toString(is_downloaded)
                        };

                        database.execSQL(statement, values);

                        // Only guides whose local files are all present get a TrailGuideRoute row.
                        // The later QuadTreeNodes, TrailJunctions, Points and DefaultWaypoints
                        // steps copy rows only for guides with such a row, so this condition
                        // decides which route data survives.
                        if (!completeFile) {
                            ContentValues cv = new ContentValues();
                            cv.put("guide_id", parseId);
                            cv.put("name", name);
                            cv.put("quad_tree_id", quad_tree_id);
                            cv.put("trail_length", trail_length);
                            cv.put("trail_bounds", trail_bounds);
                            cv.put("primary_direction", primary_direction);
                            cv.put("secondary_direction", secondary_direction);
                            cv.put("selectedMapType", selectedMapType);
                            cv.put("selectedDirection", selectedDirection);
                            cv.put("quick_distance_cat_id", quick_distance_cat_id);
                            // The three update markers are NOT NULL in TrailGuideRoute and start
                            // at 0 rather than carrying the old local dates.
                            cv.put("tracks_update_local", 0);
                            cv.put("waypoint_last_update", 0);
                            cv.put("comment_last_update", 0);
                            // CONFLICT_NONE applies the table's normal behaviour, so a constraint
                            // failure throws and rolls back the migration.
                            database.insert("TrailGuideRoute", SQLiteDatabase.CONFLICT_NONE, cv);
                        }
                        // Incremented for every inserted TrailGuide row, whether or not a
                        // TrailGuideRoute row was also created.
                        quantity = quantity + 1;
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return quantity;
    }

    // Parses "name::icon,icon" entries into categories whose id and name are both the part before
    // "::". Entries that do not split into exactly two parts are skipped, for example "a::b::c",
    // or "Water::", since split drops the trailing empty part. "Water::,," splits into zero icons
    // and gets the single icon set "poi".
    public static List<WaypointCategory> toWaypointCategories(List<String> val) {
        List<WaypointCategory> cats = new ArrayList<>();
        for (String s : val) {
            String[] parts = s.split("::");
            if (parts.length == 2) {
                WaypointCategory entity;
                String[] iconSets = parts[1].split(",");
                if (iconSets.length == 0) {
                    entity = new WaypointCategory(parts[0], "poi");
                    entity.setId(parts[0]);
                } else {
                    // Arrays.asList returns a fixed-size list backed by the split array, so the
                    // category's icon list cannot have entries added or removed.
                    List<String> listIcons = Arrays.asList(iconSets);
                    entity = new WaypointCategory(parts[0], listIcons);
                    entity.setId(parts[0]);
                }
                cats.add(entity);
            }
        }
        return cats;
    }

    // Returns the given id when a CustomRoutes row with that id exists, otherwise null; it serves
    // as an existence check that keeps the old id.
    private static Long findCustomRouteId(SupportSQLiteDatabase database, long old_id_value) {

        Cursor cursorFoundRouteGuid = database.query("SELECT id FROM CustomRoutes WHERE id=?", new String[]{Long.toString(old_id_value)});
        if (cursorFoundRouteGuid != null) {
            try {
                if (cursorFoundRouteGuid.moveToFirst()) {
                    return MigrationUtils.getNullableLong(cursorFoundRouteGuid, "id");
                }
            } finally {
                cursorFoundRouteGuid.close();
            }
        }
        return null;
    }

    // Returns the id of the first DefaultWaypoints row with this waypoint_glob_id, or null if
    // there is none. It reads the newly built table, not tmp_DefaultWaypoints.
    private static Long findDefaultWaypointId(SupportSQLiteDatabase database, String waypointGlobId) {
        Cursor cursor = database.query("SELECT id FROM DefaultWaypoints WHERE waypoint_glob_id=?", new String[]{waypointGlobId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    // Maps an old MainRoutes.id to the new TrailGuideRoute.id through the shared
    // parse_id/guide_id. It returns null when the MainRoutes row is missing or when that guide got
    // no TrailGuideRoute row because its local files were incomplete.
    private static Long findTrailGuideRouteId(SupportSQLiteDatabase database, long old_id_value) {

        Cursor cursorFoundRouteGuid = database.query("SELECT TrailGuideRoute.id as id FROM MainRoutes, TrailGuideRoute WHERE MainRoutes.id=? AND MainRoutes.parse_id=TrailGuideRoute.guide_id", new String[]{Long.toString(old_id_value)});
        if (cursorFoundRouteGuid != null) {
            try {
                if (cursorFoundRouteGuid.moveToFirst()) {
                    return MigrationUtils.getNullableLong(cursorFoundRouteGuid, "id");
                }
            } finally {
                cursorFoundRouteGuid.close();
            }
        }
        return null;
    }

    // Returns the MainRoutes parse_id for an old id: "" when the column is NULL and null when no
    // row matches. migrateDownloads treats both as no match.
    private static String findGuideId(SupportSQLiteDatabase database, long old_id_value) {

        Cursor cursor = database.query("SELECT parse_id FROM MainRoutes WHERE id=?", new String[]{Long.toString(old_id_value)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return MigrationUtils.getStringOrEmpty(cursor, "parse_id");
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

}
