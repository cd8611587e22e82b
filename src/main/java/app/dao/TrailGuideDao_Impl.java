/*
 * Stores Guide objects in the TrailGuide SQLite table through Room and rebuilds them from query
 * rows. The constructor prepares one insert adapter, one update adapter and one shared DELETE
 * statement, all tied to the same RoomDatabase. On the way in, insertGuide and updateGuide hand a
 * Guide to an adapter, which binds its fields by position. On the way out, every reader looks up
 * column indices by name and copies each column back into a new Guide through its setter. Lists
 * and dates cross into SQL through static Converters methods, so each write conversion must match
 * the read conversion for the same column. Each DAO method checks that no suspending transaction
 * is active before it queries or opens a transaction, and the readers close their cursor and
 * release their pooled query in a finally block.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;

import com.telrerix.internals.model.Guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room-backed access to the `TrailGuide` table, one row per Guide. Every method blocks the calling
 * thread and uses the shared RoomDatabase for statements and transactions.
 */
public final class TrailGuideDao_Impl implements TrailGuideDao {
  /**
   * All statements, queries and transactions in this class go through this one database, so they
   * share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * This adapter holds the INSERT and its 55-column binding. It is reused by every insertGuide
   * call.
   */
  private final EntityInsertionAdapter<Guide> __insertionAdapterOfGuide;

  /**
   * This adapter holds the UPDATE keyed by id, with 56 bound parameters.
   */
  private final EntityDeletionOrUpdateAdapter<Guide> __updateAdapterOfGuide;

  /**
   * This prepared statement is shared by every call to delete. Room hands it out by acquire and
   * takes it back by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Building the adapters and shared statement here only records their SQL. The SQL is compiled
   * when the statement is first acquired, not in this constructor.
   */
  public TrailGuideDao_Impl(RoomDatabase __db) {
    // The database is kept for the work each call does later: the suspending-transaction check,
    // beginTransaction and endTransaction, and DBUtil.query. The adapters and the shared statement
    // below receive the same instance through their constructors. A row written by insertGuide
    // therefore goes to the same database the readers query, so the next getAllGuides call sees it
    // once the write has committed.
    this.__db = __db;
    // The anonymous adapter captures `__db`, and its createQuery text and bind indices must agree
    // position by position.
    this.__insertionAdapterOfGuide = new EntityInsertionAdapter<Guide>(__db) {
      // Room calls createQuery when it needs the INSERT text to compile, and the compiled
      // statement is then reused across insertGuide calls. The method returns a constant, so every
      // compile yields the same statement. That is why the parameter positions that bind depends
      // on stay the same from one call to the next.
      @Override
      public String createQuery() {
        // There are 55 columns and exactly 55 placeholders. The bind method below fills them
        // strictly by position, so the column order in this string is the contract for indices 1
        // to 55. OR ABORT makes a constraint violation fail only this statement and throw, instead
        // of replacing or ignoring the existing row.
        return "INSERT OR ABORT INTO `TrailGuide` (`id`,`object_id`,`guide_id`,`android_guide_id`,`parent_guide_id`,`section_quantity`,`display_name`,`description`,`promo_text`,`preview_coordinates`,`analytics`,`is_downloaded`,`is_free`,`is_allowed`,`s3_bucket_name`,`map_sources`,`next_waypoint_lists`,`is_empty`,`admin_only`,`search_tags`,`bundled_guide_ids`,`bundle_owner_ids`,`ne_longitude`,`ne_latitude`,`sw_longitude`,`sw_latitude`,`tripLengthMeters`,`created_time`,`updated_time`,`preview_thumbnail`,`preview_image_date`,`preview_image_name`,`preview_image_url`,`preview_image_date_local`,`icon_thumbnail`,`icon_file_date`,`icon_file_name`,`icon_file_url`,`icon_file_date_local`,`track_file_update_date`,`track_file_name`,`track_file_url`,`photo_file_size`,`photo_file_date`,`waypoint_categories_titles`,`waypoint_categories_types`,`sku_type`,`sku_price`,`sku_price_amount_micros`,`sku_price_currency_code`,`purchaseToken`,`purchased`,`purchased_with_subpurchases`,`purchased_as_bundle_part`,`purchased_restored`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // bind runs once for each Guide, just before the statement executes. It sets every parameter
      // from 1 to 55 on every call, so when the compiled statement is reused, no value from the
      // previous Guide is carried into the next insert. For example, a Guide with no display name
      // inserted right after a named one binds NULL at 7, not the earlier name.
      @Override
      public void bind(SupportSQLiteStatement stmt, Guide value) {
        // Parameter indices are 1-based and follow the column list above. A null id is written as
        // SQL NULL; a non-null id is written as its long value.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDatabaseId());
        }
        // object_id is written as text or NULL. No WHERE or ORDER BY clause in this class refers
        // to it, so its value only round-trips through insert, update and the readers.
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        // guide_id is the value that findGuide, getGuideById and delete filter on with guide_id=?.
        // A Guide inserted with a null guide id stores NULL here, and a bound NULL never compares
        // equal. None of those three methods can then reach the row; getAllGuides still returns
        // it, getPurchasedGuides does if its purchased_restored flag is set, and getGuideIds lists
        // it as a null entry.
        if (value.getGuideId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGuideId());
        }
        if (value.getAndroidGuideId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidGuideId());
        }
        if (value.getParentGuideId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentGuideId());
        }
        // section_quantity comes from a primitive and is bound unconditionally, so this path never
        // writes NULL there.
        stmt.bindLong(6, value.getSectionQuantity());
        // display_name is the sort key of getAllGuides. Writing NULL here rather than an empty
        // string decides where the Guide lands in that list. NULL sorts before every stored name,
        // while an empty string sorts as text: after all NULLs, but ahead of any non-empty name.
        if (value.getDisplayName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getPromoText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPromoText());
        }
        final String _tmp;
        // The converter turns the list into a single string. A null result is stored as SQL NULL,
        // and on read that null string is handed back to stringToLatLngList. The round trip
        // therefore depends on both converter directions agreeing on null and empty lists.
        _tmp = Converters.latLngListToString(value.getPreviewCoordinates());
        // Only the converter's result is tested here, not the list itself. Whether an empty
        // coordinate list becomes NULL or some text is therefore decided entirely inside
        // latLngListToString; this bind code writes whatever it returns.
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // analytics goes in as plain text without a converter, so the string the Guide holds is
        // written unchanged and read back unchanged with getString.
        if (value.getAnalytics() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnalytics());
        }
        final int _tmp_1;
        // A primitive flag is always stored as exactly 1 or 0, never NULL. The
        // purchased_restored==1 query relies on true being 1.
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        // is_free uses the same 0/1 encoding as is_downloaded. Traced through: isFree() true binds
        // 1 at position 13. Any reader later calls getInt, gets 1, and sets the flag back to true
        // with the != 0 test; false goes in as 0 and comes back as false.
        _tmp_2 = value.isFree() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // `is_allowed` keeps three states: null is written as SQL NULL, true as 1, false as 0. The
        // readers below reverse this exactly, so null survives a round trip. Collapsing it to a
        // primitive here would lose the unknown state.
        final Integer _tmp_3;
        if (value.getAllowed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getAllowed() ? 1 : 0;
        }
        // The nullable Integer is tested a second time because bindLong takes a primitive long,
        // and passing a null Integer would unbox it and throw NullPointerException. Example:
        // getAllowed() false gives _tmp_3 = 0 and binds 0 at 14, while getAllowed() null gives
        // _tmp_3 = null and binds NULL.
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getS3BucketName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getS3BucketName());
        }
        final String _tmp_4;
        // Map sources are flattened to one string. A null from the converter becomes NULL in the
        // column.
        _tmp_4 = Converters.mapInfoListToString(value.getMapSources());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        final String _tmp_5;
        // Nested lists go through their own converter, separate from the flat-list one. The reader
        // must use stringToNestedStringList for this column, not stringToStringList.
        _tmp_5 = Converters.nestedStringListToString(value.getNextWaypointLists());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        final Integer _tmp_6;
        // Same three-state handling as `is_allowed`: a null getEmpty() is stored as NULL, not as
        // 0.
        if (value.getEmpty() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getEmpty() ? 1 : 0;
        }
        // As with is_allowed, this second test keeps a null Integer away from bindLong. getEmpty()
        // true stores 1 at position 18, false stores 0 and null stores NULL. All four readers turn
        // these back into true, false and null, so the three states survive an insert followed by
        // a read.
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        final Integer _tmp_7;
        // getAdminOnly() returns a nullable Boolean. It is null-checked
        // first so the unboxing in the ternary below cannot throw.
        if (value.getAdminOnly() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getAdminOnly() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_7);
        }
        final String _tmp_8;
        // The three flat string lists (search tags, bundled ids, owner ids) share one converter.
        // Each column is decoded with stringToStringList on read.
        _tmp_8 = Converters.stringListToString(value.getSearchTags());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_8);
        }
        final String _tmp_9;
        // Bundled guide ids and bundle owner ids, at 21 and 22, are separate columns with the same
        // encoding. Both are plain strings after conversion, so binding them in swapped positions
        // would store each list under the other column's name, and no type check would catch it.
        _tmp_9 = Converters.stringListToString(value.getBundledGuideIds());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converters.stringListToString(value.getBundleOwnerIds());
        if (_tmp_10 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_10);
        }
        // The bounding-box corners are nullable Doubles. A missing corner is stored as NULL
        // instead of 0.0, which would be a real coordinate.
        if (value.getNeLongitude() == null) {
          stmt.bindNull(23);
        } else {
          // bindDouble stores the value as given. Each of the four corners at 23 to 26 is nullable
          // on its own, so a row can hold, for example, a north-east corner while both south-west
          // values are NULL. The readers restore exactly that mix.
          stmt.bindDouble(23, value.getNeLongitude());
        }
        if (value.getNeLatitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getNeLatitude());
        }
        if (value.getSwLongitude() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getSwLongitude());
        }
        if (value.getSwLatitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getSwLatitude());
        }
        // trip length is a primitive double and is always bound. A Guide that never had it set
        // stores its default value, not NULL.
        stmt.bindDouble(27, value.getTripLengthMeters());
        final Long _tmp_11;
        // Every Date goes through dateToLong. A null result binds NULL, and longToDate must map
        // that null back, so an absent date stays absent after reading.
        _tmp_11 = Converters.dateToLong(value.getCreatedTime());
        // The Long from dateToLong is tested for null before bindLong for the same unboxing reason
        // as the Boolean columns. created_time and updated_time, at 28 and 29, are independent, so
        // either one can be NULL while the other holds a value.
        if (_tmp_11 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = Converters.dateToLong(value.getUpdatedTime());
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_12);
        }
        // Thumbnails are stored as raw BLOB bytes. A null array becomes NULL, and an empty array
        // is stored as a zero-length blob, which is different from NULL.
        if (value.getPreviewThumbnail() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindBlob(30, value.getPreviewThumbnail());
        }
        final Long _tmp_13;
        // preview_image_date at 31 and preview_image_date_local at 34 both come from dateToLong
        // and are both bound as integers. Swapping their two getters would silently exchange the
        // stored dates; the icon file dates at 36 and 39 share this risk.
        _tmp_13 = Converters.dateToLong(value.getPreviewImageDate());
        if (_tmp_13 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_13);
        }
        if (value.getPreviewImageName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPreviewImageName());
        }
        if (value.getPreviewImageUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPreviewImageUrl());
        }
        final Long _tmp_14;
        _tmp_14 = Converters.dateToLong(value.getPreviewImageDateLocal());
        if (_tmp_14 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_14);
        }
        if (value.getIconThumbnail() == null) {
          // The icon thumbnail follows the same rule as the preview thumbnail. bindBlob stores the
          // bytes as given, and NULL is written only when the array reference itself is null.
          stmt.bindNull(35);
        } else {
          stmt.bindBlob(35, value.getIconThumbnail());
        }
        final Long _tmp_15;
        _tmp_15 = Converters.dateToLong(value.getIconFileDate());
        if (_tmp_15 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_15);
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getIconFileName());
        }
        if (value.getIconFileUrl() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIconFileUrl());
        }
        final Long _tmp_16;
        _tmp_16 = Converters.dateToLong(value.getIconFileDateLocal());
        if (_tmp_16 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, _tmp_16);
        }
        final Long _tmp_17;
        _tmp_17 = Converters.dateToLong(value.getTrackFileUpdateDate());
        if (_tmp_17 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_17);
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTrackFileName());
        }
        if (value.getTrackFileUrl() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getTrackFileUrl());
        }
        // Photo file size is a nullable Long, so an unknown size stays NULL instead of 0.
        if (value.getPhotoFileSize() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getPhotoFileSize());
        }
        final Long _tmp_18;
        _tmp_18 = Converters.dateToLong(value.getPhotoFileDate());
        if (_tmp_18 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, _tmp_18);
        }
        final String _tmp_19;
        // Titles at 45 use the flat-list converter, but the matching types at 46 use the nested
        // one. Readers decode 45 with stringToStringList and 46 with stringToNestedStringList, so
        // each column's writer and reader must stay paired exactly this way.
        _tmp_19 = Converters.stringListToString(value.getWaypointCategoriesTitles());
        if (_tmp_19 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_19);
        }
        final String _tmp_20;
        _tmp_20 = Converters.nestedStringListToString(value.getWaypointCategoriesTypes());
        if (_tmp_20 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_20);
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getSkuType());
        }
        if (value.getSkuPrice() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getSkuPrice());
        }
        // The amount is bound as a long here. Its column sits at position 49, between sku_price
        // and sku_price_currency_code.
        stmt.bindLong(49, value.getSkuPriceAmountMicros());
        if (value.getSkuPriceCurrencyCode() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getSkuPriceCurrencyCode());
        }
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getPurchaseToken());
        }
        final int _tmp_21;
        // The four purchase flags are primitives, so each is always written as 0 or 1.
        // getPurchasedGuides filters on the last of them, purchased_restored, at index 55.
        _tmp_21 = value.isPurchased() ? 1 : 0;
        stmt.bindLong(52, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.isPurchasedWithSubpurchases() ? 1 : 0;
        stmt.bindLong(53, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.isPurchasedAsBundlePart() ? 1 : 0;
        stmt.bindLong(54, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.isPurchasedRestored() ? 1 : 0;
        // Position 55 is the last placeholder in the INSERT. Adding a column means appending a
        // column name, a placeholder and a bind call in the same slot, both here and in the update
        // adapter. In the update adapter the WHERE id then moves from 56 to 57.
        stmt.bindLong(55, _tmp_24);
      }
    };
    // Deletion adapter is built but never kept or used.
    new EntityDeletionOrUpdateAdapter<Guide>(__db) {
      @Override
      public String createQuery() {
        // This DELETE selects rows by id, whereas the shared statement built further down removes
        // rows by guide_id.
        return "DELETE FROM `TrailGuide` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Guide value) {
        // The id is bound with the same null test as in the insert and update adapters. A null id
        // binds NULL, which id = ? never matches.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDatabaseId());
        }
      }
    };
    // The update adapter binds every column, not just the changed ones, so an update writes back
    // the whole Guide as it stands.
    this.__updateAdapterOfGuide = new EntityDeletionOrUpdateAdapter<Guide>(__db) {
      @Override
      public String createQuery() {
        // There are 55 SET placeholders plus one in WHERE, 56 in all. Placeholder n must hold the
        // column named at position n, so adding, removing or reordering a column means editing
        // this string and every bind index below together. A shift by one writes each value into
        // its neighbour's column without any type error, as long as the bound types stay
        // compatible.
        return "UPDATE OR ABORT `TrailGuide` SET `id` = ?,`object_id` = ?,`guide_id` = ?,`android_guide_id` = ?,`parent_guide_id` = ?,`section_quantity` = ?,`display_name` = ?,`description` = ?,`promo_text` = ?,`preview_coordinates` = ?,`analytics` = ?,`is_downloaded` = ?,`is_free` = ?,`is_allowed` = ?,`s3_bucket_name` = ?,`map_sources` = ?,`next_waypoint_lists` = ?,`is_empty` = ?,`admin_only` = ?,`search_tags` = ?,`bundled_guide_ids` = ?,`bundle_owner_ids` = ?,`ne_longitude` = ?,`ne_latitude` = ?,`sw_longitude` = ?,`sw_latitude` = ?,`tripLengthMeters` = ?,`created_time` = ?,`updated_time` = ?,`preview_thumbnail` = ?,`preview_image_date` = ?,`preview_image_name` = ?,`preview_image_url` = ?,`preview_image_date_local` = ?,`icon_thumbnail` = ?,`icon_file_date` = ?,`icon_file_name` = ?,`icon_file_url` = ?,`icon_file_date_local` = ?,`track_file_update_date` = ?,`track_file_name` = ?,`track_file_url` = ?,`photo_file_size` = ?,`photo_file_date` = ?,`waypoint_categories_titles` = ?,`waypoint_categories_types` = ?,`sku_type` = ?,`sku_price` = ?,`sku_price_amount_micros` = ?,`sku_price_currency_code` = ?,`purchaseToken` = ?,`purchased` = ?,`purchased_with_subpurchases` = ?,`purchased_as_bundle_part` = ?,`purchased_restored` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Guide value) {
        // Parameters 1 to 55 repeat the insert binding exactly, so SET also rewrites `id` with its
        // current value. The row's key comes from the same getter as the WHERE value at 56.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDatabaseId());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        // guide_id is rewritten by the update as well. If a Guide's guide id is changed and the
        // Guide is passed to updateGuide, the row is found by its id and takes the new guide id.
        // After that, findGuide with the old value returns null and delete with the old value
        // removes nothing.
        if (value.getGuideId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGuideId());
        }
        if (value.getAndroidGuideId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidGuideId());
        }
        if (value.getParentGuideId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentGuideId());
        }
        // An update writes this primitive unconditionally, as it does every column. A Guide built
        // in memory and passed to updateGuide overwrites the stored section quantity with whatever
        // its field holds, even an unset default. To change one field safely, start from a Guide
        // read back from the table.
        stmt.bindLong(6, value.getSectionQuantity());
        if (value.getDisplayName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getPromoText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPromoText());
        }
        // Binding from here to index 55 must stay in step with the insertion adapter. A field
        // converted differently in one place would change its value on the next update.
        final String _tmp;
        _tmp = Converters.latLngListToString(value.getPreviewCoordinates());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getAnalytics() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnalytics());
        }
        final int _tmp_1;
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFree() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final Integer _tmp_3;
        if (value.getAllowed() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getAllowed() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getS3BucketName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getS3BucketName());
        }
        final String _tmp_4;
        _tmp_4 = Converters.mapInfoListToString(value.getMapSources());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.nestedStringListToString(value.getNextWaypointLists());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getEmpty() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getEmpty() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getAdminOnly() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getAdminOnly() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = Converters.stringListToString(value.getSearchTags());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.stringListToString(value.getBundledGuideIds());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converters.stringListToString(value.getBundleOwnerIds());
        if (_tmp_10 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_10);
        }
        if (value.getNeLongitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getNeLongitude());
        }
        if (value.getNeLatitude() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getNeLatitude());
        }
        if (value.getSwLongitude() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getSwLongitude());
        }
        if (value.getSwLatitude() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getSwLatitude());
        }
        // Trip length, like every other column, is rewritten from the Guide. An update never
        // leaves a stored value in place just because the Guide's field was never assigned; the
        // field's current value replaces it.
        stmt.bindDouble(27, value.getTripLengthMeters());
        final Long _tmp_11;
        _tmp_11 = Converters.dateToLong(value.getCreatedTime());
        if (_tmp_11 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = Converters.dateToLong(value.getUpdatedTime());
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_12);
        }
        if (value.getPreviewThumbnail() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindBlob(30, value.getPreviewThumbnail());
        }
        final Long _tmp_13;
        _tmp_13 = Converters.dateToLong(value.getPreviewImageDate());
        if (_tmp_13 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_13);
        }
        if (value.getPreviewImageName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPreviewImageName());
        }
        if (value.getPreviewImageUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPreviewImageUrl());
        }
        final Long _tmp_14;
        _tmp_14 = Converters.dateToLong(value.getPreviewImageDateLocal());
        if (_tmp_14 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_14);
        }
        if (value.getIconThumbnail() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindBlob(35, value.getIconThumbnail());
        }
        final Long _tmp_15;
        _tmp_15 = Converters.dateToLong(value.getIconFileDate());
        if (_tmp_15 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_15);
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getIconFileName());
        }
        if (value.getIconFileUrl() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIconFileUrl());
        }
        final Long _tmp_16;
        _tmp_16 = Converters.dateToLong(value.getIconFileDateLocal());
        if (_tmp_16 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, _tmp_16);
        }
        final Long _tmp_17;
        _tmp_17 = Converters.dateToLong(value.getTrackFileUpdateDate());
        if (_tmp_17 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_17);
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTrackFileName());
        }
        if (value.getTrackFileUrl() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getTrackFileUrl());
        }
        if (value.getPhotoFileSize() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getPhotoFileSize());
        }
        final Long _tmp_18;
        _tmp_18 = Converters.dateToLong(value.getPhotoFileDate());
        if (_tmp_18 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, _tmp_18);
        }
        final String _tmp_19;
        _tmp_19 = Converters.stringListToString(value.getWaypointCategoriesTitles());
        if (_tmp_19 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_19);
        }
        final String _tmp_20;
        _tmp_20 = Converters.nestedStringListToString(value.getWaypointCategoriesTypes());
        if (_tmp_20 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_20);
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getSkuType());
        }
        if (value.getSkuPrice() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getSkuPrice());
        }
        stmt.bindLong(49, value.getSkuPriceAmountMicros());
        if (value.getSkuPriceCurrencyCode() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getSkuPriceCurrencyCode());
        }
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getPurchaseToken());
        }
        final int _tmp_21;
        _tmp_21 = value.isPurchased() ? 1 : 0;
        stmt.bindLong(52, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.isPurchasedWithSubpurchases() ? 1 : 0;
        stmt.bindLong(53, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.isPurchasedAsBundlePart() ? 1 : 0;
        stmt.bindLong(54, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.isPurchasedRestored() ? 1 : 0;
        stmt.bindLong(55, _tmp_24);
        // The last placeholder is the WHERE value, read from the same getter as parameter 1. A
        // Guide whose id is null matches no row, because `id = NULL` is never true in SQL. Such an
        // update changes nothing and raises no error.
        if (value.getDatabaseId() == null) {
          stmt.bindNull(56);
        } else {
          // Example: a Guide read back with id 7 binds 7 at both 1 and 56. The statement then sets
          // id = 7 where id = 7, so the key stays the same and only the other 54 columns can
          // change.
          stmt.bindLong(56, value.getDatabaseId());
        }
      }
    };
    // Uses a table-and-column form without backquotes. The guide_id filter deletes every matching
    // row, not one row by id.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound at index 1 in delete. One execution removes every row
        // whose guide_id equals that value.
        final String _query = "DELETE FROM TrailGuide WHERE guide_id=?";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list. Adding to it throws UnsupportedOperationException.
   */
  public static List<Class<?>> getRequiredConverters() {
        // The bind and read code call Converters only through static methods, so no converter
        // object has to be supplied for this DAO. The caller just gets an empty list.
        return Collections.emptyList();
    }

  /**
   * Returns every row as a Guide, ordered by display name.
   */
  @Override
  public List<Guide> getAllGuides() {
    // Ascending ORDER BY puts NULL display names first. The default BINARY collation compares
    // bytes, so uppercase names sort before lowercase ones and accents are not folded.
    final String _sql = "SELECT * FROM TrailGuide ORDER BY display_name";
    // The second argument is the number of bind slots. This query has no placeholders, so it is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking read while a coroutine transaction is suspended on the database,
    // because a blocking call could deadlock against it.
    __db.assertNotSuspendingTransaction();
    // The `false` means the cursor is not copied into memory. It reads live from the database
    // until it is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // From here on the cursor is open. The finally below runs whether the mapping finishes, a
    // column lookup fails or a converter throws, so on every path the cursor is closed and the
    // query goes back to the pool.
    try {
      // Columns are looked up by name because `SELECT *` follows the table's own column order. A
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfAndroidGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_guide_id");
      final int _cursorIndexOfParentGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guide_id");
      final int _cursorIndexOfSectionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "section_quantity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoText = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_text");
      final int _cursorIndexOfPreviewCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_coordinates");
      final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
      final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
      final int _cursorIndexOfMapSources = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sources");
      final int _cursorIndexOfNextWaypointLists = CursorUtil.getColumnIndexOrThrow(_cursor, "next_waypoint_lists");
      final int _cursorIndexOfEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_empty");
      final int _cursorIndexOfAdminOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_only");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfBundledGuideIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundled_guide_ids");
      final int _cursorIndexOfBundleOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_owner_ids");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      // tripLengthMeters, and purchaseToken further down, are looked up in camel case while the
      // columns around them use snake case. Each lookup string must match the column name exactly
      // as the INSERT and UPDATE spell it, or getColumnIndexOrThrow throws.
      final int _cursorIndexOfTripLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "tripLengthMeters");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfPreviewThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_thumbnail");
      final int _cursorIndexOfPreviewImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date");
      final int _cursorIndexOfPreviewImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_name");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_url");
      final int _cursorIndexOfPreviewImageDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date_local");
      final int _cursorIndexOfIconThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_thumbnail");
      final int _cursorIndexOfIconFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_name");
      final int _cursorIndexOfIconFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_url");
      final int _cursorIndexOfIconFileDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date_local");
      final int _cursorIndexOfTrackFileUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_update_date");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_url");
      final int _cursorIndexOfPhotoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_size");
      final int _cursorIndexOfPhotoFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_date");
      final int _cursorIndexOfWaypointCategoriesTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_titles");
      final int _cursorIndexOfWaypointCategoriesTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_types");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
      final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
      final int _cursorIndexOfSkuPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_amount_micros");
      final int _cursorIndexOfSkuPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_currency_code");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPurchasedWithSubpurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_with_subpurchases");
      final int _cursorIndexOfPurchasedAsBundlePart = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_as_bundle_part");
      final int _cursorIndexOfPurchasedRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_restored");
      // The list is sized from the row count. An empty table returns an empty list, never null.
      final List<Guide> _result = new ArrayList<Guide>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and it
      // returns false once every row has been read. An empty result skips the loop entirely and
      // leaves the presized list empty.
      while(_cursor.moveToNext()) {
        final Guide _item;
        // Each row gets a new Guide from the no-argument constructor, which is then filled through
        // one setter per column: 55 setters in the same order as the INSERT column list. Every
        // field stored in the table is therefore taken from this row and not left at a constructor
        // default.
        _item = new Guide();
        final Long _tmpDatabaseId;
        // The isNull check keeps an absent id as null. getLong on a NULL column would give 0,
        // which looks like a real id.
        if (_cursor.isNull(_cursorIndexOfDatabaseId)) {
          _tmpDatabaseId = null;
        } else {
          _tmpDatabaseId = _cursor.getLong(_cursorIndexOfDatabaseId);
        }
        // The id is passed as a boxed Long. A Guide read here and later handed to updateGuide
        // binds this same id at both 1 and 56, which is how the update finds its row again.
        _item.setDatabaseId(_tmpDatabaseId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _item.setGuideId(_tmpGuideId);
        final String _tmpAndroidGuideId;
        if (_cursor.isNull(_cursorIndexOfAndroidGuideId)) {
          _tmpAndroidGuideId = null;
        } else {
          _tmpAndroidGuideId = _cursor.getString(_cursorIndexOfAndroidGuideId);
        }
        _item.setAndroidGuideId(_tmpAndroidGuideId);
        final String _tmpParentGuideId;
        if (_cursor.isNull(_cursorIndexOfParentGuideId)) {
          _tmpParentGuideId = null;
        } else {
          _tmpParentGuideId = _cursor.getString(_cursorIndexOfParentGuideId);
        }
        _item.setParentGuideId(_tmpParentGuideId);
        final int _tmpSectionQuantity;
        // section_quantity is read without a null check into a primitive int. A NULL stored by
        // other means would not reach here as null.
        _tmpSectionQuantity = _cursor.getInt(_cursorIndexOfSectionQuantity);
        _item.setSectionQuantity(_tmpSectionQuantity);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPromoText;
        if (_cursor.isNull(_cursorIndexOfPromoText)) {
          _tmpPromoText = null;
        } else {
          _tmpPromoText = _cursor.getString(_cursorIndexOfPromoText);
        }
        _item.setPromoText(_tmpPromoText);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPreviewCoordinates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPreviewCoordinates);
        }
        // Whatever the column holds, including null, goes to the converter. The Guide gets exactly
        // what stringToLatLngList returns for it.
        _item.setPreviewCoordinates(Converters.stringToLatLngList(_tmp));
        final String _tmpAnalytics;
        if (_cursor.isNull(_cursorIndexOfAnalytics)) {
          _tmpAnalytics = null;
        } else {
          _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
        }
        // analytics is read back with getString and no converter, mirroring the plain-text bind at
        // position 11.
        _item.setAnalytics(_tmpAnalytics);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        // There is no null check for this primitive flag. Any non-zero value reads as true, and
        // only 0 reads as false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        // setDownloaded receives a plain boolean, so a Guide read here has no unknown download
        // state. is_allowed, is_empty and admin_only below are the columns that can come back as
        // null.
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsFree;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
        _tmpIsFree = _tmp_2 != 0;
        _item.setFree(_tmpIsFree);
        final Boolean _tmpAllowed;
        final Integer _tmp_3;
        // The column is checked for NULL before getInt, so an unknown value stays null instead of
        // turning into false.
        if (_cursor.isNull(_cursorIndexOfAllowed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllowed);
        }
        if (_tmp_3 == null) {
          _tmpAllowed = null;
        } else {
          _tmpAllowed = _tmp_3 != 0;
        }
        _item.setAllowed(_tmpAllowed);
        final String _tmpS3BucketName;
        if (_cursor.isNull(_cursorIndexOfS3BucketName)) {
          _tmpS3BucketName = null;
        } else {
          _tmpS3BucketName = _cursor.getString(_cursorIndexOfS3BucketName);
        }
        _item.setS3BucketName(_tmpS3BucketName);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMapSources)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMapSources);
        }
        // map_sources is read as text or null and decoded by stringToMapInfoList, the counterpart
        // of mapInfoListToString used at bind position 16. The Guide gets whatever list, or null,
        // that converter returns.
        _item.setMapSources(Converters.stringToMapInfoList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNextWaypointLists)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNextWaypointLists);
        }
        final List<List<String>> _tmpNextWaypointLists;
        // Nested waypoint lists use the nested converter, matching how the binder wrote this
        // column.
        _tmpNextWaypointLists = Converters.stringToNestedStringList(_tmp_5);
        _item.setNextWaypointLists(_tmpNextWaypointLists);
        final Boolean _tmpEmpty;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEmpty)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfEmpty);
        }
        if (_tmp_6 == null) {
          _tmpEmpty = null;
        } else {
          _tmpEmpty = _tmp_6 != 0;
        }
        _item.setEmpty(_tmpEmpty);
        final Boolean _tmpAdminOnly;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAdminOnly)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdminOnly);
        }
        if (_tmp_7 == null) {
          _tmpAdminOnly = null;
        } else {
          _tmpAdminOnly = _tmp_7 != 0;
        }
        _item.setAdminOnly(_tmpAdminOnly);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfSearchTags)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfSearchTags);
        }
        final List<String> _tmpSearchTags;
        // Search tags decode through stringToStringList, the reverse of stringListToString at bind
        // position 20. Bundled ids and owner ids below take the same path for positions 21 and 22.
        _tmpSearchTags = Converters.stringToStringList(_tmp_8);
        _item.setSearchTags(_tmpSearchTags);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBundledGuideIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBundledGuideIds);
        }
        final List<String> _tmpBundledGuideIds;
        _tmpBundledGuideIds = Converters.stringToStringList(_tmp_9);
        _item.setBundledGuideIds(_tmpBundledGuideIds);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBundleOwnerIds)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBundleOwnerIds);
        }
        final List<String> _tmpBundleOwnerIds;
        _tmpBundleOwnerIds = Converters.stringToStringList(_tmp_10);
        _item.setBundleOwnerIds(_tmpBundleOwnerIds);
        final Double _tmpNeLongitude;
        // A null guard keeps an absent corner as null. getDouble on NULL would give 0.0, a valid
        // latitude and longitude.
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _item.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _item.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _item.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _item.setSwLatitude(_tmpSwLatitude);
        final double _tmpTripLengthMeters;
        // Trip length is read without a null check into a primitive double.
        _tmpTripLengthMeters = _cursor.getDouble(_cursorIndexOfTripLengthMeters);
        _item.setTripLengthMeters(_tmpTripLengthMeters);
        final Date _tmpCreatedTime;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedTime);
        }
        // The Long is null-guarded, then handed to longToDate, which decides what a null timestamp
        // becomes.
        _tmpCreatedTime = Converters.longToDate(_tmp_11);
        _item.setCreatedTime(_tmpCreatedTime);
        final Date _tmpUpdatedTime;
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedTime);
        }
        _tmpUpdatedTime = Converters.longToDate(_tmp_12);
        _item.setUpdatedTime(_tmpUpdatedTime);
        final byte[] _tmpPreviewThumbnail;
        // Thumbnail bytes are copied into a new array for each row. A NULL column gives a null
        // array, not an empty one.
        if (_cursor.isNull(_cursorIndexOfPreviewThumbnail)) {
          _tmpPreviewThumbnail = null;
        } else {
          _tmpPreviewThumbnail = _cursor.getBlob(_cursorIndexOfPreviewThumbnail);
        }
        _item.setPreviewThumbnail(_tmpPreviewThumbnail);
        final Date _tmpPreviewImageDate;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDate)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfPreviewImageDate);
        }
        _tmpPreviewImageDate = Converters.longToDate(_tmp_13);
        _item.setPreviewImageDate(_tmpPreviewImageDate);
        final String _tmpPreviewImageName;
        if (_cursor.isNull(_cursorIndexOfPreviewImageName)) {
          _tmpPreviewImageName = null;
        } else {
          _tmpPreviewImageName = _cursor.getString(_cursorIndexOfPreviewImageName);
        }
        _item.setPreviewImageName(_tmpPreviewImageName);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        _item.setPreviewImageUrl(_tmpPreviewImageUrl);
        final Date _tmpPreviewImageDateLocal;
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDateLocal)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfPreviewImageDateLocal);
        }
        _tmpPreviewImageDateLocal = Converters.longToDate(_tmp_14);
        _item.setPreviewImageDateLocal(_tmpPreviewImageDateLocal);
        final byte[] _tmpIconThumbnail;
        if (_cursor.isNull(_cursorIndexOfIconThumbnail)) {
          _tmpIconThumbnail = null;
        } else {
          // The icon thumbnail uses the same isNull guard as the preview thumbnail. A zero-length
          // stored blob comes back as an empty array, and only a NULL column gives a null array.
          _tmpIconThumbnail = _cursor.getBlob(_cursorIndexOfIconThumbnail);
        }
        _item.setIconThumbnail(_tmpIconThumbnail);
        final Date _tmpIconFileDate;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfIconFileDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfIconFileDate);
        }
        _tmpIconFileDate = Converters.longToDate(_tmp_15);
        _item.setIconFileDate(_tmpIconFileDate);
        final String _tmpIconFileName;
        if (_cursor.isNull(_cursorIndexOfIconFileName)) {
          _tmpIconFileName = null;
        } else {
          _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        }
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpIconFileUrl;
        if (_cursor.isNull(_cursorIndexOfIconFileUrl)) {
          _tmpIconFileUrl = null;
        } else {
          _tmpIconFileUrl = _cursor.getString(_cursorIndexOfIconFileUrl);
        }
        _item.setIconFileUrl(_tmpIconFileUrl);
        final Date _tmpIconFileDateLocal;
        final Long _tmp_16;
        if (_cursor.isNull(_cursorIndexOfIconFileDateLocal)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getLong(_cursorIndexOfIconFileDateLocal);
        }
        _tmpIconFileDateLocal = Converters.longToDate(_tmp_16);
        _item.setIconFileDateLocal(_tmpIconFileDateLocal);
        final Date _tmpTrackFileUpdateDate;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTrackFileUpdateDate)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfTrackFileUpdateDate);
        }
        _tmpTrackFileUpdateDate = Converters.longToDate(_tmp_17);
        _item.setTrackFileUpdateDate(_tmpTrackFileUpdateDate);
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _item.setTrackFileName(_tmpTrackFileName);
        final String _tmpTrackFileUrl;
        if (_cursor.isNull(_cursorIndexOfTrackFileUrl)) {
          _tmpTrackFileUrl = null;
        } else {
          _tmpTrackFileUrl = _cursor.getString(_cursorIndexOfTrackFileUrl);
        }
        _item.setTrackFileUrl(_tmpTrackFileUrl);
        final Long _tmpPhotoFileSize;
        if (_cursor.isNull(_cursorIndexOfPhotoFileSize)) {
          _tmpPhotoFileSize = null;
        } else {
          // photo_file_size keeps NULL as null, mirroring the nullable Long bound at 43. A stored
          // size of 0 and a missing size therefore remain distinguishable after reading.
          _tmpPhotoFileSize = _cursor.getLong(_cursorIndexOfPhotoFileSize);
        }
        _item.setPhotoFileSize(_tmpPhotoFileSize);
        final Date _tmpPhotoFileDate;
        final Long _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPhotoFileDate)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getLong(_cursorIndexOfPhotoFileDate);
        }
        _tmpPhotoFileDate = Converters.longToDate(_tmp_18);
        _item.setPhotoFileDate(_tmpPhotoFileDate);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTitles)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfWaypointCategoriesTitles);
        }
        final List<String> _tmpWaypointCategoriesTitles;
        _tmpWaypointCategoriesTitles = Converters.stringToStringList(_tmp_19);
        _item.setWaypointCategoriesTitles(_tmpWaypointCategoriesTitles);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTypes)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfWaypointCategoriesTypes);
        }
        final List<List<String>> _tmpWaypointCategoriesTypes;
        // Waypoint category types are decoded with the nested converter and titles with the flat
        // one, matching how positions 46 and 45 were written.
        _tmpWaypointCategoriesTypes = Converters.stringToNestedStringList(_tmp_20);
        _item.setWaypointCategoriesTypes(_tmpWaypointCategoriesTypes);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _item.setSkuType(_tmpSkuType);
        final String _tmpSkuPrice;
        if (_cursor.isNull(_cursorIndexOfSkuPrice)) {
          _tmpSkuPrice = null;
        } else {
          _tmpSkuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
        }
        _item.setSkuPrice(_tmpSkuPrice);
        final int _tmpSkuPriceAmountMicros;
        // The amount is read into an int and passed to setSkuPriceAmountMicros.
        _tmpSkuPriceAmountMicros = _cursor.getInt(_cursorIndexOfSkuPriceAmountMicros);
        _item.setSkuPriceAmountMicros(_tmpSkuPriceAmountMicros);
        final String _tmpSkuPriceCurrencyCode;
        if (_cursor.isNull(_cursorIndexOfSkuPriceCurrencyCode)) {
          _tmpSkuPriceCurrencyCode = null;
        } else {
          _tmpSkuPriceCurrencyCode = _cursor.getString(_cursorIndexOfSkuPriceCurrencyCode);
        }
        _item.setSkuPriceCurrencyCode(_tmpSkuPriceCurrencyCode);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchaseToken(_tmpPurchaseToken);
        final boolean _tmpPurchased;
        final int _tmp_21;
        // Each purchase flag turns into true for any non-zero value.
        _tmp_21 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_21 != 0;
        _item.setPurchased(_tmpPurchased);
        final boolean _tmpPurchasedWithSubpurchases;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfPurchasedWithSubpurchases);
        _tmpPurchasedWithSubpurchases = _tmp_22 != 0;
        // Each of the four purchase flags is set from its own column. None is derived from
        // another, so a row can read back with purchased false and purchased_restored true if that
        // is what was stored.
        _item.setPurchasedWithSubpurchases(_tmpPurchasedWithSubpurchases);
        final boolean _tmpPurchasedAsBundlePart;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfPurchasedAsBundlePart);
        _tmpPurchasedAsBundlePart = _tmp_23 != 0;
        _item.setPurchasedAsBundlePart(_tmpPurchasedAsBundlePart);
        final boolean _tmpPurchasedRestored;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfPurchasedRestored);
        _tmpPurchasedRestored = _tmp_24 != 0;
        _item.setPurchasedRestored(_tmpPurchasedRestored);
        // Each row becomes its own new Guide, so the returned objects do not share state.
        _result.add(_item);
      }
      // The result is complete before the finally block closes the cursor. The Guides keep no
      // reference to it.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled statement is not
      // reused while a live cursor still reads from it.
      _cursor.close();
      // Releasing returns the RoomSQLiteQuery to Room's shared pool. It must not be touched after
      // this line.
      _statement.release();
    }
  }

  /**
   * Looks up one Guide by guide_id and returns null when none exists.
   */
  @Override
  public Guide findGuide(final String guide_id) {
    // Binding a null guide_id turns the filter into `guide_id = NULL`, which is never true. A null
    // argument therefore always yields null, as does an id with no row. Only the first matching
    // row is mapped; later rows sharing the same guide_id are skipped.
    final String _sql = "SELECT * FROM TrailGuide WHERE guide_id=?";
    // One bind slot, for guide_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite numbers parameters from 1, and this query has a single placeholder, so _argIndex is
    // never incremented.
    int _argIndex = 1;
    if (guide_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guide_id);
    }
    // The argument is bound before the check, just as in getGuideById.
    __db.assertNotSuspendingTransaction();
    // The null passed last is the cancellation signal, so once started, the query cannot be
    // cancelled through this call.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name on every call, as in getAllGuides, and before
      // moveToFirst. A missing column therefore throws even when no row would have matched.
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfAndroidGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_guide_id");
      final int _cursorIndexOfParentGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guide_id");
      final int _cursorIndexOfSectionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "section_quantity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoText = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_text");
      final int _cursorIndexOfPreviewCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_coordinates");
      final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
      final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
      final int _cursorIndexOfMapSources = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sources");
      final int _cursorIndexOfNextWaypointLists = CursorUtil.getColumnIndexOrThrow(_cursor, "next_waypoint_lists");
      final int _cursorIndexOfEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_empty");
      final int _cursorIndexOfAdminOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_only");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfBundledGuideIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundled_guide_ids");
      final int _cursorIndexOfBundleOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_owner_ids");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfTripLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "tripLengthMeters");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfPreviewThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_thumbnail");
      final int _cursorIndexOfPreviewImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date");
      final int _cursorIndexOfPreviewImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_name");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_url");
      final int _cursorIndexOfPreviewImageDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date_local");
      final int _cursorIndexOfIconThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_thumbnail");
      final int _cursorIndexOfIconFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_name");
      final int _cursorIndexOfIconFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_url");
      final int _cursorIndexOfIconFileDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date_local");
      final int _cursorIndexOfTrackFileUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_update_date");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_url");
      final int _cursorIndexOfPhotoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_size");
      final int _cursorIndexOfPhotoFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_date");
      final int _cursorIndexOfWaypointCategoriesTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_titles");
      final int _cursorIndexOfWaypointCategoriesTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_types");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
      final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
      final int _cursorIndexOfSkuPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_amount_micros");
      final int _cursorIndexOfSkuPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_currency_code");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPurchasedWithSubpurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_with_subpurchases");
      final int _cursorIndexOfPurchasedAsBundlePart = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_as_bundle_part");
      final int _cursorIndexOfPurchasedRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_restored");
      final Guide _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Callers must
      // handle a null Guide. When several rows share a guide_id, only the first row SQLite happens
      // to return is used, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        // The single Guide is filled in the same field order, and with the same null rules, as
        // each item in getAllGuides. findGuide and getAllGuides therefore build equal field values
        // from the same row.
        _result = new Guide();
        final Long _tmpDatabaseId;
        if (_cursor.isNull(_cursorIndexOfDatabaseId)) {
          _tmpDatabaseId = null;
        } else {
          _tmpDatabaseId = _cursor.getLong(_cursorIndexOfDatabaseId);
        }
        _result.setDatabaseId(_tmpDatabaseId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _result.setObjectId(_tmpObjectId);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _result.setGuideId(_tmpGuideId);
        final String _tmpAndroidGuideId;
        if (_cursor.isNull(_cursorIndexOfAndroidGuideId)) {
          _tmpAndroidGuideId = null;
        } else {
          _tmpAndroidGuideId = _cursor.getString(_cursorIndexOfAndroidGuideId);
        }
        _result.setAndroidGuideId(_tmpAndroidGuideId);
        final String _tmpParentGuideId;
        if (_cursor.isNull(_cursorIndexOfParentGuideId)) {
          _tmpParentGuideId = null;
        } else {
          _tmpParentGuideId = _cursor.getString(_cursorIndexOfParentGuideId);
        }
        _result.setParentGuideId(_tmpParentGuideId);
        final int _tmpSectionQuantity;
        _tmpSectionQuantity = _cursor.getInt(_cursorIndexOfSectionQuantity);
        _result.setSectionQuantity(_tmpSectionQuantity);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpPromoText;
        if (_cursor.isNull(_cursorIndexOfPromoText)) {
          _tmpPromoText = null;
        } else {
          _tmpPromoText = _cursor.getString(_cursorIndexOfPromoText);
        }
        _result.setPromoText(_tmpPromoText);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPreviewCoordinates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPreviewCoordinates);
        }
        _result.setPreviewCoordinates(Converters.stringToLatLngList(_tmp));
        final String _tmpAnalytics;
        if (_cursor.isNull(_cursorIndexOfAnalytics)) {
          _tmpAnalytics = null;
        } else {
          _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
        }
        _result.setAnalytics(_tmpAnalytics);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        _result.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsFree;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
        _tmpIsFree = _tmp_2 != 0;
        _result.setFree(_tmpIsFree);
        final Boolean _tmpAllowed;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAllowed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllowed);
        }
        // A ternary with the same effect as the if/else form in getAllGuides: a NULL column gives
        // null, any other value gives `value != 0`.
        _tmpAllowed = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setAllowed(_tmpAllowed);
        final String _tmpS3BucketName;
        if (_cursor.isNull(_cursorIndexOfS3BucketName)) {
          _tmpS3BucketName = null;
        } else {
          _tmpS3BucketName = _cursor.getString(_cursorIndexOfS3BucketName);
        }
        _result.setS3BucketName(_tmpS3BucketName);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMapSources)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMapSources);
        }
        _result.setMapSources(Converters.stringToMapInfoList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNextWaypointLists)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNextWaypointLists);
        }
        final List<List<String>> _tmpNextWaypointLists;
        _tmpNextWaypointLists = Converters.stringToNestedStringList(_tmp_5);
        _result.setNextWaypointLists(_tmpNextWaypointLists);
        final Boolean _tmpEmpty;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEmpty)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfEmpty);
        }
        // Same three-state read as is_allowed.
        _tmpEmpty = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setEmpty(_tmpEmpty);
        final Boolean _tmpAdminOnly;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAdminOnly)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdminOnly);
        }
        // Same three-state read for admin_only. A null here means the column held NULL, not false.
        _tmpAdminOnly = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setAdminOnly(_tmpAdminOnly);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfSearchTags)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfSearchTags);
        }
        final List<String> _tmpSearchTags;
        _tmpSearchTags = Converters.stringToStringList(_tmp_8);
        _result.setSearchTags(_tmpSearchTags);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBundledGuideIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBundledGuideIds);
        }
        final List<String> _tmpBundledGuideIds;
        _tmpBundledGuideIds = Converters.stringToStringList(_tmp_9);
        _result.setBundledGuideIds(_tmpBundledGuideIds);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBundleOwnerIds)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBundleOwnerIds);
        }
        final List<String> _tmpBundleOwnerIds;
        _tmpBundleOwnerIds = Converters.stringToStringList(_tmp_10);
        _result.setBundleOwnerIds(_tmpBundleOwnerIds);
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _result.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _result.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _result.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _result.setSwLatitude(_tmpSwLatitude);
        final double _tmpTripLengthMeters;
        _tmpTripLengthMeters = _cursor.getDouble(_cursorIndexOfTripLengthMeters);
        _result.setTripLengthMeters(_tmpTripLengthMeters);
        final Date _tmpCreatedTime;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedTime);
        }
        _tmpCreatedTime = Converters.longToDate(_tmp_11);
        _result.setCreatedTime(_tmpCreatedTime);
        final Date _tmpUpdatedTime;
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedTime);
        }
        _tmpUpdatedTime = Converters.longToDate(_tmp_12);
        _result.setUpdatedTime(_tmpUpdatedTime);
        final byte[] _tmpPreviewThumbnail;
        if (_cursor.isNull(_cursorIndexOfPreviewThumbnail)) {
          _tmpPreviewThumbnail = null;
        } else {
          _tmpPreviewThumbnail = _cursor.getBlob(_cursorIndexOfPreviewThumbnail);
        }
        _result.setPreviewThumbnail(_tmpPreviewThumbnail);
        final Date _tmpPreviewImageDate;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDate)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfPreviewImageDate);
        }
        _tmpPreviewImageDate = Converters.longToDate(_tmp_13);
        _result.setPreviewImageDate(_tmpPreviewImageDate);
        final String _tmpPreviewImageName;
        if (_cursor.isNull(_cursorIndexOfPreviewImageName)) {
          _tmpPreviewImageName = null;
        } else {
          _tmpPreviewImageName = _cursor.getString(_cursorIndexOfPreviewImageName);
        }
        _result.setPreviewImageName(_tmpPreviewImageName);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        _result.setPreviewImageUrl(_tmpPreviewImageUrl);
        final Date _tmpPreviewImageDateLocal;
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDateLocal)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfPreviewImageDateLocal);
        }
        _tmpPreviewImageDateLocal = Converters.longToDate(_tmp_14);
        _result.setPreviewImageDateLocal(_tmpPreviewImageDateLocal);
        final byte[] _tmpIconThumbnail;
        if (_cursor.isNull(_cursorIndexOfIconThumbnail)) {
          _tmpIconThumbnail = null;
        } else {
          _tmpIconThumbnail = _cursor.getBlob(_cursorIndexOfIconThumbnail);
        }
        _result.setIconThumbnail(_tmpIconThumbnail);
        final Date _tmpIconFileDate;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfIconFileDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfIconFileDate);
        }
        _tmpIconFileDate = Converters.longToDate(_tmp_15);
        _result.setIconFileDate(_tmpIconFileDate);
        final String _tmpIconFileName;
        if (_cursor.isNull(_cursorIndexOfIconFileName)) {
          _tmpIconFileName = null;
        } else {
          _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        }
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpIconFileUrl;
        if (_cursor.isNull(_cursorIndexOfIconFileUrl)) {
          _tmpIconFileUrl = null;
        } else {
          _tmpIconFileUrl = _cursor.getString(_cursorIndexOfIconFileUrl);
        }
        _result.setIconFileUrl(_tmpIconFileUrl);
        final Date _tmpIconFileDateLocal;
        final Long _tmp_16;
        if (_cursor.isNull(_cursorIndexOfIconFileDateLocal)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getLong(_cursorIndexOfIconFileDateLocal);
        }
        _tmpIconFileDateLocal = Converters.longToDate(_tmp_16);
        _result.setIconFileDateLocal(_tmpIconFileDateLocal);
        final Date _tmpTrackFileUpdateDate;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTrackFileUpdateDate)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfTrackFileUpdateDate);
        }
        _tmpTrackFileUpdateDate = Converters.longToDate(_tmp_17);
        _result.setTrackFileUpdateDate(_tmpTrackFileUpdateDate);
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _result.setTrackFileName(_tmpTrackFileName);
        final String _tmpTrackFileUrl;
        if (_cursor.isNull(_cursorIndexOfTrackFileUrl)) {
          _tmpTrackFileUrl = null;
        } else {
          _tmpTrackFileUrl = _cursor.getString(_cursorIndexOfTrackFileUrl);
        }
        _result.setTrackFileUrl(_tmpTrackFileUrl);
        final Long _tmpPhotoFileSize;
        if (_cursor.isNull(_cursorIndexOfPhotoFileSize)) {
          _tmpPhotoFileSize = null;
        } else {
          _tmpPhotoFileSize = _cursor.getLong(_cursorIndexOfPhotoFileSize);
        }
        _result.setPhotoFileSize(_tmpPhotoFileSize);
        final Date _tmpPhotoFileDate;
        final Long _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPhotoFileDate)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getLong(_cursorIndexOfPhotoFileDate);
        }
        _tmpPhotoFileDate = Converters.longToDate(_tmp_18);
        _result.setPhotoFileDate(_tmpPhotoFileDate);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTitles)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfWaypointCategoriesTitles);
        }
        final List<String> _tmpWaypointCategoriesTitles;
        _tmpWaypointCategoriesTitles = Converters.stringToStringList(_tmp_19);
        _result.setWaypointCategoriesTitles(_tmpWaypointCategoriesTitles);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTypes)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfWaypointCategoriesTypes);
        }
        final List<List<String>> _tmpWaypointCategoriesTypes;
        _tmpWaypointCategoriesTypes = Converters.stringToNestedStringList(_tmp_20);
        _result.setWaypointCategoriesTypes(_tmpWaypointCategoriesTypes);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _result.setSkuType(_tmpSkuType);
        final String _tmpSkuPrice;
        if (_cursor.isNull(_cursorIndexOfSkuPrice)) {
          _tmpSkuPrice = null;
        } else {
          _tmpSkuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
        }
        _result.setSkuPrice(_tmpSkuPrice);
        final int _tmpSkuPriceAmountMicros;
        _tmpSkuPriceAmountMicros = _cursor.getInt(_cursorIndexOfSkuPriceAmountMicros);
        _result.setSkuPriceAmountMicros(_tmpSkuPriceAmountMicros);
        final String _tmpSkuPriceCurrencyCode;
        if (_cursor.isNull(_cursorIndexOfSkuPriceCurrencyCode)) {
          _tmpSkuPriceCurrencyCode = null;
        } else {
          _tmpSkuPriceCurrencyCode = _cursor.getString(_cursorIndexOfSkuPriceCurrencyCode);
        }
        _result.setSkuPriceCurrencyCode(_tmpSkuPriceCurrencyCode);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _result.setPurchaseToken(_tmpPurchaseToken);
        final boolean _tmpPurchased;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_21 != 0;
        _result.setPurchased(_tmpPurchased);
        final boolean _tmpPurchasedWithSubpurchases;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfPurchasedWithSubpurchases);
        _tmpPurchasedWithSubpurchases = _tmp_22 != 0;
        _result.setPurchasedWithSubpurchases(_tmpPurchasedWithSubpurchases);
        final boolean _tmpPurchasedAsBundlePart;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfPurchasedAsBundlePart);
        _tmpPurchasedAsBundlePart = _tmp_23 != 0;
        _result.setPurchasedAsBundlePart(_tmpPurchasedAsBundlePart);
        final boolean _tmpPurchasedRestored;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfPurchasedRestored);
        _tmpPurchasedRestored = _tmp_24 != 0;
        // purchased_restored is the last of the 55 setters. By this point every column of the
        // matched row has been copied, so the Guide returned below is complete.
        _result.setPurchasedRestored(_tmpPurchasedRestored);
      } else {
        // No row matched, so the method returns null instead of throwing.
        _result = null;
      }
      // Both branches meet here, so the caller gets either a fully filled Guide or null. If any
      // converter or getter throws during mapping, this return is skipped and control goes
      // straight to the finally block.
      return _result;
    } finally {
      // Same close-then-release order as in getAllGuides. Both steps also run when moveToFirst
      // finds nothing.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes every column of the given Guide over the row with the same id.
   */
  @Override
  public void updateGuide(final Guide guide) {
    // Blocking writes follow the same rule as blocking reads: they are refused inside a suspended
    // coroutine transaction.
    __db.assertNotSuspendingTransaction();
    // The UPDATE runs inside a transaction, so a failure rolls it back. If a caller already holds
    // a transaction, this one nests, and a failure here marks the outer transaction to roll back
    // as well.
    __db.beginTransaction();
    // The try opens only after beginTransaction has returned, so every way out of it, including an
    // exception thrown while binding the Guide, reaches endTransaction in the finally.
    try {
      // handle returns the number of rows the UPDATE touched, and that count is dropped here. A
      // caller cannot tell whether any row matched. A Guide with an id not in the table leaves the
      // table unchanged without complaint.
      __updateAdapterOfGuide.handle(guide);
      // Example: updating a Guide with id 7 when no row has id 7 touches 0 rows. handle returns 0
      // without throwing, and the transaction, which changed nothing, is still marked successful
      // here.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. On an exception it
      // rolls back, and the exception still propagates.
      __db.endTransaction();
    }
  }

  /**
   * Adds the Guide as a new row and returns its rowid.
   */
  @Override
  public long insertGuide(final Guide guide) {
    // Same check as updateGuide, made before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The insert and the id it returns belong to one transaction. When this call is nested in a
    // caller's transaction, the row becomes permanent only when that outer transaction commits.
    __db.beginTransaction();
    // As in updateGuide, the try starts after beginTransaction, so if beginning the transaction
    // fails, endTransaction is never called for it.
    try {
      // insertAndReturnId gives back the SQLite rowid of the new row. If OR ABORT trips a
      // constraint, the call throws before setTransactionSuccessful runs, so endTransaction rolls
      // back and nothing is returned.
      long _result = __insertionAdapterOfGuide.insertAndReturnId(guide);
      __db.setTransactionSuccessful();
      // The rowid is held in _result and returned from inside the try. Java runs the finally
      // first, so by the time the caller receives the value, endTransaction has committed it, or
      // left the commit to an outer transaction.
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction opened above is always closed.
      // Leaving it open would block other writers.
      __db.endTransaction();
    }
  }

  /**
   * Removes all rows with this guide_id.
   */
  @Override
  public void delete(final String guide_id) {
    // The check comes before the shared statement is acquired, so a refused call never holds that
    // statement.
    __db.assertNotSuspendingTransaction();
    // The argument is bound to the shared prepared statement, so the DELETE is compiled once and
    // reused across calls instead of being built each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The DELETE has one placeholder and parameters are 1-based, so index 1 is the only one ever
    // bound.
    int _argIndex = 1;
    // A null guide_id binds SQL NULL, and `guide_id = NULL` matches nothing, so delete(null)
    // removes no rows. That includes rows whose guide_id column is itself NULL.
    if (guide_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Index 1 is bound on every call, whether guide_id is null or not, so the executed DELETE
      // uses only this call's value.
      _stmt.bindString(_argIndex, guide_id);
    }
    // Binding happens before the transaction opens. Only the execute step is transactional.
    __db.beginTransaction();
    // The try opens after beginTransaction. Its finally both ends the transaction and hands the
    // statement back, in that order.
    try {
      // The number of deleted rows is discarded. Deleting an absent guide_id is a silent no-op,
      // and every row sharing that guide_id is removed, not just one.
      _stmt.executeUpdateDelete();
      // Example: three rows share guide id x. One execution removes all three, the count of 3 is
      // dropped, and the transaction is marked successful.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the statement is returned to its holder only after
      // the DELETE has been committed or rolled back.
      __db.endTransaction();
      // The statement is handed back to the shared pool even when executeUpdateDelete throws.
      // Keeping it checked out would make later calls compile a fresh statement each time.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Builds full Guides only for rows flagged purchased_restored.
   */
  @Override
  public List<Guide> getPurchasedGuides() {
    // Only rows whose `purchased_restored` column is exactly 1 are returned. The `purchased`,
    // `purchased_as_bundle_part` and `purchased_with_subpurchases` columns play no part in the
    // filter. The bind code always writes 1 for true, so rows written through this DAO match. A
    // row holding another non-zero value, such as 2, is left out, even though the readers here
    // would turn that value into true.
    final String _sql = "SELECT * FROM TrailGuide WHERE purchased_restored==1";
    // The query has no placeholders, so it has zero bind slots; the filter value 1 is written into
    // the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The blocking-read rule applies here as in getAllGuides.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are the same 55 name lookups as in getAllGuides. The query selects every column, so
      // purchased_restored, the filter column, is also read back and set on each Guide below.
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfAndroidGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_guide_id");
      final int _cursorIndexOfParentGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guide_id");
      final int _cursorIndexOfSectionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "section_quantity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoText = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_text");
      final int _cursorIndexOfPreviewCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_coordinates");
      final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
      final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
      final int _cursorIndexOfMapSources = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sources");
      final int _cursorIndexOfNextWaypointLists = CursorUtil.getColumnIndexOrThrow(_cursor, "next_waypoint_lists");
      final int _cursorIndexOfEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_empty");
      final int _cursorIndexOfAdminOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_only");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfBundledGuideIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundled_guide_ids");
      final int _cursorIndexOfBundleOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_owner_ids");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfTripLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "tripLengthMeters");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfPreviewThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_thumbnail");
      final int _cursorIndexOfPreviewImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date");
      final int _cursorIndexOfPreviewImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_name");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_url");
      final int _cursorIndexOfPreviewImageDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date_local");
      final int _cursorIndexOfIconThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_thumbnail");
      final int _cursorIndexOfIconFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_name");
      final int _cursorIndexOfIconFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_url");
      final int _cursorIndexOfIconFileDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date_local");
      final int _cursorIndexOfTrackFileUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_update_date");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_url");
      final int _cursorIndexOfPhotoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_size");
      final int _cursorIndexOfPhotoFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_date");
      final int _cursorIndexOfWaypointCategoriesTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_titles");
      final int _cursorIndexOfWaypointCategoriesTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_types");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
      final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
      final int _cursorIndexOfSkuPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_amount_micros");
      final int _cursorIndexOfSkuPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_currency_code");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPurchasedWithSubpurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_with_subpurchases");
      final int _cursorIndexOfPurchasedAsBundlePart = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_as_bundle_part");
      final int _cursorIndexOfPurchasedRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_restored");
      // The list is presized from the row count. When no row has purchased_restored = 1, the
      // result is an empty list.
      final List<Guide> _result = new ArrayList<Guide>(_cursor.getCount());
      // Example: rows whose purchased_restored holds 1, 0 and 2 yield a single Guide, built from
      // the first of them, and the loop ends when moveToNext finds no further row.
      while(_cursor.moveToNext()) {
        final Guide _item;
        _item = new Guide();
        final Long _tmpDatabaseId;
        if (_cursor.isNull(_cursorIndexOfDatabaseId)) {
          _tmpDatabaseId = null;
        } else {
          _tmpDatabaseId = _cursor.getLong(_cursorIndexOfDatabaseId);
        }
        _item.setDatabaseId(_tmpDatabaseId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _item.setGuideId(_tmpGuideId);
        final String _tmpAndroidGuideId;
        if (_cursor.isNull(_cursorIndexOfAndroidGuideId)) {
          _tmpAndroidGuideId = null;
        } else {
          _tmpAndroidGuideId = _cursor.getString(_cursorIndexOfAndroidGuideId);
        }
        _item.setAndroidGuideId(_tmpAndroidGuideId);
        final String _tmpParentGuideId;
        if (_cursor.isNull(_cursorIndexOfParentGuideId)) {
          _tmpParentGuideId = null;
        } else {
          _tmpParentGuideId = _cursor.getString(_cursorIndexOfParentGuideId);
        }
        _item.setParentGuideId(_tmpParentGuideId);
        final int _tmpSectionQuantity;
        _tmpSectionQuantity = _cursor.getInt(_cursorIndexOfSectionQuantity);
        _item.setSectionQuantity(_tmpSectionQuantity);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPromoText;
        if (_cursor.isNull(_cursorIndexOfPromoText)) {
          _tmpPromoText = null;
        } else {
          _tmpPromoText = _cursor.getString(_cursorIndexOfPromoText);
        }
        _item.setPromoText(_tmpPromoText);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPreviewCoordinates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPreviewCoordinates);
        }
        _item.setPreviewCoordinates(Converters.stringToLatLngList(_tmp));
        final String _tmpAnalytics;
        if (_cursor.isNull(_cursorIndexOfAnalytics)) {
          _tmpAnalytics = null;
        } else {
          _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
        }
        _item.setAnalytics(_tmpAnalytics);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsFree;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
        _tmpIsFree = _tmp_2 != 0;
        _item.setFree(_tmpIsFree);
        final Boolean _tmpAllowed;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAllowed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllowed);
        }
        if (_tmp_3 == null) {
          _tmpAllowed = null;
        } else {
          _tmpAllowed = _tmp_3 != 0;
        }
        _item.setAllowed(_tmpAllowed);
        final String _tmpS3BucketName;
        if (_cursor.isNull(_cursorIndexOfS3BucketName)) {
          _tmpS3BucketName = null;
        } else {
          _tmpS3BucketName = _cursor.getString(_cursorIndexOfS3BucketName);
        }
        _item.setS3BucketName(_tmpS3BucketName);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMapSources)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMapSources);
        }
        _item.setMapSources(Converters.stringToMapInfoList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNextWaypointLists)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNextWaypointLists);
        }
        final List<List<String>> _tmpNextWaypointLists;
        _tmpNextWaypointLists = Converters.stringToNestedStringList(_tmp_5);
        _item.setNextWaypointLists(_tmpNextWaypointLists);
        final Boolean _tmpEmpty;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEmpty)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfEmpty);
        }
        if (_tmp_6 == null) {
          _tmpEmpty = null;
        } else {
          _tmpEmpty = _tmp_6 != 0;
        }
        _item.setEmpty(_tmpEmpty);
        final Boolean _tmpAdminOnly;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAdminOnly)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdminOnly);
        }
        if (_tmp_7 == null) {
          _tmpAdminOnly = null;
        } else {
          _tmpAdminOnly = _tmp_7 != 0;
        }
        _item.setAdminOnly(_tmpAdminOnly);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfSearchTags)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfSearchTags);
        }
        final List<String> _tmpSearchTags;
        _tmpSearchTags = Converters.stringToStringList(_tmp_8);
        _item.setSearchTags(_tmpSearchTags);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBundledGuideIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBundledGuideIds);
        }
        final List<String> _tmpBundledGuideIds;
        _tmpBundledGuideIds = Converters.stringToStringList(_tmp_9);
        _item.setBundledGuideIds(_tmpBundledGuideIds);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBundleOwnerIds)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBundleOwnerIds);
        }
        final List<String> _tmpBundleOwnerIds;
        _tmpBundleOwnerIds = Converters.stringToStringList(_tmp_10);
        _item.setBundleOwnerIds(_tmpBundleOwnerIds);
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _item.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _item.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _item.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _item.setSwLatitude(_tmpSwLatitude);
        final double _tmpTripLengthMeters;
        _tmpTripLengthMeters = _cursor.getDouble(_cursorIndexOfTripLengthMeters);
        _item.setTripLengthMeters(_tmpTripLengthMeters);
        final Date _tmpCreatedTime;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedTime);
        }
        _tmpCreatedTime = Converters.longToDate(_tmp_11);
        _item.setCreatedTime(_tmpCreatedTime);
        final Date _tmpUpdatedTime;
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedTime);
        }
        _tmpUpdatedTime = Converters.longToDate(_tmp_12);
        _item.setUpdatedTime(_tmpUpdatedTime);
        final byte[] _tmpPreviewThumbnail;
        if (_cursor.isNull(_cursorIndexOfPreviewThumbnail)) {
          _tmpPreviewThumbnail = null;
        } else {
          _tmpPreviewThumbnail = _cursor.getBlob(_cursorIndexOfPreviewThumbnail);
        }
        _item.setPreviewThumbnail(_tmpPreviewThumbnail);
        final Date _tmpPreviewImageDate;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDate)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfPreviewImageDate);
        }
        _tmpPreviewImageDate = Converters.longToDate(_tmp_13);
        _item.setPreviewImageDate(_tmpPreviewImageDate);
        final String _tmpPreviewImageName;
        if (_cursor.isNull(_cursorIndexOfPreviewImageName)) {
          _tmpPreviewImageName = null;
        } else {
          _tmpPreviewImageName = _cursor.getString(_cursorIndexOfPreviewImageName);
        }
        _item.setPreviewImageName(_tmpPreviewImageName);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        _item.setPreviewImageUrl(_tmpPreviewImageUrl);
        final Date _tmpPreviewImageDateLocal;
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDateLocal)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfPreviewImageDateLocal);
        }
        _tmpPreviewImageDateLocal = Converters.longToDate(_tmp_14);
        _item.setPreviewImageDateLocal(_tmpPreviewImageDateLocal);
        final byte[] _tmpIconThumbnail;
        if (_cursor.isNull(_cursorIndexOfIconThumbnail)) {
          _tmpIconThumbnail = null;
        } else {
          _tmpIconThumbnail = _cursor.getBlob(_cursorIndexOfIconThumbnail);
        }
        _item.setIconThumbnail(_tmpIconThumbnail);
        final Date _tmpIconFileDate;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfIconFileDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfIconFileDate);
        }
        _tmpIconFileDate = Converters.longToDate(_tmp_15);
        _item.setIconFileDate(_tmpIconFileDate);
        final String _tmpIconFileName;
        if (_cursor.isNull(_cursorIndexOfIconFileName)) {
          _tmpIconFileName = null;
        } else {
          _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        }
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpIconFileUrl;
        if (_cursor.isNull(_cursorIndexOfIconFileUrl)) {
          _tmpIconFileUrl = null;
        } else {
          _tmpIconFileUrl = _cursor.getString(_cursorIndexOfIconFileUrl);
        }
        _item.setIconFileUrl(_tmpIconFileUrl);
        final Date _tmpIconFileDateLocal;
        final Long _tmp_16;
        if (_cursor.isNull(_cursorIndexOfIconFileDateLocal)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getLong(_cursorIndexOfIconFileDateLocal);
        }
        _tmpIconFileDateLocal = Converters.longToDate(_tmp_16);
        _item.setIconFileDateLocal(_tmpIconFileDateLocal);
        final Date _tmpTrackFileUpdateDate;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTrackFileUpdateDate)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfTrackFileUpdateDate);
        }
        _tmpTrackFileUpdateDate = Converters.longToDate(_tmp_17);
        _item.setTrackFileUpdateDate(_tmpTrackFileUpdateDate);
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _item.setTrackFileName(_tmpTrackFileName);
        final String _tmpTrackFileUrl;
        if (_cursor.isNull(_cursorIndexOfTrackFileUrl)) {
          _tmpTrackFileUrl = null;
        } else {
          _tmpTrackFileUrl = _cursor.getString(_cursorIndexOfTrackFileUrl);
        }
        _item.setTrackFileUrl(_tmpTrackFileUrl);
        final Long _tmpPhotoFileSize;
        if (_cursor.isNull(_cursorIndexOfPhotoFileSize)) {
          _tmpPhotoFileSize = null;
        } else {
          _tmpPhotoFileSize = _cursor.getLong(_cursorIndexOfPhotoFileSize);
        }
        _item.setPhotoFileSize(_tmpPhotoFileSize);
        final Date _tmpPhotoFileDate;
        final Long _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPhotoFileDate)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getLong(_cursorIndexOfPhotoFileDate);
        }
        _tmpPhotoFileDate = Converters.longToDate(_tmp_18);
        _item.setPhotoFileDate(_tmpPhotoFileDate);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTitles)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfWaypointCategoriesTitles);
        }
        final List<String> _tmpWaypointCategoriesTitles;
        _tmpWaypointCategoriesTitles = Converters.stringToStringList(_tmp_19);
        _item.setWaypointCategoriesTitles(_tmpWaypointCategoriesTitles);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTypes)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfWaypointCategoriesTypes);
        }
        final List<List<String>> _tmpWaypointCategoriesTypes;
        _tmpWaypointCategoriesTypes = Converters.stringToNestedStringList(_tmp_20);
        _item.setWaypointCategoriesTypes(_tmpWaypointCategoriesTypes);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _item.setSkuType(_tmpSkuType);
        final String _tmpSkuPrice;
        if (_cursor.isNull(_cursorIndexOfSkuPrice)) {
          _tmpSkuPrice = null;
        } else {
          _tmpSkuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
        }
        _item.setSkuPrice(_tmpSkuPrice);
        final int _tmpSkuPriceAmountMicros;
        _tmpSkuPriceAmountMicros = _cursor.getInt(_cursorIndexOfSkuPriceAmountMicros);
        _item.setSkuPriceAmountMicros(_tmpSkuPriceAmountMicros);
        final String _tmpSkuPriceCurrencyCode;
        if (_cursor.isNull(_cursorIndexOfSkuPriceCurrencyCode)) {
          _tmpSkuPriceCurrencyCode = null;
        } else {
          _tmpSkuPriceCurrencyCode = _cursor.getString(_cursorIndexOfSkuPriceCurrencyCode);
        }
        _item.setSkuPriceCurrencyCode(_tmpSkuPriceCurrencyCode);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchaseToken(_tmpPurchaseToken);
        final boolean _tmpPurchased;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_21 != 0;
        _item.setPurchased(_tmpPurchased);
        final boolean _tmpPurchasedWithSubpurchases;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfPurchasedWithSubpurchases);
        _tmpPurchasedWithSubpurchases = _tmp_22 != 0;
        _item.setPurchasedWithSubpurchases(_tmpPurchasedWithSubpurchases);
        final boolean _tmpPurchasedAsBundlePart;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfPurchasedAsBundlePart);
        _tmpPurchasedAsBundlePart = _tmp_23 != 0;
        _item.setPurchasedAsBundlePart(_tmpPurchasedAsBundlePart);
        final boolean _tmpPurchasedRestored;
        final int _tmp_24;
        // Every row here compared equal to 1 in the WHERE clause, so this read gives a non-zero
        // value and purchasedRestored is set to true on each Guide the method returns.
        _tmp_24 = _cursor.getInt(_cursorIndexOfPurchasedRestored);
        _tmpPurchasedRestored = _tmp_24 != 0;
        _item.setPurchasedRestored(_tmpPurchasedRestored);
        _result.add(_item);
      }
      // The rows come in whatever order SQLite yields, because the query has no ORDER BY. A caller
      // that needs a particular order has to sort the list itself.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads just the guide_id column instead of whole rows.
   */
  @Override
  public List<String> getGuideIds() {
    // With no ORDER BY, the order of the ids is whatever SQLite yields. Duplicates are kept, and a
    // row with a NULL guide_id adds a null entry to the list.
    final String _sql = "SELECT guide_id FROM TrailGuide";
    // The query has no placeholders, so it has zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The blocking-read rule applies here too.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized from the row count and holds one entry per row, including null
      // entries.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // Example: three rows holding a, NULL and a produce the list [a, null, a], in the order
      // SQLite returns them.
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is read directly, without a name lookup, because the SELECT names exactly one
        // column. Adding a column before guide_id in this query would silently read the wrong
        // value.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      // Unlike findGuide, this method returns an empty list for an empty table, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one Guide by guide_id, the same way findGuide does.
   */
  @Override
  public Guide getGuideById(final String guide_id) {
    // Same query and mapping as findGuide. The two stay interchangeable only while both strings
    // and both mapping blocks are kept identical. A null guide_id or an unknown id returns null.
    final String _sql = "SELECT * FROM TrailGuide WHERE guide_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // One parameter at index 1, bound exactly as in findGuide, including the NULL case.
    int _argIndex = 1;
    if (guide_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guide_id);
    }
    // The argument is bound before the coroutine-transaction check, so a rejected call still
    // leaves the pooled statement unreleased. Release happens only in the finally block below,
    // which is reached only after the query starts.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This lookup list repeats findGuide's. Renaming a column means changing all four readers,
      // both adapters' SQL and their bind order together.
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfAndroidGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_guide_id");
      final int _cursorIndexOfParentGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guide_id");
      final int _cursorIndexOfSectionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "section_quantity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoText = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_text");
      final int _cursorIndexOfPreviewCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_coordinates");
      final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
      final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
      final int _cursorIndexOfMapSources = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sources");
      final int _cursorIndexOfNextWaypointLists = CursorUtil.getColumnIndexOrThrow(_cursor, "next_waypoint_lists");
      final int _cursorIndexOfEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_empty");
      final int _cursorIndexOfAdminOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_only");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfBundledGuideIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundled_guide_ids");
      final int _cursorIndexOfBundleOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_owner_ids");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfTripLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "tripLengthMeters");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfPreviewThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_thumbnail");
      final int _cursorIndexOfPreviewImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date");
      final int _cursorIndexOfPreviewImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_name");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_url");
      final int _cursorIndexOfPreviewImageDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date_local");
      final int _cursorIndexOfIconThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_thumbnail");
      final int _cursorIndexOfIconFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_name");
      final int _cursorIndexOfIconFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_url");
      final int _cursorIndexOfIconFileDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date_local");
      final int _cursorIndexOfTrackFileUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_update_date");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_url");
      final int _cursorIndexOfPhotoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_size");
      final int _cursorIndexOfPhotoFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_date");
      final int _cursorIndexOfWaypointCategoriesTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_titles");
      final int _cursorIndexOfWaypointCategoriesTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_types");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
      final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
      final int _cursorIndexOfSkuPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_amount_micros");
      final int _cursorIndexOfSkuPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_currency_code");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPurchasedWithSubpurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_with_subpurchases");
      final int _cursorIndexOfPurchasedAsBundlePart = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_as_bundle_part");
      final int _cursorIndexOfPurchasedRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_restored");
      final Guide _result;
      // Only the first matching row is used; an empty result gives null.
      if(_cursor.moveToFirst()) {
        // The first row the cursor yields fills a new Guide in the same field order as findGuide.
        // When several rows share the guide id, SQLite decides which one comes first.
        _result = new Guide();
        final Long _tmpDatabaseId;
        if (_cursor.isNull(_cursorIndexOfDatabaseId)) {
          _tmpDatabaseId = null;
        } else {
          _tmpDatabaseId = _cursor.getLong(_cursorIndexOfDatabaseId);
        }
        _result.setDatabaseId(_tmpDatabaseId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _result.setObjectId(_tmpObjectId);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _result.setGuideId(_tmpGuideId);
        final String _tmpAndroidGuideId;
        if (_cursor.isNull(_cursorIndexOfAndroidGuideId)) {
          _tmpAndroidGuideId = null;
        } else {
          _tmpAndroidGuideId = _cursor.getString(_cursorIndexOfAndroidGuideId);
        }
        _result.setAndroidGuideId(_tmpAndroidGuideId);
        final String _tmpParentGuideId;
        if (_cursor.isNull(_cursorIndexOfParentGuideId)) {
          _tmpParentGuideId = null;
        } else {
          _tmpParentGuideId = _cursor.getString(_cursorIndexOfParentGuideId);
        }
        _result.setParentGuideId(_tmpParentGuideId);
        final int _tmpSectionQuantity;
        _tmpSectionQuantity = _cursor.getInt(_cursorIndexOfSectionQuantity);
        _result.setSectionQuantity(_tmpSectionQuantity);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpPromoText;
        if (_cursor.isNull(_cursorIndexOfPromoText)) {
          _tmpPromoText = null;
        } else {
          _tmpPromoText = _cursor.getString(_cursorIndexOfPromoText);
        }
        _result.setPromoText(_tmpPromoText);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPreviewCoordinates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPreviewCoordinates);
        }
        _result.setPreviewCoordinates(Converters.stringToLatLngList(_tmp));
        final String _tmpAnalytics;
        if (_cursor.isNull(_cursorIndexOfAnalytics)) {
          _tmpAnalytics = null;
        } else {
          _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
        }
        _result.setAnalytics(_tmpAnalytics);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        _result.setDownloaded(_tmpIsDownloaded);
        final boolean _tmpIsFree;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
        _tmpIsFree = _tmp_2 != 0;
        _result.setFree(_tmpIsFree);
        final Boolean _tmpAllowed;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAllowed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllowed);
        }
        _tmpAllowed = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setAllowed(_tmpAllowed);
        final String _tmpS3BucketName;
        if (_cursor.isNull(_cursorIndexOfS3BucketName)) {
          _tmpS3BucketName = null;
        } else {
          _tmpS3BucketName = _cursor.getString(_cursorIndexOfS3BucketName);
        }
        _result.setS3BucketName(_tmpS3BucketName);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMapSources)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMapSources);
        }
        _result.setMapSources(Converters.stringToMapInfoList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNextWaypointLists)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNextWaypointLists);
        }
        final List<List<String>> _tmpNextWaypointLists;
        _tmpNextWaypointLists = Converters.stringToNestedStringList(_tmp_5);
        _result.setNextWaypointLists(_tmpNextWaypointLists);
        final Boolean _tmpEmpty;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEmpty)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfEmpty);
        }
        _tmpEmpty = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setEmpty(_tmpEmpty);
        final Boolean _tmpAdminOnly;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAdminOnly)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdminOnly);
        }
        _tmpAdminOnly = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setAdminOnly(_tmpAdminOnly);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfSearchTags)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfSearchTags);
        }
        final List<String> _tmpSearchTags;
        _tmpSearchTags = Converters.stringToStringList(_tmp_8);
        _result.setSearchTags(_tmpSearchTags);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBundledGuideIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBundledGuideIds);
        }
        final List<String> _tmpBundledGuideIds;
        _tmpBundledGuideIds = Converters.stringToStringList(_tmp_9);
        _result.setBundledGuideIds(_tmpBundledGuideIds);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBundleOwnerIds)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBundleOwnerIds);
        }
        final List<String> _tmpBundleOwnerIds;
        _tmpBundleOwnerIds = Converters.stringToStringList(_tmp_10);
        _result.setBundleOwnerIds(_tmpBundleOwnerIds);
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _result.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _result.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _result.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _result.setSwLatitude(_tmpSwLatitude);
        final double _tmpTripLengthMeters;
        _tmpTripLengthMeters = _cursor.getDouble(_cursorIndexOfTripLengthMeters);
        _result.setTripLengthMeters(_tmpTripLengthMeters);
        final Date _tmpCreatedTime;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedTime);
        }
        _tmpCreatedTime = Converters.longToDate(_tmp_11);
        _result.setCreatedTime(_tmpCreatedTime);
        final Date _tmpUpdatedTime;
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedTime);
        }
        _tmpUpdatedTime = Converters.longToDate(_tmp_12);
        _result.setUpdatedTime(_tmpUpdatedTime);
        final byte[] _tmpPreviewThumbnail;
        if (_cursor.isNull(_cursorIndexOfPreviewThumbnail)) {
          _tmpPreviewThumbnail = null;
        } else {
          _tmpPreviewThumbnail = _cursor.getBlob(_cursorIndexOfPreviewThumbnail);
        }
        _result.setPreviewThumbnail(_tmpPreviewThumbnail);
        final Date _tmpPreviewImageDate;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDate)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfPreviewImageDate);
        }
        _tmpPreviewImageDate = Converters.longToDate(_tmp_13);
        _result.setPreviewImageDate(_tmpPreviewImageDate);
        final String _tmpPreviewImageName;
        if (_cursor.isNull(_cursorIndexOfPreviewImageName)) {
          _tmpPreviewImageName = null;
        } else {
          _tmpPreviewImageName = _cursor.getString(_cursorIndexOfPreviewImageName);
        }
        _result.setPreviewImageName(_tmpPreviewImageName);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        _result.setPreviewImageUrl(_tmpPreviewImageUrl);
        final Date _tmpPreviewImageDateLocal;
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDateLocal)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfPreviewImageDateLocal);
        }
        _tmpPreviewImageDateLocal = Converters.longToDate(_tmp_14);
        _result.setPreviewImageDateLocal(_tmpPreviewImageDateLocal);
        final byte[] _tmpIconThumbnail;
        if (_cursor.isNull(_cursorIndexOfIconThumbnail)) {
          _tmpIconThumbnail = null;
        } else {
          _tmpIconThumbnail = _cursor.getBlob(_cursorIndexOfIconThumbnail);
        }
        _result.setIconThumbnail(_tmpIconThumbnail);
        final Date _tmpIconFileDate;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfIconFileDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfIconFileDate);
        }
        _tmpIconFileDate = Converters.longToDate(_tmp_15);
        _result.setIconFileDate(_tmpIconFileDate);
        final String _tmpIconFileName;
        if (_cursor.isNull(_cursorIndexOfIconFileName)) {
          _tmpIconFileName = null;
        } else {
          _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        }
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpIconFileUrl;
        if (_cursor.isNull(_cursorIndexOfIconFileUrl)) {
          _tmpIconFileUrl = null;
        } else {
          _tmpIconFileUrl = _cursor.getString(_cursorIndexOfIconFileUrl);
        }
        _result.setIconFileUrl(_tmpIconFileUrl);
        final Date _tmpIconFileDateLocal;
        final Long _tmp_16;
        if (_cursor.isNull(_cursorIndexOfIconFileDateLocal)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getLong(_cursorIndexOfIconFileDateLocal);
        }
        _tmpIconFileDateLocal = Converters.longToDate(_tmp_16);
        _result.setIconFileDateLocal(_tmpIconFileDateLocal);
        final Date _tmpTrackFileUpdateDate;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTrackFileUpdateDate)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfTrackFileUpdateDate);
        }
        _tmpTrackFileUpdateDate = Converters.longToDate(_tmp_17);
        _result.setTrackFileUpdateDate(_tmpTrackFileUpdateDate);
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _result.setTrackFileName(_tmpTrackFileName);
        final String _tmpTrackFileUrl;
        if (_cursor.isNull(_cursorIndexOfTrackFileUrl)) {
          _tmpTrackFileUrl = null;
        } else {
          _tmpTrackFileUrl = _cursor.getString(_cursorIndexOfTrackFileUrl);
        }
        _result.setTrackFileUrl(_tmpTrackFileUrl);
        final Long _tmpPhotoFileSize;
        if (_cursor.isNull(_cursorIndexOfPhotoFileSize)) {
          _tmpPhotoFileSize = null;
        } else {
          _tmpPhotoFileSize = _cursor.getLong(_cursorIndexOfPhotoFileSize);
        }
        _result.setPhotoFileSize(_tmpPhotoFileSize);
        final Date _tmpPhotoFileDate;
        final Long _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPhotoFileDate)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getLong(_cursorIndexOfPhotoFileDate);
        }
        _tmpPhotoFileDate = Converters.longToDate(_tmp_18);
        _result.setPhotoFileDate(_tmpPhotoFileDate);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTitles)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfWaypointCategoriesTitles);
        }
        final List<String> _tmpWaypointCategoriesTitles;
        _tmpWaypointCategoriesTitles = Converters.stringToStringList(_tmp_19);
        _result.setWaypointCategoriesTitles(_tmpWaypointCategoriesTitles);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTypes)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfWaypointCategoriesTypes);
        }
        final List<List<String>> _tmpWaypointCategoriesTypes;
        _tmpWaypointCategoriesTypes = Converters.stringToNestedStringList(_tmp_20);
        _result.setWaypointCategoriesTypes(_tmpWaypointCategoriesTypes);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _result.setSkuType(_tmpSkuType);
        final String _tmpSkuPrice;
        if (_cursor.isNull(_cursorIndexOfSkuPrice)) {
          _tmpSkuPrice = null;
        } else {
          _tmpSkuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
        }
        _result.setSkuPrice(_tmpSkuPrice);
        final int _tmpSkuPriceAmountMicros;
        _tmpSkuPriceAmountMicros = _cursor.getInt(_cursorIndexOfSkuPriceAmountMicros);
        _result.setSkuPriceAmountMicros(_tmpSkuPriceAmountMicros);
        final String _tmpSkuPriceCurrencyCode;
        if (_cursor.isNull(_cursorIndexOfSkuPriceCurrencyCode)) {
          _tmpSkuPriceCurrencyCode = null;
        } else {
          _tmpSkuPriceCurrencyCode = _cursor.getString(_cursorIndexOfSkuPriceCurrencyCode);
        }
        _result.setSkuPriceCurrencyCode(_tmpSkuPriceCurrencyCode);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _result.setPurchaseToken(_tmpPurchaseToken);
        final boolean _tmpPurchased;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_21 != 0;
        _result.setPurchased(_tmpPurchased);
        final boolean _tmpPurchasedWithSubpurchases;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfPurchasedWithSubpurchases);
        _tmpPurchasedWithSubpurchases = _tmp_22 != 0;
        _result.setPurchasedWithSubpurchases(_tmpPurchasedWithSubpurchases);
        final boolean _tmpPurchasedAsBundlePart;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfPurchasedAsBundlePart);
        _tmpPurchasedAsBundlePart = _tmp_23 != 0;
        _result.setPurchasedAsBundlePart(_tmpPurchasedAsBundlePart);
        final boolean _tmpPurchasedRestored;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfPurchasedRestored);
        _tmpPurchasedRestored = _tmp_24 != 0;
        // This is the last setter, so all 55 columns have been copied by the time control leaves
        // this branch.
        _result.setPurchasedRestored(_tmpPurchasedRestored);
      } else {
        // No row matched. The caller receives null and has to test for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Close and release run on every path, including the null result and any exception thrown
      // while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
