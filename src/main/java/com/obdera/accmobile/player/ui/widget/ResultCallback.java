/*
 * Receives a typed result, a text message, and a completion notice.
 */
package com.obdera.accmobile.player.ui.widget;

public interface ResultCallback<T> {

    void onResult(T t);

    void onMessage(String message);

    void onComplete();

}
