package com.obdera.accmobile.course.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.baseui.fragment.BaseFragment;

/**
 * A home-page column given as a page: shows the column's address ("columnUrl").
 */
public class ColumnFragment extends BaseFragment {

    private WebView webView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // the page has no bars, so the content frame is the root's only child
        ((ViewGroup) ((ViewGroup) view).getChildAt(0)).addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        String url = getArguments() == null ? null : getArguments().getString("columnUrl");
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
