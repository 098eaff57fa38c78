/*
 * Holds a Context until the thread runs, then clears the field once the inherited run returns.
 */
package com.obdera.accmobile.player.sync;

import android.content.Context;

/**
 * 运行结束时释放持有的 Context 的线程
 */
public class ContextReleaseThread extends Thread {

    private Context context;

    public ContextReleaseThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        context = null;
    }

}
