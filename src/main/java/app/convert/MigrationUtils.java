/*
 * Helpers for schema migrations: adding a column, rewriting a stored JSON list into nested form,
 * reading cursor columns with a fixed default for SQL NULL, listing a table's columns, and
 * rebuilding a table while copying its rows. The rebuild helpers rename the old table, run the
 * create script, copy the rows and drop the old copy, in that order. Room runs each migration in a
 * transaction, so a failure midway rolls the rename back.
 */
package app.convert;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MigrationUtils
{
    /**
     * Only the column name is backquoted; table and sqlType go into the SQL as given. For example,
     * addColumn(db, "Points", "note", "TEXT") runs ALTER TABLE Points ADD COLUMN `note` TEXT.
     */
    public static void addColumn(SupportSQLiteDatabase db, String table, String column, String sqlType) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN `" + column + "` " + sqlType);
    }

    /**
     * <ul>
     *     <li>Converts null, "null" and "[\"\"]" to null</li>
     *     <li>Converts a json list of comma-separated strings to a nested json list</li>
     *     <li>Returns null on error</li>
     * </ul>
     * @param src json list to reformat
     * @return new json
     */
    public static String reformatNestedListJson(String src) {
        if (src == null || "null".equals(src))
            return null;

        // A list holding only an empty string carries no data, so it is dropped as well rather
        // than becoming [[""]].
        if ("[\"\"]".equals(src))
            return null;

        try {
            // Input Gson cannot parse throws here and lands in the catch, which logs it and
            // returns null.
            List<String> list = Converters.stringToStringList(src);
            List<List<String>> nestedList = new ArrayList<>(list.size());
            for (String item : list) {
                // Each item is split on commas; for example, ["a,b","c"] becomes
                // [["a","b"],["c"]]. String.split drops trailing empty parts, so "a,b," gives two
                // entries.
                String items[] = item.split(",");
                List<String> nestedItem = new ArrayList<>(items.length);
                nestedList.add(nestedItem);
                Collections.addAll(nestedItem, items);
            }

            return Converters.nestedStringListToString(nestedList);
        } catch (Exception ex) {
            AppLog.errorWithException(src, ex);
        }

        return null;
    }

    // Returns 0 when the column is null.
    public static Double getDoubleOrZero(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for a column the cursor lacks, so the column must be in the
        // query's result; the same holds for every getter below.
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? 0d : cursor.getDouble(columnIndex);
    }

    public static Double getNullableDouble(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
    }

    public static Integer getIntOrZero(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? 0 : cursor.getInt(columnIndex);
    }

    public static Long getLongOrZero(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? 0L : cursor.getLong(columnIndex);
    }

    public static Long getNullableLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    public static String getNullableLongAsString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? null : Long.toString(cursor.getLong(columnIndex));
    }

    /**
     * SQL NULL becomes the empty string here, unlike in getNullableString.
     */
    public static String getStringOrEmpty(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? "" : cursor.getString(columnIndex);
    }

    public static String getNullableString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    public static List<String> getColumnNames(SupportSQLiteDatabase db, String tableName) {
        List<String> existingColumns = new ArrayList<>();
        Cursor columnNameCursor = db.query("pragma table_info(" + tableName + ");", null);
        while (columnNameCursor.moveToNext()) {
            existingColumns.add(columnNameCursor.getString(columnNameCursor.getColumnIndex("name")));
        }
        columnNameCursor.close();
        return existingColumns;
    }

    /**
     * Recreate table dropping columns
     * @param db database
     * @param recreateTable table to recreate
     * @param createScript Creation SQL script
     * @param columnsNotToCopy Columns to drop
     */
    public static void recreateTableDroppingColumns(SupportSQLiteDatabase db,
                                                    String recreateTable,
                                                    String createScript,
                                                    String[] columnsNotToCopy)
    {
        // The column list is read before the rename, so it reflects the old table. Columns named
        // in columnsNotToCopy are removed from it, and their data is lost.
        List<String> existingColumns = getColumnNames(db, recreateTable);
        if (columnsNotToCopy != null)
            existingColumns.removeAll(Arrays.asList(columnsNotToCopy));
        List<String> quotedColumns = new ArrayList<>(existingColumns.size());
        for (String column : existingColumns)
            quotedColumns.add("`" + column.replace("`", "``") + "`");
        String existingQuoted = TextUtils.join(",", quotedColumns);
        // Renaming first frees the original name for createScript. That script must create a table
        // called recreateTable holding every kept column, or the INSERT below fails; columns the
        // new table adds get their defaults.
        db.execSQL("ALTER TABLE " + recreateTable + " RENAME TO " + recreateTable + "_old;");
        db.execSQL(createScript);
        db.execSQL("INSERT INTO " + recreateTable + "(" + existingQuoted + ")"
                + " SELECT " + existingQuoted + " FROM " + recreateTable + "_old;");
        db.execSQL("DROP TABLE " + recreateTable + "_old;");
    }

    public static void recreateTableCopyingColumns(SupportSQLiteDatabase db,
                                                   String tableName,
                                                   String CREATE_TABLE,
                                                   String[] selectColumns,
                                                   String[] insertColumns,
                                                   String whereColumns)
    {
        // Follows the same rename, create, copy, drop order as above, but the caller chooses the
        // columns. selectColumns[i] from the old table feeds insertColumns[i], so both arrays need
        // the same length and order. whereColumns, if not null, is a raw SQL condition limiting
        // which rows are copied.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO tmp_" + tableName);
        db.execSQL(CREATE_TABLE);
        String sql = String.format("INSERT INTO %s (%s) SELECT %s FROM tmp_%s",tableName, TextUtils.join(",", insertColumns), TextUtils.join(",", selectColumns), tableName);
        if (whereColumns != null)
            sql += " WHERE " + whereColumns;
        db.execSQL(sql);
        db.execSQL("DROP TABLE tmp_" + tableName);
    }
}
