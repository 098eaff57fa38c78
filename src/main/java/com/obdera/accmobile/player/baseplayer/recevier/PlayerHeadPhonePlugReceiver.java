/*
 * Turns headset plug broadcasts and headset-hook media-button broadcasts into tagged pause
 * requests on a PlayerListener that may be null.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.accmobile.player.listener.PlayerListener;

public class PlayerHeadPhonePlugReceiver extends BroadcastReceiver {
	private PlayerListener listener;

	public PlayerHeadPhonePlugReceiver(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A state extra of 0 sends "pulg_out", 1 sends "pulg_in", and other values send nothing.
		// Without a state extra, only a key event with KEYCODE_HEADSETHOOK sends
		// "keycode_headsethook"; other key codes are ignored.
		if (intent.hasExtra("state")) {
			int headSetState = intent.getIntExtra("state", 0);
			if (headSetState == 0) {

				if (listener != null) {
					listener.onPauseWithTag("pulg_out");
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				if (listener != null) {
					listener.onPauseWithTag("pulg_in");
				}
			}
		} else if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
			KeyEvent key_event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (KeyEvent.KEYCODE_HEADSETHOOK == key_event.getKeyCode()) {
				if (listener != null) {
					listener.onPauseWithTag("keycode_headsethook");
				}
			}
		}
	}
}
