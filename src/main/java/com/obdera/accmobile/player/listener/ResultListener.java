/*
 * Callback reporting a result string on success or a message on failure.
 */
package com.obdera.accmobile.player.listener;

public interface ResultListener {
	public void onSuccess(String result);
	public void onFailure(String msg);
}
