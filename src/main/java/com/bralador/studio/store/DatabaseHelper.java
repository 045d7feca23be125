/*
 * Defines the LEVELS table schema and opens the database file through SQLiteOpenHelper, which
 * calls onCreate when the file has no table yet and onUpgrade when DB_VERSION is higher than the
 * stored version. The column constants are shared with DBManager, which builds every query from
 * them.
 */
package com.bralador.studio.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "LEVELS";

    public static final String _ID = "_id";
    public static final String LEVEL = "level";
    public static final String MISSION = "mission";
    public static final String SCORE = "score";
    public static final String TIME = "time";
    public static final String STATE = "state";
    public static final String NBR_MISSION_LIMIT = "nbr_mission_limit";
    public static final String OLD_TIME = "old_time";
    public static final String BEST_TIME = "best_time";
    /**
     * The Java name differs from the column name: CURRENT_TIME refers to the column new_time.
     */
    public static final String CURRENT_TIME = "new_time";
    public static final String DIFFICULTY = "difficulty";

    // Database Information
    static final String DB_NAME = "AZ19_STORE.DB";

    // database version
    static final int DB_VERSION = 1;

    // Creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME
            + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LEVEL + " INTEGER NOT NULL, " + MISSION + " TEXT, "
            + TIME + " INTEGER, " + STATE + " INTEGER, "
            + NBR_MISSION_LIMIT + " INTEGER, " + OLD_TIME + " INTEGER, " + BEST_TIME + " INTEGER, " + CURRENT_TIME + " INTEGER, " + DIFFICULTY + " INTEGER, "
            + SCORE + " INTEGER NOT NULL);";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table before recreating it discards every stored row, so raising DB_VERSION
        // resets all saved progress.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
