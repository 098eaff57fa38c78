package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.obdera.framework.BaseVolleyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application base: it keeps the site the build serves (domain), the open activities and the
 * request queue. onCreate runs initDomainSettings(), initBaseComponents(), createSdCardDirs() and
 * initPush() in that order.
 */
public abstract class BaseApplication extends BaseVolleyApplication {
    public static BaseApplication instance;
    /** The site suffix such as "@example.com"; set by initDomainSettings. */
    public static String domainSuffix = "";
    public static String channelCode = "";
    /** The site in use, the same as domainSuffix. */
    public static String domain = "";
    public static String siteDomain = "";

    private final ActivityStack activityStack = new ActivityStack();
    private final RequestManager requestManager = new RequestManager();

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestManager getRequestManager() {
        return instance.requestManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initDomainSettings();
        initBaseComponents();
        createSdCardDirs();
        initPush();
    }

    /** Sets domainSuffix and channelCode and loads the site's properties. */
    protected abstract void initDomainSettings();

    protected void initBaseComponents() {
        domain = domainSuffix;
        siteDomain = domainSuffix;
    }

    protected void createSdCardDirs() {
    }

    protected void initPush() {
    }

    public ActivityStack getActivityManager() {
        return activityStack;
    }

    /** Before the process ends: drops all requests and closes every open activity. */
    public void onAppExit() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        activityStack.finishAll();
    }

    public void addRequest(Request request, String tag) {
        addToRequestQueue(request, tag);
    }

    public void cancelPendingRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public void cancelRequests(Object tag) {
        cancelPendingRequests(tag);
    }

    /** The open activities that registered themselves, weakly held. */
    public static class ActivityStack {
        private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

        public void addActivity(Activity activity) {
            activities.add(new WeakReference<Activity>(activity));
        }

        void finishAll() {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    }

    /** Queues tagged requests. */
    public static class RequestManager {
        public void add(Request request, String tag) {
            instance.addToRequestQueue(request, tag);
        }
    }
}
