package com.obdera.classroom.cwarepackage.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obdera.classroom.cwarepackage.CwareVideo;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download queue for courseware videos. Each added video is fetched over HTTP into its save
 * folder (resuming a partial ".tmp" file), handed to the listener for unpacking or encryption,
 * and reported with local broadcasts on {@link #ACTION}: extra "cmd" 5 progress (downloadSize,
 * size, percent), 8 done, -1 error ("errorType" 11 processing failed, 12 timeout, 13 failed,
 * 14 no address or folder, 15 storage full), 0 the network no longer allows downloading (the
 * whole queue has stopped); each with "downloadIndex" except 0.
 */
public class DownloadManager {
    public static final String ACTION = "com.obdera.frame.downloadUpdate";
    private static final String TAG = "DownloadManager";
    private static final int NOTIFICATION_ID = 0x0d0e;

    private final Context context;
    private final Class<?> launchActivity;
    private final DownloadListener listener;
    private final ExecutorService executor;
    private final Map<DownloadIndex, DownloadTask> tasks = new LinkedHashMap<DownloadIndex, DownloadTask>();

    public DownloadManager(Context context, int threads, Class<?> launchActivity, DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.launchActivity = launchActivity;
        this.listener = listener;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
        DownloadManagerHolder.setInstance(this);
    }

    /** Queues the video; its download address, save folder and file name must be set. */
    public void addTask(CwareVideo video) {
        DownloadIndex index = video.getDownloadIndex();
        if (isEmpty(video.getDownloadUrl()) || isEmpty(video.getSavePath())) {
            sendError(index, 14);
            return;
        }
        String name = isEmpty(video.getFileName()) ? video.getVideoId() : video.getFileName();
        final DownloadTask task = new DownloadTask(index, video.getDownloadUrl(), video.getSavePath(), name);
        synchronized (tasks) {
            if (tasks.containsKey(index)) {
                return;
            }
            tasks.put(index, task);
        }
        video.setDownloadStatus(2);
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (RuntimeException e) {
            Log.e(TAG, "download service not started: " + e);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /** Stops the video's download, keeping what was fetched so far. */
    public void pauseTask(CwareVideo video) {
        if (cancel(video.getDownloadIndex()) != null) {
            video.setDownloadStatus(4);
        }
    }

    /** Stops the video's download and deletes its partial file. */
    public void deleteTask(CwareVideo video) {
        DownloadTask task = cancel(video.getDownloadIndex());
        if (task != null) {
            new File(task.getSavePath(), task.getFileName() + ".tmp").delete();
        }
    }

    public void removeDownload(CwareVideo video) {
        deleteTask(video);
    }

    public void pauseAll() {
        List<DownloadTask> all = getDownloadingTasks();
        for (DownloadTask task : all) {
            cancel(task.getDownloadIndex());
        }
    }

    /** Keys of the queued and running downloads. */
    public List<DownloadIndex> getDownloadIndexes() {
        synchronized (tasks) {
            return new ArrayList<DownloadIndex>(tasks.keySet());
        }
    }

    public List<DownloadIndex> getTaskIndexes() {
        return getDownloadIndexes();
    }

    public List<DownloadIndex> getDownloads() {
        return getDownloadIndexes();
    }

    public List<DownloadIndex> getQueue() {
        return getDownloadIndexes();
    }

    public List<DownloadTask> getDownloadingTasks() {
        synchronized (tasks) {
            return new ArrayList<DownloadTask>(tasks.values());
        }
    }

    private DownloadTask cancel(DownloadIndex index) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(index);
        }
        if (task != null) {
            task.cancel();
        }
        updateNotification(null);
        return task;
    }

    private void download(DownloadTask task) {
        if (task.isCancelled()) {
            return;
        }
        if (listener != null && listener.isMobileDataBlocked()) {
            pauseAll();
            Intent intent = new Intent(ACTION);
            intent.putExtra("cmd", 0);
            broadcast(intent);
            return;
        }
        DownloadManagerHolder.setCurrentTask(task);
        updateNotification(task);
        File dir = new File(task.getSavePath());
        File tmp = new File(dir, task.getFileName() + ".tmp");
        File done = new File(dir, task.getFileName());
        DownloadIndex index = task.getDownloadIndex();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                finish(task);
                sendError(index, 14);
                return;
            }
            if (!fetch(task, tmp)) {
                return;
            }
            done.delete();
            if (!tmp.renameTo(done)) {
                throw new IOException("rename failed: " + tmp);
            }
            if (listener != null && listener.processDownloadedFile(done, index)) {
                finish(task);
                sendError(index, 11);
                return;
            }
            if (listener != null) {
                listener.markCompleted(index);
            }
            finish(task);
            Intent intent = new Intent(ACTION);
            intent.putExtra("cmd", 8);
            intent.putExtra("downloadIndex", index);
            broadcast(intent);
        } catch (SocketTimeoutException e) {
            finish(task);
            sendError(index, 12);
        } catch (IOException e) {
            Log.e(TAG, "download " + task.getUrl() + " failed: " + e);
            finish(task);
            boolean full = task.getTotalSize() > 0
                    && dir.getUsableSpace() < task.getTotalSize() - task.getDownloadedSize();
            sendError(index, full ? 15 : 13);
        }
    }

    /** Fetches into tmp, resuming it; false when the task was cancelled on the way. */
    private boolean fetch(DownloadTask task, File tmp) throws IOException {
        long have = tmp.exists() ? tmp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(30000);
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            }
            long length = conn.getContentLength();
            int total = length < 0 ? 0 : (int) (have + length);
            task.setTotalSize(total);
            task.setDownloadedSize((int) have);
            if (listener != null && total > 0) {
                listener.saveFileSize(task.getDownloadIndex(), total);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp, have > 0);
            try {
                byte[] buffer = new byte[16384];
                int n;
                int lastPercent = -1;
                while ((n = in.read(buffer)) != -1) {
                    if (task.isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    task.setDownloadedSize(task.getDownloadedSize() + n);
                    int percent = total > 0 ? (int) (task.getDownloadedSize() * 100L / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(task, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return !task.isCancelled();
        } finally {
            conn.disconnect();
        }
    }

    private void progress(DownloadTask task, int percent) {
        if (listener != null) {
            listener.saveProgress(task.getDownloadIndex(), task.getDownloadedSize());
        }
        Intent intent = new Intent(ACTION);
        intent.putExtra("cmd", 5);
        intent.putExtra("downloadIndex", task.getDownloadIndex());
        intent.putExtra("downloadSize", task.getDownloadedSize());
        intent.putExtra("size", task.getTotalSize());
        intent.putExtra("percent", percent);
        broadcast(intent);
    }

    private void finish(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task.getDownloadIndex());
        }
        if (DownloadManagerHolder.getCurrentTask() == task) {
            DownloadManagerHolder.setCurrentTask(null);
        }
        updateNotification(null);
    }

    private void sendError(DownloadIndex index, int errorType) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("cmd", -1);
        intent.putExtra("downloadIndex", index);
        intent.putExtra("errorType", Integer.valueOf(errorType));
        broadcast(intent);
    }

    protected void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Shows the running download in the status bar, or removes the notice when none runs. */
    @SuppressWarnings("deprecation")
    private void updateNotification(DownloadTask running) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (running == null) {
            if (getDownloadIndexes().isEmpty()) {
                nm.cancel(NOTIFICATION_ID);
            }
            return;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setContentText(running.getFileName())
                .setOngoing(true);
        if (launchActivity != null) {
            Intent open = new Intent(context, launchActivity);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
