package com.obdera.framework.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的界面（弱引用），退出应用时一并关闭
 */
public class ActivityHelper {
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static synchronized void attach(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public static void init(Activity activity) {
        attach(activity);
    }

    public static synchronized void finishAll() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            it.remove();
        }
    }
}
