package com.obdera.baseplayer.controller;

import android.view.View;

/**
 * The panel controller under the name the older player screen uses, set up with setViews.
 */
public class OverlayController extends com.obdera.baseplayer.overlay.OverlayController {

    public void setViews(View top, View bottom, View side) {
        setPanels(top, bottom, side);
    }
}
