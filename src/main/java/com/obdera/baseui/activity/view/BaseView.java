package com.obdera.baseui.activity.view;

import android.content.Context;
import android.view.View;

/**
 * A part of a screen (title bar, loading or error view, tool bar...) whose view is built once by
 * createView, on first use.
 */
public abstract class BaseView {
    protected Context context;
    private View view;

    public BaseView(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    public void setBackgroundColor(int color) {
        if (getView() != null) {
            getView().setBackgroundColor(color);
        }
    }
}
