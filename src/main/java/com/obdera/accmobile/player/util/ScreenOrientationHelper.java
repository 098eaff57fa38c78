/*
 * Drives an Activity's requested orientation from the accelerometer. RotationSensorListener turns
 * readings into a 0–359 angle and posts message 888 to orientationHandler, which requests a
 * landscape or portrait orientation according to the angle band. toggleOrientation flips the
 * orientation by hand, pauses that listener, and registers LandscapeSwitchListener, which resumes
 * rotation listening once the device angle matches the chosen orientation. The portrait flag is
 * shared by all three paths. start must run before toggleOrientation or the handler, since it
 * supplies the activity they use.
 */
package com.obdera.accmobile.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

/**
 * 屏幕方向的辅助类，切换屏幕方向并且保存状态
 */
public class ScreenOrientationHelper {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static ScreenOrientationHelper instance;
	private boolean forceLocked = false; // 如果设置为true，切换一下只能保持一种状态，不会再检查屏幕方向切换
	/**
	 * Holds the orientation last requested by this class, starting as portrait, rather than the
	 * device's physical pose.
	 */
	private boolean portrait = true;
	private SensorManager sensorManager;
	private Activity activity;
	private Sensor accelerometer;
	private RotationSensorListener rotationListener;
	/**
	 * A second accelerometer handle and listener let the manual-toggle watcher be registered and
	 * unregistered independently of the rotation listener.
	 */
	private Sensor landscapeSensor;
	private SensorManager landscapeSensorManager;
	private LandscapeSwitchListener landscapeListener;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the singleton.
	 */
	private Handler orientationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			boolean autoRotateOn = false;

			switch (msg.what) {

			// arg1 carries the angle from RotationSensorListener; -1 marks an untrusted reading
			// and matches no band.
			case 888:
				int orientation = msg.arg1;
				try {
					// If reading the system auto-rotate setting fails, autoRotateOn stays false,
					// which only blocks the two return-to-portrait bands.
					autoRotateOn = (Settings.System
							.getInt(activity.getContentResolver(),
									Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 屏幕方向的表盘值 0~45 45~135 135~225 225~315 315~0
				if (orientation > 45 && orientation < 135) { // 逆时针旋转
					// This acts only while not portrait: at 90 in landscape it switches to reverse
					// landscape, and in portrait it does nothing. Exact values 45, 135, 225 and
					// 315 fall in no band.
					if (!forceLocked && !portrait) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); // 横屏，逆时针旋转
						portrait = false;
					}

				} else if (orientation > 135 && orientation < 225) {
					// The upside-down band (135–225) is only logged.
					Log.e("orientation 2", orientation + ">>>>>>");

				} else if (orientation > 225 && orientation < 315) {
					Log.e("orientation 3", orientation + ">>>>>>");
					if (!forceLocked && !portrait) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏，顺时针旋转
						portrait = false;
					}

				} else if (orientation > 315 && orientation < 340 && autoRotateOn) {
					Log.e("orientation", orientation + ">>>>>>");
					// The 315–340 and 0–45 bands return to portrait only when auto-rotate is on
					// and the screen is currently landscape; 340–359 and 0 do nothing.
					if (!forceLocked && !portrait) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						portrait = true;

					}

				} else if (orientation > 0 && orientation < 45 && autoRotateOn) {
					if (!forceLocked && !portrait) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏，顺时针旋转垂直翻转过来
						portrait = true;
					}
				}

				break;

			default:
				break;
			}
		}

	};

	/**
	 * The context is used only on the first call; later calls ignore it.
	 */
	public static ScreenOrientationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ScreenOrientationHelper.class) {
				if (instance == null) {
					instance = new ScreenOrientationHelper(context);
				}
			}
		}
		return instance;
	}

	private ScreenOrientationHelper(Context context) {
		super();
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		rotationListener = new RotationSensorListener(orientationHandler);
		landscapeSensorManager = (SensorManager) context .getSystemService(Context.SENSOR_SERVICE);
		landscapeSensor = landscapeSensorManager .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		landscapeListener = new LandscapeSwitchListener();
	}

	/**
	 * 停止监听重力感应
	 */
	public void stop() {
		// Both listeners are removed, but the activity reference is kept.
		sensorManager.unregisterListener(rotationListener);
		landscapeSensorManager.unregisterListener(landscapeListener);
	}

	/**
	 * 开启重力感应旋转屏幕
	 * 
	 * @param activity
	 */
	public void start(Activity activity) {
		this.activity = activity;
		// Each call replaces the stored activity that the handler and toggle act on.
		sensorManager.registerListener(rotationListener, accelerometer,SensorManager.SENSOR_DELAY_UI);
	}

	/** 停止随重力感应转屏 */
	public void disable() {
		// Identical to stop, removing both listeners.
		stop();
	}

	public void toggleOrientation() {
		// Rotation listening is paused so sensor ticks do not immediately undo the manual choice.
		sensorManager.unregisterListener(rotationListener);
		landscapeSensorManager.registerListener(landscapeListener, landscapeSensor, SensorManager.SENSOR_DELAY_UI);

		// The flip ignores the sensor: portrait becomes fixed LANDSCAPE, and any landscape becomes
		// PORTRAIT.
		if (portrait) {

			portrait = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {

			portrait = true;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public class RotationSensorListener implements SensorEventListener {
		private Handler handler;

		public RotationSensorListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = -1;
			// The trust check passes when planar gravity is at least half of the z component,
			// which means the device is tilted at least about 26.6° from flat.
			float X = -values[0];
			float Y = -values[1];
			float Z = -values[2];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the
			// z value
			if (magnitude * 4 >= Z * Z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
				// Upright portrait gives values (0, 9.8, 0), so atan2(9.8, 0) is 90° and the
				// orientation is 0. Values (9.8, 0, 0) give atan2(0, -9.8) = 180°, so 90 − 180 =
				// −90, normalised to 270.
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

			if (handler != null) {
				// 888 is the what value the handler switches on.
				Message msg = handler.obtainMessage(888, orientation, 0);
				msg.sendToTarget();
			}

		}

	}

	/* 手动切换后，设备方向与当前屏幕方向一致时恢复方向监听。 */
	public class LandscapeSwitchListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = -1;
			float X = -values[0];
			float Y = -values[1];
			float Z = -values[2];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the
			// z value
			if (magnitude * 4 >= Z * Z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			// Only the 225–315 band counts as matching landscape here; 45–135 never hands control
			// back.
			if (orientation > 225 && orientation < 315) {
				if (!portrait) {

					// The rotation listener is re-registered first, then this watcher removes
					// itself, so automatic rotation resumes.
					sensorManager.registerListener(rotationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
					landscapeSensorManager.unregisterListener(landscapeListener);

				}
			} else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
				if (portrait) {
					sensorManager.registerListener(rotationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
					landscapeSensorManager.unregisterListener(landscapeListener);
				}
			}
		}
	}

	/**
	 * This reports the last orientation requested by this class, not the sensor's reading.
	 */
	public boolean isPortrait() {
		return portrait;
	}

}
