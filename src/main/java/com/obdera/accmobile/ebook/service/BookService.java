package com.obdera.accmobile.ebook.service;

import android.content.Context;

import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.util.StorageUtil;

import java.io.File;

/**
 * Prepares the current user's book folder, where downloads are written and unzipped.
 */
public class BookService {

    public BookService(Context context) {
        new File(ActivityTransition.getBookDir(), StorageUtil.getUserDir()).mkdirs();
    }
}
