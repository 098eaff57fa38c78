package com.obdera.accmobile.player.ui.widget;

import android.os.Bundle;

import com.obdera.baseui.event.UiEvent;

/**
 * Implementers supply a Bundle from registerBatteryReceiver and receive player UI events.
 */
public interface StateBindable {

    Bundle registerBatteryReceiver();

    void onPlayerEvent(UiEvent event);

    default Bundle getPlayerBundle() {
        return registerBatteryReceiver();
    }

}
