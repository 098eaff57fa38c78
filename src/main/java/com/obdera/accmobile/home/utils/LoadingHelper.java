package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;

/**
 * 首页模块的加载视图和错误视图（带重试按钮），由模块自己加到布局里；两者开始时都隐藏。
 */
public class LoadingHelper {

    private final BaseLoadingView loadingView;
    private final ErrorView errorView;

    public LoadingHelper(Context context) {
        final LoadingLayout loading = new LoadingLayout(context);
        loadingView = new BaseLoadingView(context) {
            @Override
            public View createView() {
                return loading;
            }
        };
        errorView = new ErrorView(context);
        loadingView.hide();
        errorView.hide();
    }

    /** 错误视图，可去掉图片 */
    public static class ErrorView extends BaseErrorView {

        private final LoadErrLayout layout;

        ErrorView(Context context) {
            super(context);
            layout = new LoadErrLayout(context);
        }

        @Override
        public View createView() {
            return layout;
        }

        @Override
        public void setRetryListener(View.OnClickListener listener) {
            layout.setRetryListener(listener);
        }

        @Override
        public void setErrorText(CharSequence text) {
            layout.setErrText(text);
        }

        @Override
        public void setRetryVisible(boolean visible) {
            layout.setRetryVisible(visible);
        }

        @Override
        public void showNetworkError() {
            layout.showNoNetImage();
        }

        public void setErrorImage(Drawable drawable) {
            ImageView icon = (ImageView) layout.findViewById(R.id.iv_load_err_icon);
            icon.setImageDrawable(drawable);
            icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }
    }

    public BaseLoadingView getLoadingView() {
        return loadingView;
    }

    public BaseLoadingView getLoadingLayout() {
        return loadingView;
    }

    public BaseLoadingView getLoadingWidget() {
        return loadingView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    public ErrorView getErrorLayout() {
        return errorView;
    }

    public ErrorView getErrorWidget() {
        return errorView;
    }

    public void showLoading() {
        errorView.hide();
        loadingView.show();
    }

    public void hideLoading() {
        loadingView.hide();
    }

    /** 隐藏加载视图，显示错误信息和重试按钮 */
    public void showError(String message) {
        loadingView.hide();
        errorView.setErrorText(message == null ? "" : message);
        errorView.show();
    }

    public void showErrorTip(String message) {
        showError(message);
    }

    public void showErrorView() {
        loadingView.hide();
        errorView.show();
    }

    public void hideError() {
        errorView.hide();
    }

    public void hideErrorView() {
        hideError();
    }

    public void setRetryListener(View.OnClickListener listener) {
        errorView.setRetryListener(listener);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }
}
