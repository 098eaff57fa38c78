/*
 * Keeps the screen on through one static PowerManager wake lock shared by every instance;
 * acquireWakeLock replaces any lock held and releaseWakeLock drops it.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.obdera.framework.log.Logger;

/**
 * 播放视频时保持屏幕常亮
 */
public class ScreenWakeLock {
	// wakeLock定义
	protected static PowerManager.WakeLock wakeLock = null;
	//用来获取电源管理服务
	private Activity activity;
	//单例模式
	private static ScreenWakeLock instance;


	public ScreenWakeLock(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The first activity passed is kept; later arguments are ignored while the instance exists.
	 */
	public static ScreenWakeLock getInstance(Activity activity){
		if(instance == null){
			instance = new ScreenWakeLock(activity);
		}
		return instance;
	}

	public void acquireWakeLock() {
		Logger.info("","屏幕唤醒打开");
		//如果已持有屏幕唤醒锁则先释放
		if (wakeLock != null) {
			wakeLock.release();
		}
		//PowerManager用于控制屏幕的唤醒和CPU的关闭
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		//创建保持屏幕常亮的唤醒锁
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, activity.getLocalClassName());
		// Acquired without a timeout, it holds until releaseWakeLock or the next acquireWakeLock
		// releases it.
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		Logger.info("","屏幕唤醒关闭");
		if (wakeLock != null) {
			wakeLock.release();
			// Clearing the field makes a second release call a no-op.
			wakeLock = null;
		}
	}
}
