package com.obdera.msgcenter.router;

import android.content.Context;

import com.obdera.msgcenter.model.PushMessage;

/**
 * 点击推送消息后打开的界面，由应用实现
 */
public interface MessageRouter {

    void openSchoolPage(Context context);

    void openH5Page(Context context, PushMessage message);

    void openMessageDetail(Context context, PushMessage message);

    void openScheduleList(Context context, PushMessage message);

    void openMakeUpLesson(Context context, PushMessage message);

    void openMsgDetail(Context context, PushMessage message);

    void openQuestionNotice(Context context, PushMessage message);
}
