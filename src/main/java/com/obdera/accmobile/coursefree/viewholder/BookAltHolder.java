package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeBook;
import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * The subject's books as text lines.
 */
public class BookAltHolder extends BaseCourseHolder {

    public BookAltHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        if (info.getBooks() != null) {
            for (CourseFreeBook book : info.getBooks()) {
                addBook(book, false);
            }
        }
    }
}
