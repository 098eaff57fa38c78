/*
 * Accumulates study time per date in StudyTimeDao using a one-minute scheduled tick, and reports
 * thresholds through EventLogger. setDate stores the date and restarts the timer. The timer thread
 * posts message 1 to a main-looper handler, which reads the stored seconds, adds 60, and either
 * saves the total or logs an event. The singleton's date and scheduler are shared by every caller,
 * and shutdown stops further ticks.
 */
package com.obdera.accmobile.player.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.player.cache.StudyTimeDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PlayerTaskUtil {

	/**
	 * This is the StudyTimeDao key for every read and write; a null or empty value keeps the timer
	 * from starting.
	 */
	private String date;
	private Context context;
	private static PlayerTaskUtil instance;

	// 定时任务
	public ScheduledExecutorService scheduler;

	public static synchronized PlayerTaskUtil getInstance() {
		if (instance == null) {
			instance = new PlayerTaskUtil();
		}
		return instance;
	}

	/**
	 * Runs on the scheduler thread and only posts a message, so the DAO and EventLogger work
	 * happens on the main thread.
	 */
	private Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	protected Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick adds 60 seconds. Once the total reaches 1800 seconds (30 minutes), the
				// "kk_1" event is logged on every tick until the total reaches one hour.
				int studyTime = StudyTimeDao.getStudyTime(date) + 60;
				Logger.log("PlayerTaskUtil", studyTime + ">>>>>");
				if (studyTime < 1800) {
					// For example, stored 600 gives 660, which is saved with no event.
					StudyTimeDao.updateStudyTime(studyTime, date);
				} else if (studyTime < 1800 * 2) {
					new EventLogger<String>("kk_1", null);
					// For example, stored 1740 gives 1800, which logs kk_1 and saves 1800.
					StudyTimeDao.updateStudyTime(studyTime, date);
				} else if (studyTime >= 1800 * 2) {
					// 学时满1小时后调用接口，成功后清空数据
					new EventLogger<String>("kk_2", new ResponseCallback() {

						@Override
						public void onResult(ApiResponse response) {
							// The new total is not saved in this branch, so stored 3540 yields
							// 3600 on every tick and kk_2 is resent each minute until a success
							// response triggers clearStudyTime.
							if (response.isSuccess()) {
								Log.d("PlayerTaskUtil", "clear>>>>>");
								StudyTimeDao.clearStudyTime();
							}
						}
					});
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	private void startTimer() {
		// An empty date returns before shutdown, so a timer started earlier keeps ticking under
		// the old date.
		if (TextUtils.isEmpty(date)) {
			return;
		}
		int studyTime = StudyTimeDao.getStudyTime(date);
		StudyTimeDao.saveStudyTime(date, studyTime);
		// 初始化定时器
		shutdown();
		// The previous scheduler is shut down first so only one tick stream runs against the
		// shared date.
		scheduler = Executors.newScheduledThreadPool(1);
		// With an initial delay of 0, the first tick fires immediately, so each setDate call
		// credits 60 seconds at once.
		scheduler.scheduleWithFixedDelay(tickRunnable, 0, 1, TimeUnit.MINUTES);
	}

	/**
	 * Calling this again replaces the running timer with one for the new date.
	 */
	public void setDate(Context context, String date) {
		this.context = context;
		this.date = date;
		Log.d("PlayerTaskUtil", "setDate");
		startTimer();
	}

	public void shutdown() {
		if (scheduler != null) {
			Log.d("PlayerTaskUtil", "shutdown");
			// Ticks already posted to the handler are still processed, and the reference is kept,
			// so repeated calls only repeat the shutdown.
			scheduler.shutdown();
		}
	}
}
