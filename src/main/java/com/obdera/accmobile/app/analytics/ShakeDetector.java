/*
 * Detects shakes from accelerometer readings. The constructor registers for accelerometer events
 * at game rate. onSensorChanged accepts a sample at most every 70 ms, turns the change since the
 * last accepted sample into a speed, and calls the ShakeListener when that speed reaches 3000.
 * shakeListener is called without a null check, so set it before shaking can start;
 * unregisterSensor stops delivery.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector (Context context){
        this.context = context;

        registerSensor();
    }

    public void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer, nothing is registered and no shake is ever
        // reported.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setShakeListener(ShakeListener listener) {
        shakeListener = listener;
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private final static int SPEED_SHRESHOLD = 3000;
    private final static int UPTATE_INTERVAL_TIME = 70;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    private ShakeListener shakeListener;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // On the first event lastTime is 0, so the interval spans the whole epoch time and the
        // computed speed is near zero.
        long currentTime = System.currentTimeMillis();
        long timeIntervel = currentTime - lastTime;

        // Events closer than 70 ms to the last accepted one are dropped entirely, so lastX/Y/Z
        // keep the last accepted sample.
        if (timeIntervel >= UPTATE_INTERVAL_TIME) {
            lastTime = currentTime;
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Speed is the Euclidean change divided by the elapsed milliseconds, times 10000: a
            // change of 21 over 70 ms gives 21 / 70 * 10000 = 3000, just reaching the threshold.
            double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ) / timeIntervel) * 10000;

            if (speed >= SPEED_SHRESHOLD) {
                shakeListener.onShake();
            }
        }
    }
}
