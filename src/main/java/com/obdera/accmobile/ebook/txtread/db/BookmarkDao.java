package com.obdera.accmobile.ebook.txtread.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.ebook.db.EbookDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of text books, one per book file and page start.
 */
public class BookmarkDao {

    private final SQLiteDatabase db = EbookDatabase.get(null);

    public boolean hasBookmark(String path, int begin) {
        Cursor c = db.rawQuery("SELECT 1 FROM bookmarks WHERE path = ? AND begin = ?",
                new String[]{String.valueOf(path), String.valueOf(begin)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Throws SQLException when the page is already marked. */
    public void addBookmark(String path, int begin, String pageText, String displayText,
                            String bookId, String bookName, String productName) {
        ContentValues v = new ContentValues();
        v.put("path", path);
        v.put("begin", begin);
        v.put("page_text", pageText);
        v.put("display_text", displayText);
        v.put("book_id", bookId);
        v.put("book_name", bookName);
        v.put("product_name", productName);
        v.put("time", System.currentTimeMillis());
        db.insertOrThrow("bookmarks", null, v);
    }

    public void deleteBookmark(String path, int begin) {
        db.delete("bookmarks", "path = ? AND begin = ?", new String[]{String.valueOf(path), String.valueOf(begin)});
    }

    /** The book's bookmarks, newest first: each is {begin, display text}. */
    public List<Object[]> getBookmarks(String path) {
        List<Object[]> marks = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT begin, display_text FROM bookmarks WHERE path = ? ORDER BY time DESC",
                new String[]{String.valueOf(path)});
        try {
            while (c.moveToNext()) {
                marks.add(new Object[]{c.getInt(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        return marks;
    }
}
