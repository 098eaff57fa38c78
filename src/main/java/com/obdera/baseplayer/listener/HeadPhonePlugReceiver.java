package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives {@link Intent#ACTION_HEADSET_PLUG} and tells the listener the headset's new state.
 */
public class HeadPhonePlugReceiver extends BroadcastReceiver {
    private HeadsetStateListener listener;

    public void setListener(HeadsetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onPlugged();
        } else {
            listener.onUnplugged();
        }
    }
}
