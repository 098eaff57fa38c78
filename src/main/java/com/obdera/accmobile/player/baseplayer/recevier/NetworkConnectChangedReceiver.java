/*
 * Sorts each connectivity broadcast into wifi, cellular or no network and reports it to the
 * PlayerListener as a play tag: "detect_wifi", "detect_4g" or "undetect". The wifiPending flag is
 * set when wifi is enabled but not yet connected, and a handler message clears it five seconds
 * later. While it is set, a broadcast that carries no wifi state does not report "detect_4g".
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.player.baseplayer.crypto.NetworkUtil;
import com.obdera.accmobile.player.listener.PlayerListener;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	private PlayerListener listener;
	Context context;

	public NetworkConnectChangedReceiver(PlayerListener listener) {
		this.listener = listener;
	}

	private boolean wifiPending = false;
	/**
	 * Message 0 is posted by onReceive with a 5000 ms delay and ends the pending window. The
	 * no-argument Handler binds to the Looper of the thread that builds the receiver.
	 */
	Handler delayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				wifiPending = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (NetworkUtil.isNetworkAvailable(context)) {
			// 5 表示广播中没有WiFi状态
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 5);
			// "detect_wifi" is sent whenever the wifi state is enabled, even when wifi is not
			// connected. The branch below may then also start the pending window.
			if (listener != null && wifiState == WifiManager.WIFI_STATE_ENABLED) {
				listener.onPlayWithTag("detect_wifi");
			}
			if (!NetworkUtil.isWifiConnected(context)) {
				if (listener != null) {
					if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
						wifiPending = true;
						delayHandler.sendEmptyMessageDelayed(0, 5000);
					} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
						listener.onPlayWithTag("detect_4g");
					} else if (wifiState == 5) {
						if (wifiPending) {
							if (NetworkUtil.isWifiConnected(context)) {
								wifiPending = false;
							}
						} else {
							if (NetworkUtil.isWifiConnected(context)) {
								wifiPending = false;
							} else {
								if (listener != null) {
									listener.onPlayWithTag("detect_4g");
								}
							}
						}
					}
				}
			}
		} else {
			// No usable network at all reports "undetect", whatever the wifi state extra says.
			if (listener != null) {
				listener.onPlayWithTag("undetect");
			}
		}
	}

}
