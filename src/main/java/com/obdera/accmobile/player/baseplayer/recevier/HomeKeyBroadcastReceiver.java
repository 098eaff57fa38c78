/*
 * Reacts to system broadcasts about the home key, the recent-apps key and screen power by calling
 * play, pause, complete or stop on a PlayerListener that may be null. It acts only on the intents
 * it is registered for.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.player.listener.PlayerListener;

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
	final String reasonKey = "reason";
	final String recentAppsValue = "recentapps";
	final String homeKeyValue = "homekey";
	private PlayerListener listener;

	public HomeKeyBroadcastReceiver(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The reason extra selects play for homekey and pause for recentapps; any other reason, or
		// a missing extra, does nothing.
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(reasonKey);
			if (reason != null) {
				if (reason.equals(homeKeyValue)) {
					// 短按Home键
					if (listener != null) {
						listener.onPlay();
					}
				} else if (reason.equals(recentAppsValue)) {
					// 长按Home键 或者 activity切换键
					if (listener != null) {
						listener.onPause();
					}
				}
			}
		}
		// Screen on maps to onComplete and screen off maps to onStop; user-present is matched but
		// triggers no action.
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			if (listener != null) {
				listener.onComplete();
			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (listener != null) {
				listener.onStop();
			}
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
		}
	}
}
