/*
 * Uploads the user's local learning data: listening history, study time, practice answers,
 * favourite questions and big-data records. The first start command only registers a connectivity
 * receiver. Later start commands run every sync, or only the one named by the "cmd" extra,
 * provided the uid is not empty and the device is connected. Each connectivity broadcast for a
 * logged-in, connected user also runs a full sync. Syncers are created on first use and cached in
 * fields, and onDestroy unregisters the receiver and clears those fields.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.player.sync.CwareTimeSync;
import com.obdera.accmobile.player.sync.HistoryUploader;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.analysis.core.PlatformType;
import com.obdera.analysis.core.SiteDomain;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.task.BottomImageTask;

import java.util.List;

public class SyncService extends Service {
    private Context context;

    /**
     * Taken from each start intent's "isNew" extra (false when absent) and passed to
     * CwareTimeSync.saveStudyTime by every study-behaviour sync.
     */
    private boolean isNewSync = true;

    private ExamDataSyncer practiceSyncer;

    private FavoriteSyncer favoriteSyncer;

    private HistoryUploader courseSyncer;

    private CwareTimeSync studyBehaviorSyncer;

    private BroadcastReceiver connectivityReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Loading the config here makes the "domain" property that uploadBigData reads available.
        ConfigManager.getInstance().load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
        practiceSyncer = null;
        favoriteSyncer = null;
        studyBehaviorSyncer = null;
        courseSyncer = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent, as after a system restart, throws here and leaves isNewSync
            // unchanged.
            isNewSync = intent.getBooleanExtra("isNew", false);
        } catch (Exception e) {
            // 取不到参数时沿用原值
        }

        String cmd = null;
        // The first start only registers the receiver, so its cmd is not acted on; a first start
        // with cmd "EXAM" syncs nothing here.
        if (connectivityReceiver == null) {
            registerConnectivityReceiver();
            return super.onStartCommand(intent, flags, startId);
        } else if (StringUtil.isEmpty(AppState.getUid())) {
            Logger.debug("SyncService", "游客无需同步数据");
            return super.onStartCommand(intent, flags, startId);
        } else if (!NetworkUtil.isConnected(context)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // With no cmd the whole set is synced; switching on cmd below is safe from null because it
        // is non-empty there.
        cmd = intent != null ? intent.getStringExtra("cmd") : null;
        // 有cmd时只同步对应的数据，否则全部同步一遍
        if (StringUtil.isEmpty(cmd)) {
            Logger.debug("SyncService", "同步开始");
            // 开始同步课程数据
            syncCourses();

            // 开始同步学习行为
            syncStudyBehavior(isNewSync);

            // 开始同步做题数据
            syncPractice();

            // 开始同步收藏题库数据
            syncFavoriteQuestions();

            // 大数据同步
            uploadBigData();

        } else {
            // Each cmd string must match exactly, for example "FAVORATE_QUESTION";
            // "COURSE_STUDY_BEHAVIOR" runs two syncs, and an unknown value gives -1, which does
            // nothing.
            int mark = 0;
            switch (cmd) {
                case "COURSE":
                    mark = 1;
                    break;
                case "EXAM":
                    mark = 2;
                    break;
                case "FAVORATE_QUESTION":
                    mark = 3;
                    break;
                case "STUDY_BEHAVIOR":
                    mark = 4;
                    break;
                case "COURSE_STUDY_BEHAVIOR":
                    mark = 5;
                    break;
                case "BIG_DATA":
                    mark = 0;
                    break;
                default:
                    mark = -1;
            }
            switch (mark) {
                case 1:
                    syncCourses();
                    break;
                case 2:
                    syncPractice();
                    break;
                case 3:
                    syncFavoriteQuestions();
                    break;
                case 4:
                    syncStudyBehavior(isNewSync);
                    break;
                case 5:
                    syncCourses();
                    syncStudyBehavior(isNewSync);
                    break;
                case 0:
                    uploadBigData();
                    break;
                default:
                    break;

            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 同步学习行为时间数据
     */
    private void syncStudyBehavior(final boolean isNew) {
        try {
            // The syncer is created inside the task, so both its creation and saveStudyTime run in
            // the BottomImageTask.
            new BottomImageTask() {
                @Override
                public void onExecute() {
                    if (studyBehaviorSyncer == null) {
                        studyBehaviorSyncer = new CwareTimeSync(context);
                    }
                    studyBehaviorSyncer.saveStudyTime(isNew);

                }
            }.execute(context, "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步课程听课数据
     */
    private void syncCourses() {
        try {
            // Unlike practice and study time, this upload is called directly rather than from a
            // BottomImageTask.
            if (courseSyncer == null) {
                courseSyncer = new HistoryUploader(context);
            }
            Logger.debug("SyncService", "开始同步听课数据");
            courseSyncer.uploadStudyHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步做题数据
     */
    private void syncPractice() {
        try {
            if (practiceSyncer == null) {
                practiceSyncer = new ExamDataSyncer<>(context);
            }
            Logger.debug("SyncService", "开始同步做题数据");
            // The task captures this local copy, so it keeps its syncer even if onDestroy clears
            // the field first.
            final ExamDataSyncer syncer = practiceSyncer;
            new BottomImageTask() {
                @Override
                public void onExecute() {
                    syncer.sync();
                }
            }.execute(context, "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerConnectivityReceiver() {
        // Registers at most once; later calls do nothing while a receiver is held.
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is compared with CONNECTIVITY_ACTION ignoring case.
                    if (action.equalsIgnoreCase(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (StringUtil.isEmpty(AppState.getUid())) {
                            Logger.debug("SyncService", "游客无需同步数据");
                        } else if (NetworkUtil.isConnected(context)) {
                            Logger.info("SyncService", "接收到连网状态");
                            // When shouldSkipSync says so, none of the five syncs run for this
                            // broadcast.
                            if (NetworkUtil.shouldSkipSync(context)) {
                                return;
                            }
                            // 开始提交大数据
                            if (NetworkUtil.isUploadAllowed(context)) {
                                uploadBigData();
                            }
                            // 开始同步课程数据
                            syncCourses();

                            // 开始同步做题数据
                            syncPractice();

                            // 开始同步收藏题库数据
                            syncFavoriteQuestions();

                            // Here the big-data upload comes first, while the full sync in
                            // onStartCommand runs it last.
                            syncStudyBehavior(isNewSync);
                        }

                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state
            // at once and, when connected, leads to a sync.
            this.registerReceiver(connectivityReceiver, intentFilter);
        }

    }

    /**
     * 每次连接网络调用一次大数据
     */

    public void uploadBigData() {
        if (NetworkUtil.isUploadAllowed(context)) {
            String domain = ConfigManager.getInstance().getProperty("domain");
            SiteDomain siteDomain = null;
            if (StringUtil.isEmpty(domain)) {
                Logger.error("analysis", "域名为空，请设置域名");
            } else {
                // Only "@chinaacc.com" is mapped here; any other non-empty domain leaves
                // siteDomain null, and init and submit still run.
                if (domain.equals("@chinaacc.com")) {
                    siteDomain = SiteDomain.CHINAACC;
                }
                try {
                    DownloadRecordUtil.init(context, siteDomain,
                            PlatformType.ANDROID_MOBILE);
                    DownloadRecordUtil.setEnabled(true);
                    Logger.info("SyncService", "开始提交大数据");
                    Logger.info("SyncService", "开始提交大大数据");
                    DownloadRecordUtil.submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 同步收藏题库的数据
     */
    protected void syncFavoriteQuestions() {
        try {
            if (favoriteSyncer == null) {
                favoriteSyncer = new FavoriteSyncer<>(context);
            }
            List<FavoriteQuestion> favoriteQuestions = FavoriteManager.getFavorites("1");
            // A null or empty favourites list only logs, and no upload is made.
            if (favoriteQuestions != null && favoriteQuestions.size() > 0) {
                Logger.info("SyncService", "开始同步收藏题数据");
                favoriteSyncer.upload(favoriteQuestions);
            } else {
                Logger.info("SyncService", "没有收藏题数据");
            }
        } catch (Exception e) {
            // Errors go to the log as text rather than printing a stack trace.
            Logger.error("SyncService", e.toString());
        }
    }

}
