package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * The subject's books with covers.
 */
public class BookHolder extends BaseCourseHolder {

    public BookHolder(View itemView) {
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
