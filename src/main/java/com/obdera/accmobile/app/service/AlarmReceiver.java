/*
 * Receives the alarm broadcast scheduled by AlarmClockService, reads the WebCastBean it carries
 * and opens AlarmclockActivity with that entry.
 */
package com.obdera.accmobile.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.home.activities.AlarmclockActivity;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.framework.log.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive and read by startAlarmActivity right after.
     */
    private WebCastBean webcastBean=null;
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("BootCompleteReceiver", "onReceive");
        if(intent != null){
            webcastBean = (WebCastBean) intent.getSerializableExtra("webcasetbean");
            startAlarmActivity(context);
        }
    }

    private void startAlarmActivity(Context context){
        // A broadcast without the extra starts nothing.
        if(webcastBean != null){
            Intent intent = new Intent(context, AlarmclockActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("webcasetbean", webcastBean);
            context.startActivity(intent);
        }
    }
}
