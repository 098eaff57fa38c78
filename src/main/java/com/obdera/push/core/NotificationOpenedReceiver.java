package com.obdera.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.msgcenter.model.PushMessage;
import com.obdera.msgcenter.router.MessageRouter;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 用户点开推送通知时推送SDK发来的广播：用通知的标题、内容和附加字段做成一条推送消息，按其类别交给登记的路由打开：
 * 网页消息(command_action_web)打开网页，CAU_MSB 打开面授页，带 msgID 的通知打开通知详情（类型 console_push 为面授页），
 * 其余带 typeName 的是问答通知，打开对应的问答页面，都没有的打开消息详情
 */
public class NotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageRouter router = PushRegistry.getRouter();
        if (router == null) {
            return;
        }
        JSONObject extra;
        try {
            String json = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            extra = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            extra = new JSONObject();
        }
        // 附加字段与消息列表的字段同名
        PushMessage message = new PushMessage();
        message.setTitle(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        message.setContent(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
        message.setPushId(extra.optString("pushID"));
        message.setMsgId(extra.optString("msgID"));
        message.setUrl(extra.optString("url"));
        message.setAction(extra.optString("action"));
        message.setTypeName(extra.optString("typeName"));
        message.setQuestionId(extra.optString("questionID"));

        if ("command_action_web".equals(message.getAction())) {
            router.openH5Page(context, message);
        } else if ("CAU_MSB".equals(message.getAction())) {
            router.openSchoolPage(context);
        } else if (!TextUtils.isEmpty(message.getMsgId())) {
            router.openMsgDetail(context, message);
        } else if (!TextUtils.isEmpty(message.getTypeName())) {
            router.openQuestionNotice(context, message);
        } else {
            router.openMessageDetail(context, message);
        }
    }
}
