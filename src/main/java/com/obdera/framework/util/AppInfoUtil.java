package com.obdera.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import java.util.List;

/**
 * 应用包信息、服务状态与退出
 */
public class AppInfoUtil {

    public static PackageInfo getPackageInfo(Context context) {
        return DeviceUtil.getPackageInfo(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    /** 本应用中名为 className 的服务是否在运行 */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 关闭记录的界面和当前任务的界面，然后结束进程 */
    public static void exitApp(Context context) {
        ActivityHelper.finishAll();
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
