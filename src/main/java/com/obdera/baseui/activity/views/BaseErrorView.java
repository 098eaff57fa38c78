package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;

import com.obdera.baseui.activity.view.BaseView;

/**
 * The view shown when a screen fails to load: a message and a retry button. Subclasses set the
 * message and the retry listener; the other setters fall back on those.
 */
public abstract class BaseErrorView extends BaseView {

    public BaseErrorView(Context context) {
        super(context);
    }

    public abstract void setRetryListener(View.OnClickListener listener);

    public abstract void setErrorText(CharSequence text);

    public abstract void showNetworkError();

    public void setErrorText(int resId) {
        setErrorText(context.getText(resId));
    }

    public void setErrorTextRes(int resId) {
        setErrorText(resId);
    }

    public void setMessage(CharSequence text) {
        setErrorText(text);
    }

    public void setMessage(int resId) {
        setErrorText(resId);
    }

    /** Shows the view with the text. */
    public void showMessage(CharSequence text) {
        setErrorText(text);
        show();
    }

    public void setErrorVisible(boolean visible) {
        setVisible(visible);
    }

    /** Text of the retry button; no-op for views without one. */
    public void setRetryText(CharSequence text) {
    }

    /** Shows or hides the retry button; no-op for views without one. */
    public void setRetryVisible(boolean visible) {
    }

    public void showLoadError() {
        showNetworkError();
    }

    // Other names screens use for the same actions.

    public void setButtonText(CharSequence text) {
        setRetryText(text);
    }

    public void setButtonVisible(boolean visible) {
        setRetryVisible(visible);
    }

    public void showRetryButton(boolean visible) {
        setRetryVisible(visible);
    }

    public void hideRetry() {
        setRetryVisible(false);
    }

    public void showDefaultError() {
        showLoadError();
    }
}
