/*
 * Stores per-level progress for each difficulty in one SQLite table whose schema and column names
 * come from DatabaseHelper. open() must run before any query or write, because it creates the
 * helper and the writable database that every other method uses; close() releases it through the
 * helper. Rows are found either by their _id or by the pair of level and difficulty, with the
 * difficulty byte bound as its decimal string, so level 3 on difficulty 1 is matched with the
 * arguments "3" and "1". The fetch methods return cursors already moved to their first row and
 * leave closing them to the caller.
 */
package com.bralador.studio.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    private DatabaseHelper dbHelper;
    private Context context;

    /**
     * Null until open() runs, and every query and write below dereferences it.
     */
    private SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * Returns this so a caller can chain new DBManager(c).open(); each call builds a new helper.
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Adds one row, writing new_time to the CURRENT_TIME column; score goes into an INTEGER
     * column, where SQLite's integer affinity stores numeric text such as "120" as the number 120.
     */
    public void insert(int level, String mission, String score, long time, int state, int nbr_mission_limit, int old_time, int new_time, int best_time, byte difficulty) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.LEVEL, level);
        contentValue.put(DatabaseHelper.MISSION, mission);
        contentValue.put(DatabaseHelper.SCORE, score);
        contentValue.put(DatabaseHelper.TIME, time);
        contentValue.put(DatabaseHelper.STATE, state);
        contentValue.put(DatabaseHelper.NBR_MISSION_LIMIT, nbr_mission_limit);
        contentValue.put(DatabaseHelper.OLD_TIME, old_time);
        contentValue.put(DatabaseHelper.CURRENT_TIME, new_time);
        contentValue.put(DatabaseHelper.BEST_TIME, best_time);
        contentValue.put(DatabaseHelper.DIFFICULTY, difficulty);
        database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
    }

    /**
     * Returns the rows of this difficulty whose state differs from the given one. On an empty
     * result moveToFirst() fails, so callers should check getCount().
     */
    public Cursor fetch(String state, String difficulty) {
        String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.LEVEL,
                DatabaseHelper.MISSION, DatabaseHelper.SCORE, DatabaseHelper.TIME, DatabaseHelper.STATE, DatabaseHelper.NBR_MISSION_LIMIT };
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, "state != ? and difficulty = ?", new String[]{state, difficulty}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Changes only the level, score and state of the row with this _id and returns how many rows
     * changed, which is 0 when no row has that id.
     */
    public int update(long _id, int level, String mission, String score, long time, int state, int nbr_mission_limit, byte difficulty) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.LEVEL, level);
        contentValues.put(DatabaseHelper.SCORE, score);
        contentValues.put(DatabaseHelper.STATE, state);
        return database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper._ID + " = " + _id, null);
    }

    /**
     * Sets state on every row with this level and difficulty, so unlocking level 4 on difficulty 2
     * binds the arguments "4" and "2"; returns the changed row count.
     */
    public int unlockNextLevel(int level, int state, byte difficulty) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.STATE, state);
        return database.update(
                DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.LEVEL + " = ? AND " + DatabaseHelper.DIFFICULTY + " = ?",new String[]{String.valueOf(level),String.valueOf(difficulty)});
    }

    public void delete(long _id) {
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper._ID + "="
                + _id, null);
    }

    /**
     * Returns the rows of one level and difficulty, including the three time columns, positioned
     * on the first; with no match the cursor is empty and reading a column from it throws.
     */
    public Cursor getLevel(String idlevel, String difficulty) {
        String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.LEVEL,
                DatabaseHelper.MISSION, DatabaseHelper.SCORE, DatabaseHelper.TIME, DatabaseHelper.STATE, DatabaseHelper.NBR_MISSION_LIMIT, DatabaseHelper.OLD_TIME, DatabaseHelper.CURRENT_TIME, DatabaseHelper.BEST_TIME };
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, "level = ? and difficulty = ?", new String[]{idlevel, difficulty}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Overwrites the three time columns on every row with this level and difficulty; the count of
     * changed rows is not returned.
     */
    public void setTime(int level, long current_time, long old_time, long best_time, byte difficulty) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.OLD_TIME, old_time);
        contentValues.put(DatabaseHelper.CURRENT_TIME, current_time);
        contentValues.put(DatabaseHelper.BEST_TIME, best_time);
        database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.LEVEL + " = ? AND " + DatabaseHelper.DIFFICULTY + " = ?",
                new String[]{String.valueOf(level), String.valueOf(difficulty)});
    }

    /**
     * Returns true only when no row has this level and difficulty, and false when either argument
     * is null or a matching row exists; the cursor is closed here because only its count is
     * needed.
     */
    public boolean securityCheck(String id, String difficulty) {
        if (id == null || difficulty == null) return false;
        String[] columns = new String[]{DatabaseHelper._ID, DatabaseHelper.LEVEL,
                DatabaseHelper.MISSION, DatabaseHelper.SCORE, DatabaseHelper.TIME, DatabaseHelper.STATE, DatabaseHelper.NBR_MISSION_LIMIT, DatabaseHelper.OLD_TIME, DatabaseHelper.CURRENT_TIME, DatabaseHelper.BEST_TIME};
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, "level = ? and difficulty = ?", new String[]{id, difficulty}, null, null, null);
        boolean empty = cursor.getCount() == 0;
        cursor.close();
        return empty;
    }
}
