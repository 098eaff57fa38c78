/*
 * Turns telephony call-state changes into tagged stop requests on the supplied PlayerListener; a
 * null listener makes every state a no-op.
 */
package com.obdera.accmobile.player.baseplayer.recevier;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.accmobile.player.listener.PlayerListener;

public class CallStateListener extends PhoneStateListener {

	private PlayerListener listener;

	public CallStateListener(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Idle and off-hook both send the "pulg_out" tag, ringing sends "pulg_in", and any other
		// state sends nothing.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (listener != null) {
				listener.onStopWithTag("pulg_out");
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (listener != null) {
				listener.onStopWithTag("pulg_in");
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (listener != null) {
				listener.onStopWithTag("pulg_out");
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
