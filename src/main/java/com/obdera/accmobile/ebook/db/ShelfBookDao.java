package com.obdera.accmobile.ebook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf: which books are on it for which user, how they were got (buyType 0 not bought,
 * 1 bought, 2 free), whether they are new, and their download state and times. A book's
 * details come from the books table (BookRepository), its download from download_info.
 */
public class ShelfBookDao {

    private final SQLiteDatabase db;

    public ShelfBookDao(Context context) {
        db = EbookDatabase.get(context);
    }

    public boolean containsBook(String bookId) {
        return count("SELECT 1 FROM shelf WHERE book_id = ?", bookId);
    }

    public boolean hasRecord(String bookId) {
        return containsBook(bookId);
    }

    public boolean isOnShelf(String bookId) {
        return count("SELECT 1 FROM shelf WHERE book_id = ? AND on_shelf = 1", bookId);
    }

    public boolean isAdded(String bookId) {
        return isOnShelf(bookId);
    }

    public void restoreToShelf(String bookId) {
        ContentValues v = new ContentValues();
        v.put("on_shelf", 1);
        update(v, bookId);
    }

    public void addToShelf(int buyType, String uid, String bookId, String time, int downloadState) {
        insertRecord(buyType, uid, bookId, time, "");
        ContentValues v = new ContentValues();
        v.put("download_state", downloadState);
        update(v, bookId);
    }

    public void insertRecord(int buyType, String uid, String bookId, String time, String downloadTime) {
        ContentValues v = new ContentValues();
        v.put("book_id", bookId);
        v.put("uid", uid == null ? "" : uid);
        v.put("buy_type", buyType);
        v.put("on_shelf", 1);
        v.put("is_new", 1);
        v.put("add_time", time);
        v.put("download_time", downloadTime);
        v.put("download_state", 0);
        db.insertWithOnConflict("shelf", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateRecord(int buyType, String uid, String bookId, String downloadTime) {
        ContentValues v = new ContentValues();
        v.put("buy_type", buyType);
        v.put("uid", uid == null ? "" : uid);
        v.put("download_time", downloadTime);
        update(v, bookId);
    }

    public void updateDownloadTime(int buyType, String uid, String bookId, String time, String oldTime) {
        updateRecord(buyType, uid, bookId, time);
    }

    /** Puts a book on ("1") or off ("0") the shelf. */
    public void updateShelfState(String state, int buyType, String uid, String bookId, String downloadTime) {
        ContentValues v = new ContentValues();
        v.put("on_shelf", Integer.parseInt(state));
        v.put("buy_type", buyType);
        v.put("uid", uid == null ? "" : uid);
        v.put("download_time", downloadTime);
        update(v, bookId);
    }

    /** Takes a bought book out of the bought list; its download is forgotten too. */
    public void removeBoughtBook(String bookId) {
        ContentValues v = new ContentValues();
        v.put("buy_type", 0);
        v.put("download_state", 0);
        update(v, bookId);
        db.delete("download_info", "book_id = ?", new String[]{bookId});
    }

    public void deleteBook(String bookId) {
        db.delete("books", "book_id = ?", new String[]{bookId});
    }

    public void deleteRecord(String bookId) {
        db.delete("shelf", "book_id = ?", new String[]{bookId});
    }

    public void markRead(String bookId) {
        ContentValues v = new ContentValues();
        v.put("is_new", 0);
        update(v, bookId);
    }

    public void setFinishTime(String bookId, String time) {
        ContentValues v = new ContentValues();
        v.put("finish_time", time);
        v.put("download_state", 1);
        update(v, bookId);
        setDownloadState(bookId, 1);
    }

    /** The book's download starts again from nothing. */
    public void resetDownload(String bookId) {
        ContentValues v = new ContentValues();
        v.put("download_state", 0);
        update(v, bookId);
        setDownloadState(bookId, 0);
    }

    public void saveDownloadInfo(String uid, DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("book_id", info.getBookId());
        v.put("uid", uid == null ? "" : uid);
        v.put("json", new Gson().toJson(info));
        db.insertWithOnConflict("download_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public DownloadInfo getDownloadInfo(String bookId, String uid) {
        Cursor c = db.rawQuery("SELECT json FROM download_info WHERE book_id = ? AND uid = ?",
                new String[]{bookId, uid == null ? "" : uid});
        try {
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), DownloadInfo.class) : null;
        } finally {
            c.close();
        }
    }

    /** The shelf of a user: books on the shelf that are theirs or nobody's. */
    public List<Book> queryBooks(String uid) {
        return query("on_shelf = 1 AND (uid = ? OR uid = '')", uid == null ? "" : uid);
    }

    public List<Book> queryAllBooks() {
        return query("on_shelf = 1");
    }

    public List<Book> getBoughtBooks(String uid) {
        return query("on_shelf = 1 AND buy_type = 1 AND uid = ?", uid == null ? "" : uid);
    }

    private List<Book> query(String where, String... args) {
        List<Book> books = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT book_id, uid, buy_type, download_time, download_state FROM shelf WHERE "
                + where + " ORDER BY add_time DESC", args);
        try {
            while (c.moveToNext()) {
                String id = c.getString(0);
                Book book = BookRepository.getBook(db, id);
                if (book == null) {
                    book = new Book();
                }
                book.setBookId(id);
                book.setProductId(id);
                if (book.getProductName() == null) {
                    book.setProductName(book.getBookName());
                }
                if (book.getBookName() == null) {
                    book.setBookName(book.getProductName());
                }
                book.setBuyType(c.getInt(2));
                if (book.getBuyType() != 0) {
                    book.setBookType(book.getBuyType());
                }
                book.setDownloadTime(c.getString(3));
                book.setDownloadState(c.getInt(4));
                DownloadInfo info = getDownloadInfo(id, c.getString(1));
                if (info != null) {
                    book.setDownloadInfo(info);
                }
                books.add(book);
            }
        } finally {
            c.close();
        }
        return books;
    }

    private void setDownloadState(String bookId, int state) {
        Cursor c = db.rawQuery("SELECT uid, json FROM download_info WHERE book_id = ?", new String[]{bookId});
        try {
            while (c.moveToNext()) {
                DownloadInfo info = new Gson().fromJson(c.getString(1), DownloadInfo.class);
                info.setState(state);
                if (state == 0) {
                    info.setDownloadSize(0);
                }
                saveDownloadInfo(c.getString(0), info);
            }
        } finally {
            c.close();
        }
    }

    private boolean count(String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(arg)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private void update(ContentValues v, String bookId) {
        db.update("shelf", v, "book_id = ?", new String[]{String.valueOf(bookId)});
    }
}
