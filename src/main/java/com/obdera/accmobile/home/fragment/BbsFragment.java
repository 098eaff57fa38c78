package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.baseui.fragment.BaseFragment;

/**
 * 学习交流：显示类目的论坛网页（参数 columnUrl）
 */
public class BbsFragment extends BaseFragment {

    private WebView webView;

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        setContentView(R.layout.home_fragment_list);
        findView(R.id.rv_home_list).setVisibility(View.GONE);
        TextView tipView = (TextView) findView(R.id.tv_home_list_tip);
        String url = getArguments() == null ? null : getArguments().getString("columnUrl");
        if (url == null || url.length() == 0) {
            tipView.setText("暂时没有内容");
            return;
        }
        tipView.setVisibility(View.GONE);
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((android.view.ViewGroup) tipView.getParent()).addView(webView);
        webView.loadUrl(WebUrlHelper.buildUrl(url));
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
