package com.obdera.accmobile.app.allcatch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of captured events: one table, all_catch, with a text column for each field of
 * AllCatchData.
 */
public class AllCatchOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "all_catch.db";
    private static final int VERSION = 1;
    private static AllCatchOpenHelper instance;

    private AllCatchOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized AllCatchOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AllCatchOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS all_catch (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "upDataTime TEXT, clickViewID TEXT, dateType TEXT, attachVC TEXT, currentVC TEXT, viewID TEXT, viewPath TEXT, time TEXT, uid TEXT, netStatus TEXT, netType TEXT, netOperator TEXT, longitude TEXT, latitude TEXT, remarks TEXT, pageName TEXT, appearTime TEXT, disAppearTime TEXT, pageRestTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS all_catch");
        onCreate(db);
    }
}
