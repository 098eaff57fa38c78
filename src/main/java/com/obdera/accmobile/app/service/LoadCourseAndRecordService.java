/*
 * Refreshes server data at app start and then stops itself. When connected, onCreate always
 * requests the major list. A logged-in user also gets the subject list and history requests and a
 * play-history upload; a guest has those three steps marked done at once. Each async callback sets
 * its own flag and calls finishIfAllDone, which calls stopSelf once all four flags are true. The
 * analytics upload runs at the same time and no flag waits for it.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.request.HistoryRequest;
import com.obdera.accmobile.course.data.request.MajorListRequest;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.player.request.HistoryUploadRequest;
import com.obdera.accmobile.player.util.PlayHistoryUploader;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.analysis.core.PlatformType;
import com.obdera.analysis.core.SiteDomain;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.task.BottomImageTask;

/**
 * 程序启动时加载接口数据
 *
 */
public class LoadCourseAndRecordService extends Service {

    /**
     * Each flag is set only in its callback, or in onCreate for guests, and no code resets it.
     */
    private boolean historyDone = false;
    private boolean subjectListDone = false;
    private boolean preloadDone = false;
    private boolean majorListDone = false;

    private String tag = "LoadCourseAndRecordService";

    private void requestSubjectList() {
        RequestParams params = CourseRequestType.SUBJECT_LIST_LOGIN;
        params.addParam("isRefresh", "1");
        new CourseRequest(params, new ResponseCallback() {

            @Override
            public void onResponse(ApiResponse response) {
                if (response != null && response.isSuccess()) {
                    Logger.info(tag, "更新已购课程成功");
                }
                // The flag is set whatever the outcome, so a failed request still lets the service
                // stop.
                subjectListDone = true;
                finishIfAllDone();
            }

        }).start();
    }

    /**
     * 全部加载完成后销毁服务
     */
    private void finishIfAllDone() {
        // Callbacks can arrive in any order; whichever sets the last flag triggers stopSelf.
        if (historyDone && subjectListDone && preloadDone && majorListDone) {
            stopSelf();
        }
    }

    private void registerPlayerListener() {
        // Both success and failure set preloadDone, so this step finishes on either result.
        PlayHistoryUploader.uploadHistoryIfOnline(new HistoryUploadRequest.ResultListener() {
            @Override
            public void onFailure() {
                preloadDone = true;
                finishIfAllDone();
            }

            @Override
            public void onSuccess() {
                preloadDone = true;
                finishIfAllDone();
            }
        });
    }

    private void requestMajorList() {
        // The request is issued from inside a BottomImageTask's onExecute rather than directly.
        new BottomImageTask() {
            @Override
            public void onExecute() {
                new MajorListRequest(
                        CourseRequestType.MAJOR_LIST, new ResponseCallback<Chapter>() {

                    @Override
                    public void onResponse(ApiResponse<Chapter> apiResponse) {
                        // A null response, null or empty data, or a null first element is logged
                        // as failure. Both paths mark the step done.
                        if (apiResponse != null && apiResponse.getData() != null
                                && !apiResponse.getData().isEmpty()
                                && apiResponse.getData().get(0) != null) {
                            Logger.info(tag, "获取majorList成功");
                        } else {
                            Logger.info(tag, "获取majorList失败");
                        }
                        majorListDone = true;
                        finishIfAllDone();
                    }

                }).start();
            }
        }.execute(getApplicationContext(), "1");
    }

    private void requestHistory() {
        RequestParams params = CourseRequestType.HISTORY_ONLINE;
        params.addParam("eduSubjectID", "");
        new HistoryRequest(params, new ResponseCallback<Object>() {

            @Override
            public void onResponse(ApiResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    Logger.info(tag, "更新历史记录成功");
                }
                historyDone = true;
                finishIfAllDone();
            }

        }).start();
    }

    public void uploadAnalytics() {
        // Nothing is submitted unless NetworkUtil.isUploadAllowed agrees.
        if (NetworkUtil.isUploadAllowed(this)) {
            String domain = ConfigManager.getInstance().getProperty("domain");
            SiteDomain siteDomain = null;
            if (StringUtil.isEmpty(domain)) {
                Logger.error("analysis", "域名为空，请设置域名");
            } else {
                // Domains are matched by exact string, for example "@med66.com" gives MED66; a
                // non-empty domain with no match leaves siteDomain null, and init and submit still
                // run.
                if (domain.equals("@chinaacc.com")) {
                    siteDomain = SiteDomain.CHINAACC;
                } else if (domain.equals("@chinalawedu.com")) {
                    siteDomain = SiteDomain.CHINALAWEDU;
                } else if (domain.equals("@chinatat.com")) {
                    siteDomain = SiteDomain.CHINATAT;
                } else if (domain.equals("@cnedu.cn")) {
                    siteDomain = SiteDomain.CNEDU;
                } else if (domain.equals("@for68.com")) {
                    siteDomain = SiteDomain.FOR68;
                } else if (domain.equals("@g12e.com")) {
                    siteDomain = SiteDomain.G12E;
                } else if (domain.equals("@jianshe99.com")) {
                    siteDomain = SiteDomain.JIANSHE99;
                } else if (domain.equals("@med66.com")) {
                    siteDomain = SiteDomain.MED66;
                } else if (domain.equals("@zikao365.com")) {
                    siteDomain = SiteDomain.ZIKAO;
                } else if (domain.equals("@itatedu.com")) {
                    siteDomain = SiteDomain.ITAT;
                }
                // Errors from init or submit are printed and do not touch the completion flags.
                try {
                    DownloadRecordUtil.init(this, siteDomain,
                            PlatformType.ANDROID_MOBILE);
                    DownloadRecordUtil.setEnabled(true);

                    Logger.info(tag, "开始提交大数据");
                    Logger.info(tag,"开始提交大大数据");
                    DownloadRecordUtil.submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant only to be started, so binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (NetworkUtil.isConnected(this)) {

            // The major list is fetched for guests too, so majorListDone is the one flag that
            // always depends on a request.
            requestMajorList();
            if (AppState.isLogin()) {

                requestSubjectList();
                requestHistory();
                registerPlayerListener();
            } else {
                // Setting these three flags leaves only majorListDone between a guest and
                // stopSelf.
                historyDone = true;
                subjectListDone = true;
                preloadDone = true;
            }

            // Runs in onCreate and is not tied to the flags, so stopSelf does not wait for it.
            uploadAnalytics();
        } else {
            Logger.info(tag, "未连接网络");
            // With no network the service stops at once and sends no request.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "销毁");
    }
}
