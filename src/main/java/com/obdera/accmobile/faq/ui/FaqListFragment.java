package com.obdera.accmobile.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.answer.FaqRequestHelper;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.utils.JsonParser;
import com.obdera.web.widget.X5WebView;

/**
 * 答疑列表网页：相关答疑（MODE_ABOUT）或我的答疑（MODE_MY）；type 0全部 1我的。
 * 点击网页中的答疑打开答疑详情
 */
public class FaqListFragment extends Fragment {

    public static final int MODE_ABOUT = 0;
    public static final int MODE_MY = 1;

    public FaqListFragment() {
    }

    public FaqListFragment(String searchId, int type, int mode) {
        Bundle args = new Bundle();
        args.putString("searchId", searchId);
        args.putInt("type", type);
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FaqRequestType requestType = requestType();
        requestType.addParam("serachID", searchId());
        requestType.addParam("type", String.valueOf(listType()));
        X5WebView webView = new X5WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "JavaScriptInterface");
        webView.loadUrl(WebUrlHelper.toWebUrl(FaqRequestHelper.getInstance().getUrl(requestType)));
        return webView;
    }

    private Bundle args() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    protected FaqRequestType requestType() {
        return args().getInt("mode") == MODE_MY ? FaqRequestType.FAQ_MY_URL : FaqRequestType.FAQ_ABOUT_URL;
    }

    protected String searchId() {
        return args().getString("searchId", "");
    }

    protected int listType() {
        return args().getInt("type");
    }

    /** 打开点击的答疑的详情 */
    protected void onFaqClick(FaqQuestionDetailsResponse faq) {
        Intent intent = new Intent(getActivity(), FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", faq.getBoardID());
        intent.putExtra("boardName", faq.getBoardName());
        intent.putExtra("categoryID", faq.getCategoryID());
        intent.putExtra("majorID", faq.getMajorID());
        intent.putExtra("title", faq.getTitle());
        intent.putExtra("questionID", faq.getQuestionID());
        intent.putExtra("source", faq.getSource());
        intent.putExtra("questionFlag", faq.getQuestionFlag());
        intent.putExtra("topicID", faq.getTopicID());
        intent.putExtra("faqID", faq.getFaqID());
        startActivity(intent);
    }

    private class Bridge {
        @JavascriptInterface
        public void jumpDYDetailClass(String json) {
            if (!TextUtils.isEmpty(json) && getActivity() != null) {
                onFaqClick(JsonParser.parse(json, FaqQuestionDetailsResponse.class));
            }
        }
    }
}
