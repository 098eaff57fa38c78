package com.obdera.accmobile.message.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.message.event.UnreadEvent;
import com.obdera.accmobile.message.ui.follow.MessageListFragment;

import org.simple.eventbus.EventBus;

/**
 * 未读数、IM状态提示和IM下线广播
 */
public class UnreadCountUtil {

    public static final String ACTION_KICK = "android.intent.action.BRAOADCAST_ACTION_KICK";

    /** IM登录过程的提示只在可调试的包里显示 */
    public static void showToast(Context context, String text, int duration) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /** IM被踢或票据过期：通知KickReceiver结束IM会话 */
    public static void sendKickBroadcast() {
        Intent intent = new Intent(ACTION_KICK);
        intent.putExtra("WatchDog_message", "IM_LOGOUT");
        ModelApplication.getAppContext().sendBroadcast(intent);
    }

    /** 按未读推送消息数更新底部消息tab的红点 */
    public static void sendUnreadBroadcast() {
        boolean unread = MessageListFragment.getUnreadPushCount() > 0;
        EventBus.getDefault().post(new UnreadEvent(unread), "tag_hvae_unread_main_tab");
    }

    /** 列表点击位置减去头部行数，得到适配器中的下标 */
    public static int adjustPosition(ListView listView, int position) {
        return position - listView.getHeaderViewsCount();
    }
}
