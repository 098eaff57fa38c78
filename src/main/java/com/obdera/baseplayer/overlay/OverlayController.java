package com.obdera.baseplayer.overlay;

import android.view.View;

/**
 * Shows and hides the player's control panels (top, bottom and side). With a fixed orientation
 * the side panel, which only serves the full-screen landscape player, stays hidden.
 */
public class OverlayController {
    private View top;
    private View bottom;
    private View side;
    private boolean fixedOrientation;

    public void setFixedOrientation(boolean fixed) {
        fixedOrientation = fixed;
    }

    public void setPanels(View top, View bottom, View side) {
        this.top = top;
        this.bottom = bottom;
        this.side = side;
    }

    public void show() {
        setVisible(top, true);
        setVisible(bottom, true);
        setVisible(side, !fixedOrientation);
    }

    public void hide() {
        setVisible(top, false);
        setVisible(bottom, false);
        setVisible(side, false);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
