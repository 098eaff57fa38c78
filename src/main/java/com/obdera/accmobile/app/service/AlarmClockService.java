/*
 * Schedules a wake-up alarm for each cached live-broadcast entry. Each start command reads the
 * list from AlarmClockCache and normalises each start time with DateUtil.formatDate.
 * DateUtil.splitDate then breaks the time into year, month, day, hour and minute fields. Each
 * alarm fires a broadcast to AlarmReceiver that carries the entry. lastScheduled lives as long as
 * the service instance, and onDestroy starts the service again, which gives a fresh instance with
 * lastScheduled null.
 */
package com.obdera.accmobile.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obdera.accmobile.course.cache.AlarmClockCache;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.report.sdk.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmClockService extends Service {

    /**
     * Set in onCreate and used by scheduleAlarms for every registration.
     */
    private AlarmManager alarmManager;// 声明AlarmManager

    private WebCastBean lastScheduled;//最后要预约的提醒类

    /**
     * Overwritten for each entry, so after a run it holds only the last alarm's PendingIntent.
     */
    PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        alarmManager = (AlarmManager) this.getApplicationContext()
                .getSystemService(this.ALARM_SERVICE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command schedules the whole list again; for a matching intent,
        // FLAG_UPDATE_CURRENT and the same request code replace the earlier alarm rather than add
        // a second one.
        scheduleAlarms();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 设置警告时间，需要的数据{@link WebCastBean}
     */
    private void scheduleAlarms() {
        ArrayList<WebCastBean> alarmClockList = AlarmClockCache.getAlarmClocks();
        // A null or empty cache schedules nothing.
        if(alarmClockList != null && alarmClockList.size() > 0){
            for(int i = 0;i < alarmClockList.size();i++){
                WebCastBean webCastBean = alarmClockList.get(i);
                if(webCastBean != null){
                    String str = webCastBean.getStartTime();
                    if(StringUtil.isNotEmpty(str)){
                        str = DateUtil.formatDate(str);
                        if(StringUtil.isNotEmpty(str)){
                            String[] alarmClockPause = DateUtil.splitDate(str);
                            if(alarmClockPause != null && alarmClockPause.length > 0){
                                // lastScheduled outlives a single run. If the current entry has
                                // the same id as the last one scheduled, that entry is skipped
                                // and later entries are still scheduled.
                                if(lastScheduled == null){
                                    lastScheduled = webCastBean;
                                }else{
                                    // Only the entry scheduled just before is compared, so an id
                                    // that appears again after a different entry is scheduled
                                    // again.
                                    if(lastScheduled.getId() == webCastBean.getId()){
                                        continue; // 已经提醒
                                    }
                                    lastScheduled = webCastBean;
                                }
                                Intent intent = new Intent(this, AlarmReceiver.class);
                                // The key "webcasetbean" must match the key AlarmReceiver reads.
                                intent.putExtra("webcasetbean", webCastBean);
                                int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // API 23 and above accept FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT
                                    // still refreshes the extras of a matching PendingIntent.
                                    piFlags |= PendingIntent.FLAG_IMMUTABLE;
                                }
                                // The request code is the list position, so entries at different
                                // positions get separate alarms.
                                pendingIntent = PendingIntent.getBroadcast(
                                        this.getApplicationContext(), i, intent, piFlags);
                                                /* Setting up the alarm schedule */
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.YEAR, Integer.valueOf(alarmClockPause[0]));
                                // Calendar.MONTH counts from 0, so a second field of 3 sets April.
                                calendar.set(Calendar.MONTH, Integer.valueOf(alarmClockPause[1]));
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(alarmClockPause[2]));
                                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(alarmClockPause[3]));
                                // The alarm is set one minute after the start minute, and the
                                // lenient Calendar rolls over: hour 19 with minute 59 becomes
                                // MINUTE 60, which is 20:00.
                                calendar.set(Calendar.MINUTE, Integer.valueOf(alarmClockPause[4]) + 1);
                                // Adding zero seconds keeps the seconds of the current time; only
                                // the milliseconds are cleared on the next line.
                                calendar.add(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    // From API 19, set() may deliver late, so a window of length 0
                                    // asks for delivery at the exact time.
                                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), 0, pendingIntent);
                                } else {
                                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starting itself from onDestroy brings the service back, and the new instance's
        // onStartCommand schedules the cache again.
        startService(new Intent(this.getApplicationContext(), AlarmClockService.class));
    }
}
