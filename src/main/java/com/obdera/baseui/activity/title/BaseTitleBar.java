package com.obdera.baseui.activity.title;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.view.BaseView;

/**
 * A title bar: a left (back) button, a title and a right button. Subclasses build the view in
 * createView and assign the three fields there; a field a layout lacks stays null. The view is
 * built as the bar is made, so that subclasses may read their fields at once.
 */
public abstract class BaseTitleBar extends BaseView {
    protected Button leftButton;
    protected Button rightButton;
    protected TextView titleView;

    public BaseTitleBar(Context context) {
        super(context);
        getView();
    }

    public Button getLeftButton() {
        getView();
        return leftButton;
    }

    public Button getRightButton() {
        getView();
        return rightButton;
    }

    public TextView getTitleView() {
        getView();
        return titleView;
    }

    public void setTitle(String title) {
        if (getTitleView() != null) {
            titleView.setText(title);
        }
    }

    public void hideRightButton() {
        if (getRightButton() != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    // Other names screens use for the same three parts.

    public Button getBackButton() {
        return getLeftButton();
    }

    public Button getLeftView() {
        return getLeftButton();
    }

    public Button getBackView() {
        return getLeftButton();
    }

    public Button getRightView() {
        return getRightButton();
    }

    public Button getRightText() {
        return getRightButton();
    }

    public TextView getTitleText() {
        return getTitleView();
    }

    public TextView getTitleTextView() {
        return getTitleView();
    }

    public TextView getCenterView() {
        return getTitleView();
    }

    public TextView getTitle() {
        return getTitleView();
    }

    /** The title, where timed screens show their countdown. */
    public TextView getTimerView() {
        return getTitleView();
    }

    /** The view popups drop down from. */
    public View getAnchorView() {
        return getView();
    }
}
