package com.obdera.accmobile.ebook.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.ebook.manager.EbookInitializer;

/**
 * The e-book module's database: books (each stored whole as JSON), the shelf with each book's
 * state for a user, download records, reading progress, the home lists' cache and bookmarks.
 */
public class EbookDatabase extends SQLiteOpenHelper {

    private static EbookDatabase instance;

    private EbookDatabase(Context context) {
        super(context, "ebook.db", null, 1);
    }

    public static synchronized SQLiteDatabase get(Context context) {
        if (instance == null) {
            Context app = context != null ? context.getApplicationContext() : EbookInitializer.getContext();
            instance = new EbookDatabase(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE books (book_id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE shelf (book_id TEXT PRIMARY KEY, uid TEXT, buy_type INTEGER,"
                + " on_shelf INTEGER, is_new INTEGER, add_time TEXT, download_time TEXT,"
                + " finish_time TEXT, download_state INTEGER)");
        db.execSQL("CREATE TABLE download_info (book_id TEXT, uid TEXT, json TEXT,"
                + " PRIMARY KEY (book_id, uid))");
        db.execSQL("CREATE TABLE read_progress (uid TEXT, book_id TEXT, progress TEXT,"
                + " PRIMARY KEY (uid, book_id))");
        db.execSQL("CREATE TABLE book_cache (category_id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE bookmarks (path TEXT, begin INTEGER, page_text TEXT,"
                + " display_text TEXT, book_id TEXT, book_name TEXT, product_name TEXT,"
                + " time INTEGER, UNIQUE (path, begin))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
