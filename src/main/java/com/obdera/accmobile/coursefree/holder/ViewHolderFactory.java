package com.obdera.accmobile.coursefree.holder;

import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.viewholder.BaseCourseHolder;

/**
 * Makes the holder of a subject page block of the given type.
 */
public interface ViewHolderFactory {

    BaseCourseHolder createViewHolder(ViewGroup parent, int viewType, String categoryId);
}
