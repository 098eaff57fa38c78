package com.obdera.accmobile.player.baseplayer.crypto;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.accmobile.player.baseplayer.recevier.CallStateListener;
import com.obdera.accmobile.player.baseplayer.recevier.HomeKeyBroadcastReceiver;
import com.obdera.accmobile.player.baseplayer.recevier.NetworkConnectChangedReceiver;
import com.obdera.accmobile.player.baseplayer.recevier.PlayerHeadPhonePlugReceiver;
import com.obdera.accmobile.player.listener.PlayerListener;

/**
 * 手机事件监听：Home键和屏幕开关、网络变化、耳机插拔、来电，都转给同一个监听器
 */
public class BrightnessHelper {
    private Context context;
    private HomeKeyBroadcastReceiver homeKeyReceiver;
    private NetworkConnectChangedReceiver networkReceiver;
    private PlayerHeadPhonePlugReceiver headsetReceiver;
    private CallStateListener callListener;
    private boolean registered;

    public BrightnessHelper(Context context, PlayerListener listener) {
        this.context = context;
        homeKeyReceiver = new HomeKeyBroadcastReceiver(listener);
        networkReceiver = new NetworkConnectChangedReceiver(listener);
        headsetReceiver = new PlayerHeadPhonePlugReceiver(listener);
        callListener = new CallStateListener(listener);
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(homeKeyReceiver, homeFilter);
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(networkReceiver, netFilter);
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        context.registerReceiver(headsetReceiver, headsetFilter);
        listenCalls(PhoneStateListener.LISTEN_CALL_STATE);
        registered = true;
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        context.unregisterReceiver(homeKeyReceiver);
        context.unregisterReceiver(networkReceiver);
        context.unregisterReceiver(headsetReceiver);
        listenCalls(PhoneStateListener.LISTEN_NONE);
        registered = false;
    }

    private void listenCalls(int events) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (tm != null) {
                tm.listen(callListener, events);
            }
        } catch (SecurityException e) {
            // 没有读取通话状态的权限时不监听来电
        }
    }
}
