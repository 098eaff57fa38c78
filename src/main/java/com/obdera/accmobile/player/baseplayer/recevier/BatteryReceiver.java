package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

/**
 * 电量变化时按电量百分比（0-100）设置电池图标的 level
 */
public class BatteryReceiver extends BroadcastReceiver {
    private ImageView batteryView;

    public BatteryReceiver(ImageView batteryView) {
        this.batteryView = batteryView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) || batteryView == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            batteryView.setImageLevel(level * 100 / scale);
        }
    }
}
