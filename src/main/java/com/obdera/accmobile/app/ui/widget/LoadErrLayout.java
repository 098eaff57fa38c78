package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Shown in place of a list that could not load or has nothing to show: a picture, a message and a
 * retry button. The error state shows the error picture and the retry button; the empty state
 * shows the empty picture without it.
 */
public class LoadErrLayout extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    private Button retryButton;

    public LoadErrLayout(Context context) {
        this(context, null);
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.app_load_err_layout, this);
        iconView = (ImageView) findViewById(R.id.iv_load_err_icon);
        textView = (TextView) findViewById(R.id.tv_load_err_text);
        retryButton = (Button) findViewById(R.id.btn_load_err_retry);
        showError(true);
    }

    public void setErrText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * true: failed load, error picture and retry button. false: nothing to show, empty picture.
     */
    public void showError(boolean isError) {
        iconView.setImageResource(isError ? R.drawable.app_load_error : R.drawable.app_load_empty);
        setRetryVisible(isError);
    }

    public void setText(CharSequence text) {
        setErrText(text);
    }

    public void setErrorState(boolean isError) {
        showError(isError);
    }

    /** true: the error state is shown; false: it goes away (the results are shown instead). */
    public void setErrorShown(boolean shown) {
        setStateShown(shown, true);
    }

    public void setErrVisible(boolean shown) {
        setErrorShown(shown);
    }

    /** true: the empty state is shown; false: it goes away. */
    public void setEmptyShown(boolean shown) {
        setStateShown(shown, false);
    }

    private void setStateShown(boolean shown, boolean isError) {
        if (shown) {
            showError(isError);
            show();
        } else {
            hide();
        }
    }

    public void setRetryVisible(boolean visible) {
        retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showRetryButton(boolean visible) {
        setRetryVisible(visible);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    /**
     * The action button is the retry button under another label, e.g. "go and follow an exam".
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
        setRetryVisible(true);
    }

    public void setActionText(CharSequence text) {
        retryButton.setText(text);
        setRetryVisible(true);
    }

    public void setRetryEnabled(boolean enabled) {
        retryButton.setEnabled(enabled);
    }

    public void showRetry(boolean visible) {
        setRetryVisible(visible);
    }

    public void setErrorText(CharSequence text) {
        setErrText(text);
    }

    public void setErrorText(int resId) {
        textView.setText(resId);
    }

    public void setMessage(CharSequence text) {
        setErrText(text);
    }

    public void setMessage(int resId) {
        textView.setText(resId);
    }

    public void showMessage(CharSequence text) {
        setErrText(text);
        show();
    }

    public void setEmptyText(CharSequence text) {
        setErrText(text);
    }

    public void setEmptyText(int resId) {
        textView.setText(resId);
    }

    public void setTipText(CharSequence text) {
        setErrText(text);
    }

    public void setTipText(int resId) {
        textView.setText(resId);
    }

    public void showButton(boolean visible) {
        setRetryVisible(visible);
    }

    /** Error picture, retry button and the no-network message. */
    public void showNetError() {
        showError(true);
        textView.setText(R.string.app_no_network);
    }

    /** A list taken from the cache may be stale, so it offers a retry even when empty. */
    public void setFromCache(boolean fromCache) {
        if (fromCache) {
            setRetryVisible(true);
        }
    }

    public void showEmpty() {
        showNoData();
    }

    /** Empty picture, no retry. */
    public void showNoDataImage() {
        showError(false);
    }

    public void showEmptyImage() {
        showNoDataImage();
    }

    /** Error picture with retry, for a missing network. */
    public void showNoNetImage() {
        showError(true);
    }

    public void showNoData() {
        showNoDataImage();
        show();
    }

    public void showNoNetwork() {
        showNoNetImage();
        show();
    }

    public void setNoData(boolean noData) {
        showError(!noData);
        show();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showView() {
        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The content is shown again: this layout goes away. */
    public void showContent() {
        hide();
    }
}
