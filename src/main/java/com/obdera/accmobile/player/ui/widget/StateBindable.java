/*
 * An implementer can supply its player Bundle by overriding either registerBatteryReceiver or
 * getBottomArguments, because each default returns the other. getPlayerBundle reads through that
 * pair, and onPlayerEvent ignores events unless it is overridden.
 */
package com.obdera.accmobile.player.ui.widget;

import android.os.Bundle;

import com.obdera.baseui.event.UiEvent;

public interface StateBindable {

    /** 播放参数；实现者覆写它或 getBottomArguments 之一 */
    default Bundle registerBatteryReceiver() {
        return getBottomArguments();
    }

    default Bundle getBottomArguments() {
        return registerBatteryReceiver();
    }

    default void onPlayerEvent(UiEvent event) {
    }

    default Bundle getPlayerBundle() {
        return registerBatteryReceiver();
    }

}
