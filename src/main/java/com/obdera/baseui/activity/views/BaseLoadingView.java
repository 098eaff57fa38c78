package com.obdera.baseui.activity.views;

import android.content.Context;
import android.widget.TextView;

import com.obdera.baseui.activity.view.BaseView;

/**
 * The view shown while a screen loads. createView assigns the label to loadingText or
 * loadingTextView.
 */
public abstract class BaseLoadingView extends BaseView {
    protected TextView loadingText;
    protected TextView loadingTextView;

    public BaseLoadingView(Context context) {
        super(context);
    }

    public void setLoadingText(CharSequence text) {
        getView();
        TextView label = loadingText != null ? loadingText : loadingTextView;
        if (label != null) {
            label.setText(text);
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    /** Shows the text in place of loading, still covering the content. */
    public void showMessage(CharSequence text) {
        setLoadingText(text);
        show();
    }

    /** The content shows when this view is hidden, and the other way round. */
    public void setContentVisible(boolean visible) {
        setVisible(!visible);
    }
}
