package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads bought books (zip files) in the background, one thread per book, resuming where a
 * paused download stopped, and unzips each into bookDir/userDir/bookId. Progress and results
 * go out as broadcasts of ACTION: "cmd" -1 failed, 5 progress ("percent", "size",
 * "downloadSize"), 6 unzipping, 7 unzip failed, 8 done; "bookid" names the book.
 */
public class DownloadManager {

    public static final String ACTION = "com.obdera.accmobile.ebook.download";

    private static DownloadManager instance;
    private final Context context;
    private final ShelfBookDao dao;
    private final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<String, Task>());
    private final Map<String, Task> stopped = Collections.synchronizedMap(new HashMap<String, Task>());

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        dao = new ShelfBookDao(this.context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void start(String tag, DownloadInfo info, int flag) {
        if (info == null || tasks.containsKey(info.getBookId())) {
            return;
        }
        info.setState(2);
        Task task = new Task(info);
        task.previous = stopped.remove(info.getBookId());
        tasks.put(info.getBookId(), task);
        DownloadUtil.setCurrentTask(info);
        task.start();
    }

    public void download(String tag, DownloadInfo info, int flag) {
        start(tag, info, flag);
    }

    public void resume(String tag, DownloadInfo info, int flag) {
        start(tag, info, flag);
    }

    public void pause(String tag, DownloadInfo info) {
        if (info == null) {
            return;
        }
        Task task = tasks.remove(info.getBookId());
        if (task != null) {
            task.paused = true;
            stopped.put(info.getBookId(), task);
        }
        info.setState(4);
        dao.saveDownloadInfo(AppState.getUid(), info);
    }

    public void pauseAll() {
        for (Task task : new ArrayList<>(tasks.values())) {
            pause("", task.info);
        }
    }

    public void removeTask(String bookId) {
        tasks.remove(bookId);
    }

    public List<String> getTaskIds() {
        return new ArrayList<>(tasks.keySet());
    }

    /** Forgets what was downloaded of a book. */
    public void reset(DownloadInfo info) {
        if (info == null) {
            return;
        }
        info.setState(0);
        info.setDownloadSize(0);
        if (info.getFilePath() != null) {
            new File(info.getFilePath()).delete();
        }
        dao.saveDownloadInfo(AppState.getUid(), info);
    }

    private void send(String bookId, int cmd, DownloadInfo info) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", cmd);
        intent.putExtra("bookid", bookId);
        if (info != null) {
            intent.putExtra("size", info.getFileSize());
            intent.putExtra("downloadSize", info.getDownloadSize());
            intent.putExtra("percent", info.getFileSize() == 0 ? 0
                    : (int) (100L * info.getDownloadSize() / info.getFileSize()));
        }
        context.sendBroadcast(intent);
    }

    private class Task extends Thread {
        final DownloadInfo info;
        volatile boolean paused;
        Task previous;

        Task(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            String id = info.getBookId();
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    tasks.remove(id);
                    return;
                }
                previous = null;
            }
            File dir = new File(ActivityTransition.getBookDir(), StorageUtil.getUserDir());
            dir.mkdirs();
            File zip = new File(dir, id + ".zip");
            info.setFilePath(zip.getAbsolutePath());
            info.setFileName(zip.getName());
            if (!zip.exists()) {
                info.setDownloadSize(0);
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (info.getDownloadSize() > 0) {
                    conn.setRequestProperty("Range", "bytes=" + info.getDownloadSize() + "-");
                }
                boolean partial = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                if (!partial) {
                    info.setDownloadSize(0);
                }
                info.setFileSize(info.getDownloadSize() + conn.getContentLength());
                InputStream in = conn.getInputStream();
                OutputStream out;
                try {
                    out = new FileOutputStream(zip, partial);
                } catch (IOException e) {
                    in.close();
                    conn.disconnect();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    int lastPercent = -1;
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.setDownloadSize(info.getDownloadSize() + n);
                        int percent = info.getFileSize() <= 0 ? 0
                                : (int) (100L * info.getDownloadSize() / info.getFileSize());
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(id, 5, info);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                    conn.disconnect();
                }
                dao.saveDownloadInfo(AppState.getUid(), info);
                if (paused) {
                    return;
                }
            } catch (IOException e) {
                tasks.remove(id);
                dao.saveDownloadInfo(AppState.getUid(), info);
                send(id, -1, info);
                return;
            }
            send(id, 6, info);
            try {
                unzip(zip, new File(dir, id));
                zip.delete();
                info.setState(1);
                dao.saveDownloadInfo(AppState.getUid(), info);
                send(id, 8, info);
            } catch (IOException e) {
                send(id, 7, info);
            }
        }
    }

    private static void unzip(File zip, File target) throws IOException {
        target.mkdirs();
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
