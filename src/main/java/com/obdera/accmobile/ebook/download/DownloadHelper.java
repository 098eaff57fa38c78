package com.obdera.accmobile.ebook.download;

import android.content.Context;

import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.DownloadInfo;

import java.util.List;

/**
 * Stores the download addresses the server gives for a user's bought books, keeping what was
 * already downloaded of each.
 */
public class DownloadHelper {

    private final ShelfBookDao dao;

    public DownloadHelper(Context context) {
        dao = new ShelfBookDao(context);
    }

    public void saveDownloadInfos(String uid, List<DownloadInfo> infos) {
        for (DownloadInfo info : infos) {
            DownloadInfo old = dao.getDownloadInfo(info.getBookId(), uid);
            if (old != null) {
                info.setState(old.getState());
                info.setDownloadSize(old.getDownloadSize());
                info.setFileSize(old.getFileSize());
                info.setFilePath(old.getFilePath());
                info.setFileName(old.getFileName());
            }
            dao.saveDownloadInfo(uid, info);
        }
    }
}
