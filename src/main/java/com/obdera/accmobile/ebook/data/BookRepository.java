package com.obdera.accmobile.ebook.data;

import android.database.Cursor;

import com.obdera.accmobile.ebook.db.EbookDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-books the user already owns, for the cart to know which products need no second buy.
 */
public class BookRepository {

    /** Ids of the bought books on the shelf. */
    public static List<String> getProductIds() {
        List<String> ids = new ArrayList<>();
        Cursor c = EbookDatabase.get(null).rawQuery("SELECT book_id FROM shelf WHERE buy_type = 1", null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }
}
