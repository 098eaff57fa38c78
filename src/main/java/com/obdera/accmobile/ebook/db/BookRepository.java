package com.obdera.accmobile.ebook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.ClassifyData.BookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The books the user has met (their details, kept whole), their reading progress, and the cached
 * book lists of the home page by category.
 */
public class BookRepository {

    private final SQLiteDatabase db;

    public BookRepository() {
        this(null);
    }

    public BookRepository(Context context) {
        db = EbookDatabase.get(context);
    }

    public boolean hasBook(String bookId) {
        return exists(bookId);
    }

    public boolean exists(String bookId) {
        Cursor c = db.rawQuery("SELECT 1 FROM books WHERE book_id = ?", new String[]{String.valueOf(bookId)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void insertBook(Book book) {
        insert(book);
    }

    public void updateBook(Book book) {
        update(book);
    }

    public void insert(Book book) {
        db.insertWithOnConflict("books", null, values(book), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(Book book) {
        db.update("books", values(book), "book_id = ?", new String[]{idOf(book)});
    }

    /** The stored details of a book, or null. */
    public static Book getBook(SQLiteDatabase db, String bookId) {
        Cursor c = db.rawQuery("SELECT json FROM books WHERE book_id = ?", new String[]{String.valueOf(bookId)});
        try {
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), Book.class) : null;
        } finally {
            c.close();
        }
    }

    /** Reading progress ("12.50", percent) of each book the user has read, by book id. */
    public HashMap<String, String> getReadProgress(String uid) {
        HashMap<String, String> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT book_id, progress FROM read_progress WHERE uid = ?", new String[]{String.valueOf(uid)});
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /** One book's progress under the key "progress"; empty when never read. */
    public Map<String, Object> getBookProgress(String uid, String bookId) {
        Map<String, Object> map = new HashMap<>();
        String progress = getReadProgress(uid).get(bookId);
        if (progress != null) {
            map.put("progress", progress);
        }
        return map;
    }

    public void saveProgress(String uid, String bookId, String progress) {
        ContentValues v = new ContentValues();
        v.put("uid", String.valueOf(uid));
        v.put("book_id", bookId);
        v.put("progress", progress);
        db.insertWithOnConflict("read_progress", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps the last list of books loaded for a home category. */
    public static void saveBooks(String categoryId, List<BookEntity> books) {
        ContentValues v = new ContentValues();
        v.put("category_id", categoryId);
        v.put("json", new Gson().toJson(books));
        EbookDatabase.get(null).insertWithOnConflict("book_cache", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The books last loaded for a home category, or null. */
    public static List<BookEntity> queryBooks(String categoryId) {
        Cursor c = EbookDatabase.get(null).rawQuery("SELECT json FROM book_cache WHERE category_id = ?",
                new String[]{categoryId});
        try {
            return c.moveToFirst() ? new Gson().<List<BookEntity>>fromJson(c.getString(0),
                    new TypeToken<List<BookEntity>>() {
                    }.getType()) : null;
        } finally {
            c.close();
        }
    }

    /** Puts a book the user was given (a course's free material) on the shelf. */
    public static void saveBook(String bookId, String buyType, String time) {
        new ShelfBookDao(null).addToShelf(Integer.parseInt(buyType), "", bookId, time, 0);
    }

    private static String idOf(Book book) {
        return book.getBookId() != null ? book.getBookId() : book.getProductId();
    }

    private static ContentValues values(Book book) {
        ContentValues v = new ContentValues();
        v.put("book_id", idOf(book));
        v.put("json", new Gson().toJson(book));
        return v;
    }
}
