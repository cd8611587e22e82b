/*
 * Stores Comment objects in the Comments table and reads them back. Insert, update and delete by
 * entity go through three adapters built in the constructor. Deleting by object id and renaming a
 * user reuse two shared compiled statements, bound before and released after their transaction.
 * The is_new, is_edited and is_deleted flags split one user's rows into those with any flag set
 * and those with none. Reads bind their arguments into a pooled query, run it through
 * DBUtil.query, map each row with the one cursor converter, then close the cursor and release the
 * query in a finally block.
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
import app.comments.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the Comments table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDao_Impl implements CommentDao {
  // Shared by every adapter and statement below, so all writes and reads here go to the same
  // database.
  private final RoomDatabase __db;

  // Reused for every insert; its bind indexes 1 to 17 follow the column list in its createQuery.
  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  private final EntityDeletionOrUpdateAdapter<Comment> __deletionAdapterOfComment;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<Comment> __updateAdapterOfComment;

  // Compiled once and handed out by acquire; every use is followed by release in a finally block
  // so the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByObjectId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserName;

  // All five writers are built here before any method can use them, and none is replaced later.
  public CommentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below.
        return "INSERT OR ABORT INTO `Comments` (`upVotes`,`downVotes`,`score`,`id`,`object_id`,`waypoint_id`,`text`,`userName`,`user_id`,`latitude`,`longitude`,`dateWritten`,`updatedAt`,`createdAt`,`is_new`,`is_edited`,`is_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Comment entity) {
        // upVotes and downVotes are read straight from public fields, while every other value goes
        // through a getter.
        statement.bindLong(1, entity.upVotes);
        statement.bindLong(2, entity.downVotes);
        // score is stored as getScore returns it and is not computed from the two vote counts
        // here.
        statement.bindLong(3, entity.getScore());
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getObjectId());
        }
        if (entity.getWaypointId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWaypointId());
        }
        if (entity.getText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getText());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUserId());
        }
        // Latitude, longitude and dateWritten are always bound as numbers, never as NULL.
        statement.bindDouble(10, entity.getLatitude());
        statement.bindDouble(11, entity.getLongitude());
        statement.bindLong(12, entity.getDateWritten());
        // A date that Converters.dateToLong turns into null is stored as NULL.
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_1);
        }
        // Each flag becomes 1 or 0, so every row written here lands in exactly one of the unsynced
        // and synced lists for its user.
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
      }
    };
    this.__deletionAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // Matches on the local id only; an entity with a null id binds NULL and deletes nothing.
        return "DELETE FROM `Comments` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Comment entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // id is written back to itself at index 4 and matched at index 18, so the matched row is
        // overwritten in every column while keeping its id.
        return "UPDATE OR ABORT `Comments` SET `upVotes` = ?,`downVotes` = ?,`score` = ?,`id` = ?,`object_id` = ?,`waypoint_id` = ?,`text` = ?,`userName` = ?,`user_id` = ?,`latitude` = ?,`longitude` = ?,`dateWritten` = ?,`updatedAt` = ?,`createdAt` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Comment entity) {
        // Indexes 1 to 17 repeat the insert binding exactly.
        statement.bindLong(1, entity.upVotes);
        statement.bindLong(2, entity.downVotes);
        statement.bindLong(3, entity.getScore());
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getObjectId());
        }
        if (entity.getWaypointId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWaypointId());
        }
        if (entity.getText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getText());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUserId());
        }
        statement.bindDouble(10, entity.getLatitude());
        statement.bindDouble(11, entity.getLongitude());
        statement.bindLong(12, entity.getDateWritten());
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_1);
        }
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        // Index 18 is the WHERE key; a null id updates no row and raises no error.
        if (entity.getId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByObjectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row carrying this object id, not just the first.
        final String _query = "DELETE FROM Comments WHERE object_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new name and argument 2 the user id, in that order.
        final String _query = "UPDATE Comments SET userName=? WHERE user_id=?";
        return _query;
      }
    };
  }

  @Override
  public Long findFirstUnsyncedId(final String userId) {
    // No ORDER BY, so which flagged row is returned is whatever SQLite finds first; callers can
    // rely only on null versus some id.
    final String _sql = "SELECT id FROM Comments WHERE user_id=? AND (is_new OR is_edited OR is_deleted) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads the single id column by index 0, since the query selects nothing else.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        // A matched row whose id is NULL also returns null, the same as no match.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Comment> getUnsyncedComments(final String userId) {
    // Rows with any of the three flags set, newest dateWritten first; a null userId returns an
    // empty list because user_id = NULL never holds.
    final String _sql = "SELECT * FROM Comments WHERE user_id=? AND (is_new OR is_edited OR is_deleted) ORDER BY dateWritten desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor count; no match gives an empty list, not null.
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Comment> getSyncedComments(final String userId) {
    // Exact complement of getUnsyncedComments for the same user, because all three flags must be
    // 0; a row flagged deleted appears only in the unsynced list.
    final String _sql = "SELECT * FROM Comments WHERE user_id=? AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY dateWritten desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Comment getByObjectId(final String globalId) {
    // Filters on the object_id column with the globalId argument.
    final String _sql = "SELECT * FROM Comments WHERE object_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (globalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, globalId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Comment _result;
      // Only the first match is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Comment(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByObjectId(final String id) {
    // The assert runs before acquire, so a misuse throws without taking the shared statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByObjectId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens outside the transaction; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is freed even when the delete
      // throws.
      __preparedStmtOfDeleteByObjectId.release(_stmt);
    }
  }

  @Override
  public List<Comment> getByWaypointId(final String waypointId) {
    // Oldest first, and rows flagged deleted are included, unlike getActiveWaypointComments.
    final String _sql = "SELECT * FROM Comments WHERE waypoint_id=? ORDER BY dateWritten";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (waypointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waypointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Comment> getGuideComments(final String guideRouteId, final long limit) {
    // The first join keeps only join-table rows for this guide; the second ties each one to its
    // DefaultWaypoints row, and a comment matches when its waypoint_id equals that row's
    // waypoint_glob_id. DISTINCT drops repeats when one waypoint is linked to the guide more than
    // once. Example: limit 5 with 8 matches returns the 5 newest; SQLite treats a negative LIMIT
    // as no limit. Rows flagged deleted are not filtered out.
    final String _sql = "SELECT DISTINCT Comments.* FROM GuideDataWaypointJoin INNER JOIN Comments ON GuideDataWaypointJoin.guide_id = ? INNER JOIN DefaultWaypoints ON DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id AND Comments.waypoint_id = DefaultWaypoints.waypoint_glob_id ORDER BY Comments.dateWritten DESC LIMIT ?";
    // Two bind slots: the guide id first, then the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guideRouteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideRouteId);
    }
    _argIndex = 2;
    // The limit binds as an integer, so it sets the row cap directly.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertComment(final Comment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite row id; a constraint failure throws, and the finally then
      // rolls back.
      final long _result = __insertionAdapterOfComment.insertAndReturnId(comment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateComment(final Comment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so updating an id that is not stored passes
      // silently.
      __updateAdapterOfComment.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComment(final Comment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A comment whose id is not stored is removed silently as zero rows, with no error.
      __deletionAdapterOfComment.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserName(final String userName, final String userId) {
    // The assert comes before acquire, as in deleteByObjectId, so the shared statement is only
    // taken by a valid caller.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserName.acquire();
    int _argIndex = 1;
    if (userName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    // A null userId binds NULL and renames no one; a null userName writes NULL into every row of
    // that user.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally after the transaction ends, whether the update succeeded or threw.
      __preparedStmtOfUpdateUserName.release(_stmt);
    }
  }

  @Override
  public List<Comment> getWaypointCommentsByScore(final String waypointId) {
    // Skips rows flagged deleted and ranks by score, newest first among equal scores. Example:
    // scores 3, 5 and 5 come back as the two 5s, newer one first, then the 3.
    final String _sql = "SELECT * FROM Comments WHERE waypoint_id=? AND NOT is_deleted ORDER BY score DESC, dateWritten DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (waypointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waypointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Comment> getActiveWaypointComments(final String waypointId) {
    // Same rows as getWaypointCommentsByScore, ordered by time alone, newest first.
    final String _sql = "SELECT * FROM Comments WHERE waypoint_id=? AND NOT is_deleted ORDER BY dateWritten DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (waypointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waypointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_Comment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean hasAnyComments() {
    // count(id) > 0 yields one row holding 0 or 1, so for this query the result is true or false
    // and the null branches below are not reached.
    final String _sql = "SELECT count(id) > 0 FROM Comments LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0) != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByUser(final String userId) {
    // A null userId counts 0 because user_id = NULL never holds; the single aggregate row makes
    // the zero fallback a guard for an empty cursor only.
    final String _sql = "SELECT count(id) FROM Comments WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter classes are reported to Room; Converters is called through static methods only.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Unlike the Article converter, every column here is optional: Comment is built with its
  // no-argument constructor and each field is set only when its column is present, so a partial
  // SELECT also maps. A missing column leaves the value Comment() gives that field.
  private Comment __entityCursorConverter_Comment(Cursor _cursor) {
    final Comment _entity;
    final int _cursorIndexOfUpVotes = CursorUtil.getColumnIndex(_cursor, "upVotes");
    final int _cursorIndexOfDownVotes = CursorUtil.getColumnIndex(_cursor, "downVotes");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfWaypointId = CursorUtil.getColumnIndex(_cursor, "waypoint_id");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "userName");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
    final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndex(_cursor, "dateWritten");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(_cursor, "is_edited");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "is_deleted");
    _entity = new Comment();
    // Vote counts go straight into the public fields, mirroring how the adapters read them.
    if (_cursorIndexOfUpVotes != -1) {
      final int _tmp = _cursor.getInt(_cursorIndexOfUpVotes);
      _entity.upVotes = _tmp;
    }
    if (_cursorIndexOfDownVotes != -1) {
      final int _tmp_1 = _cursor.getInt(_cursorIndexOfDownVotes);
      _entity.downVotes = _tmp_1;
    }
    // score is restored as stored and is not derived from upVotes and downVotes.
    if (_cursorIndexOfScore != -1) {
      final int _tmp_2 = _cursor.getInt(_cursorIndexOfScore);
      _entity.setScore(_tmp_2);
    }
    if (_cursorIndexOfId != -1) {
      final Long _tmp_3;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp_3);
    }
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.setObjectId(_tmp_4);
    }
    if (_cursorIndexOfWaypointId != -1) {
      final String _tmp_5;
      if (_cursor.isNull(_cursorIndexOfWaypointId)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getString(_cursorIndexOfWaypointId);
      }
      _entity.setWaypointId(_tmp_5);
    }
    if (_cursorIndexOfText != -1) {
      final String _tmp_6;
      if (_cursor.isNull(_cursorIndexOfText)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getString(_cursorIndexOfText);
      }
      _entity.setText(_tmp_6);
    }
    if (_cursorIndexOfUserName != -1) {
      final String _tmp_7;
      if (_cursor.isNull(_cursorIndexOfUserName)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _cursor.getString(_cursorIndexOfUserName);
      }
      _entity.setUserName(_tmp_7);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_8;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmp_8);
    }
    // Latitude and longitude are read as doubles with no isNull check, as they were always bound
    // as numbers.
    if (_cursorIndexOfLatitude != -1) {
      final double _tmp_9 = _cursor.getDouble(_cursorIndexOfLatitude);
      _entity.setLatitude(_tmp_9);
    }
    if (_cursorIndexOfLongitude != -1) {
      final double _tmp_10 = _cursor.getDouble(_cursorIndexOfLongitude);
      _entity.setLongitude(_tmp_10);
    }
    // dateWritten is a primitive long, the same value the time-ordered queries sort by.
    if (_cursorIndexOfDateWritten != -1) {
      final long _tmp_11 = _cursor.getLong(_cursorIndexOfDateWritten);
      _entity.setDateWritten(_tmp_11);
    }
    // NULL is passed to Converters.longToDate as a null Long rather than read as a number.
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_13;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      final Date _tmp_12 = Converters.longToDate(_tmp_13);
      _entity.setUpdatedAt(_tmp_12);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmp_15;
      if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmp_15 = null;
      } else {
        _tmp_15 = _cursor.getLong(_cursorIndexOfCreatedAt);
      }
      final Date _tmp_14 = Converters.longToDate(_tmp_15);
      _entity.setCreatedAt(_tmp_14);
    }
    // Any nonzero value reads as true, the inverse of the 1 or 0 binding in the adapters.
    if (_cursorIndexOfIsNew != -1) {
      final boolean _tmp_16 = _cursor.getInt(_cursorIndexOfIsNew) != 0;
      _entity.setNew(_tmp_16);
    }
    if (_cursorIndexOfIsEdited != -1) {
      final boolean _tmp_17 = _cursor.getInt(_cursorIndexOfIsEdited) != 0;
      _entity.setEdited(_tmp_17);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final boolean _tmp_18 = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      _entity.setDeleted(_tmp_18);
    }
    return _entity;
  }
}
