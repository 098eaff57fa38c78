package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A list of books: the block's title and its books side by side.
 */
public class BookListHolder extends BaseCourseHolder {

    public BookListHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        if (info.getBooks() != null) {
            for (CourseFreeBook book : info.getBooks()) {
                addBook(book, true);
            }
        }
    }
}
