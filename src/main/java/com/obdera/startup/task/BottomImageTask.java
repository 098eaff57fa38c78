package com.obdera.startup.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.log.Logger;

/**
 * 启动任务：在后台线程完成启动准备（StartupLoader）后执行onExecute，
 * 然后在主线程回调onFinish、onComplete。
 */
public class BottomImageTask {

    /** 后台线程执行 */
    public void onExecute() {
    }

    /** 主线程，onExecute之后 */
    public void onFinish() {
    }

    /** 主线程，onFinish之后 */
    public void onComplete() {
    }

    public void execute(Context context, String platformSource) {
        run(context, platformSource);
    }

    public void start(Context context, String platformSource) {
        run(context, platformSource);
    }

    public void request(Context context, String platformSource) {
        run(context, platformSource);
    }

    private void run(Context context, final String platformSource) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartupLoader.prepare(appContext, platformSource);
                try {
                    onExecute();
                } catch (RuntimeException e) {
                    Logger.error("BottomImageTask", "后台任务失败: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                        onComplete();
                    }
                });
            }
        }, "BottomImageTask").start();
    }
}
