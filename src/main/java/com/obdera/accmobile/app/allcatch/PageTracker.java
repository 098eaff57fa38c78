package com.obdera.accmobile.app.allcatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obdera.accmobile.app.allcatch.db.AllCatchDao;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.framework.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面改变监控
 */
public class PageTracker implements Application.ActivityLifecycleCallbacks {
    private String pageName;
    private long resumeTime;
    private static PageTracker instance;
    /**
     * Two worker threads, so the database insert does not run on the main thread during lifecycle
     * callbacks.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private String logTag = getClass().getSimpleName() + "注入信息";
    public static Activity currentActivity;

    /**
     * Created on first call and then reused.
     */
    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // ViewClickTracker falls back to this activity when a clicked view's context is not an
        // Activity.
        currentActivity = activity;
        // The resume time and page name set here are read by the record built when the activity
        // pauses.
        resumeTime = System.currentTimeMillis();
        pageName = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Page stay time is pause time minus resume time. For example, resumed at 1000 and paused
        // at 4500 gives 3500 ms.
        final String pausedPageName = pageName;
        final long pausedResumeTime = resumeTime;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long nowTime = System.currentTimeMillis();
                    AllCatchData data = new AllCatchData();
                    data.setDateType("1");
                    data.setPageName(pausedPageName);
                    data.setAppearTime(String.valueOf(pausedResumeTime));
                    data.setDisAppearTime(String.valueOf(nowTime));
                    data.setPageRestTime(String.valueOf(nowTime - pausedResumeTime));
                    data.setUpDataTime(String.valueOf(nowTime));
                    AllCatchDao.insert(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
