package com.telnofen.questionlibray.ask.util;

import com.obdera.accmobile.app.analytics.ZhugeTracker;

/**
 * 问答模块的行为统计
 */
public class AskTracker {

    public void track(String event) {
        ZhugeTracker.trackEvent("问答-" + event);
    }
}
