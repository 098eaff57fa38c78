/*
 * Fills a video's summary tab in one of two ways chosen by the "from" argument. With MODE_NORMAL
 * it loads the "webUrl" argument into an X5 web view with its own loading and error overlays. Any
 * other value builds a list whose headers show the brief text and content summary and whose rows
 * are recommended courses fetched through a DataRequest. onViewReady reads the arguments first,
 * then initViews binds the shared views and loadContent picks the mode, so the arguments must be
 * read before loadContent runs. Tapping a recommended course opens an H5 page for site value "1"
 * or the player for "2".
 */
package com.obdera.accmobile.player.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.HomeFreeCourseAdapter;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.player.adapter.FreeCourseAdapter;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.web.widget.X5WebView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 视频简介界面
 */

public class VideoSummaryFragment<S> extends BaseFragment {
    private X5WebView webView;
    private LoadingLayout loadingLayout;
    private LoadErrLayout errLayout;
    /**
     * Compared with MediaPlayerActivity.MODE_NORMAL; getInt returns 0 when "from" is missing.
     */
    private int sourceType;
    private LRecyclerView summaryList;
    /**
     * A page address in web mode; in list mode the same string is shown as the brief text.
     */
    private String webUrl;
    private RelativeLayout webContainer;
    /**
     * Created once per fragment instance and reused; its params are updated on each
     * initRecommendList call.
     */
    private DataRequest<S> recommendRequest;
    private LRecyclerViewAdapter wrapperAdapter;
    private FreeCourseAdapter recommendAdapter;
    /**
     * Set from each successful response; item clicks index into it.
     */
    private List<CourseTeacher> recommendList;
    private View headerView, titleView;
    private TextView titleText, briefText, moreText;
    /**
     * briefText2 comes from the "brief" argument and summaryText from "summary"; both feed only
     * the list header.
     */
    private String briefText2, summaryText;

    @Override
    public ActivityTitleBar createPresenter() {
        return null;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_summary_layout);
        sourceType = getArguments().getInt("from");
        webUrl = getArguments().getString("webUrl");
        briefText2 = getArguments().getString("brief");
        summaryText = getArguments().getString("summary");
        initViews();
        loadContent();
    }

    /**
     * Only the web-mode title is set here; the list-mode headers are bound in initRecommendList.
     */
    private void initViews() {
        webView = findView(R.id.x5_summery_web);
        webContainer = findView(R.id.rl_summery);
        loadingLayout = findView(R.id.loading_web);
        errLayout = findView(R.id.loaderr_web);
        summaryList = findView(R.id.lr_summery_view);
        titleText = findView(R.id.tv_disitem_name);
        moreText = findView(R.id.tv_more);
        moreText.setVisibility(View.GONE);
        titleText.setText("视频简介");
    }

    private void loadContent() {
        if (sourceType == MediaPlayerActivity.MODE_NORMAL) {
            initWebView();
            if (!TextUtils.isEmpty(webUrl) && (webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {
                errLayout.setVisibility(View.GONE);
                webView.loadUrl(WebUrlHelper.buildUrl(webUrl));
            } else {
                errLayout.setErrText("这个视频木有简介噢，专心看视频吧~");
                errLayout.setVisibility(View.VISIBLE);
            }

        } else {
            initRecommendList();
        }
    }

    private void initWebView() {
        webContainer.setVisibility(View.VISIBLE);
        summaryList.setVisibility(View.GONE);
        // The loading overlay tracks progress: any value below 100 shows it and 100 hides it, so
        // it reappears for each new page load.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error overlay is shown over the page on a load error; it is hidden again
                // only when loadContent runs with a valid address.
                errLayout.setVisibility(View.VISIBLE);
                errLayout.setErrText("页面请求失败,请检查网络是否异常!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(WebUrlHelper.buildUrl(url));
                return true;
            }
        });
    }

    private void initRecommendList() {
        summaryList.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        summaryList.setPullRefreshEnabled(false);
        summaryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendAdapter = new FreeCourseAdapter();
        // Clicks are ignored until recommendList holds at least one course; the position is used
        // directly as an index into it.
        recommendAdapter.setOnItemClickListener(new HomeFreeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (recommendList != null && recommendList.size() > 0) {
                    CourseTeacher item = recommendList.get(position);
                    openItem(item);
                }
            }
        });
        wrapperAdapter = new LRecyclerViewAdapter(recommendAdapter);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_text_header, summaryList, false);
        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ft_title, summaryList, false);
        // Headers are added in this order, so the brief and summary block sits above the
        // recommended title.
        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.addHeaderView(titleView);
        final TextView headerTitle = (TextView) titleView.findViewById(R.id.tv_disitem_name);
        ((TextView) titleView.findViewById(R.id.tv_more)).setVisibility(View.GONE);
        headerTitle.setText("推荐");
        //头条的内容
        briefText = (TextView) headerView.findViewById(R.id.brief_tv);

        TextView errorTextView = headerView.findViewById(R.id.summary_error_tv);
        LinearLayout summaryLayout = headerView.findViewById(R.id.ll_summery);

        // The brief line prefers webUrl, indented by four spaces, then the "brief" argument; only
        // when both are empty does the no-summary message show.
        if (!TextUtils.isEmpty(webUrl)) {
            errorTextView.setVisibility(View.GONE);
            briefText.setVisibility(View.VISIBLE);
            briefText.setText("    " + webUrl);
        } else if (!TextUtils.isEmpty(briefText2)) {
            errorTextView.setVisibility(View.GONE);
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(briefText2);
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            briefText.setVisibility(View.GONE);
            errorTextView.setText("这个视频木有简介噢，专心看视频吧~");
        }
        // The content-summary block is shown only for a non-empty "summary" argument.
        if (!TextUtils.isEmpty(summaryText)) {
            summaryLayout.setVisibility(View.VISIBLE);
            TextView titleTv = headerView.findViewById(R.id.tv_disitem_name);
            titleTv.setText("内容摘要");
            TextView summaryTv = headerView.findViewById(R.id.tv_summery);
            summaryTv.setText(summaryText);
        } else {
            summaryLayout.setVisibility(View.GONE);
        }
        summaryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        summaryList.setAdapter(wrapperAdapter);
        // The request and its callback are built once. The adapter is updated only for a
        // successful, non-empty result, so a failed or empty reply leaves the current rows in
        // place.
        if (recommendRequest == null) {
            recommendRequest = new DataRequest<>(HomeApi.GET_PICTURE,
                    new ResponseCallback<S>() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.isSuccess()) {
                                recommendList = response.getResult();
                                if (recommendList != null && recommendList.size() > 0) {
                                    recommendAdapter.setCourses(recommendList);
                                    recommendAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
        // categoryID depends on the app's domain; for a domain not matched here, none is put, and
        // execute runs with whatever params the reused request already holds.
        if (BaseApplication.domain.equals("@finance-school.example")) {
            recommendRequest.getParams().put("categoryID", "14");
        } else if (BaseApplication.domain.equals("@health-school.example")) {
            recommendRequest.getParams().put("categoryID", "22");
        } else if (BaseApplication.domain.equals("@build-school.example")) {
            recommendRequest.getParams().put("categoryID", "23");
        }
        recommendRequest.execute();
    }

    /**
     * A null item is ignored, and so is any site value other than "1" and "2"; getTeacherSite must
     * not be null, because a switch on a null string throws NullPointerException.
     */
    private void openItem(CourseTeacher item) {
        if (item != null) {
            switch (item.getTeacherSite()) {
                // Site "1" opens the H5 detail page with getTeacherPhoto as its "url" extra.
                case "1":
                    Intent intent = new Intent(getActivity(),
                            PubH5DetailAcitivty.class);
                    intent.putExtra("url", item.getTeacherPhoto());
                    startActivity(intent);
                    break;
                //课程视频
                case "2":
                    // Site "2" builds a CourseItem from the item's fields, stores two of them in
                    // AppState as school and study ids, and opens the player with the item as
                    // "cware_extra" and "isBuy" false.
                    intent = new Intent(getActivity(), PlayerActivity.class);
                    CourseItem cware = new CourseItem();
                    cware.setLessonId(item.getTeacherLevel());
                    AppState.setSchoolId(item.getTeacherLevel());
                    AppState.setStudyId(item.getTeacherEmail());
                    cware.setNote("");
                    cware.setTeacherName(item.getTeacherSubject());
                    cware.setLessonTitle(item.getTeacherAddress());
                    cware.setVideoId("");
                    cware.setVideoName("");
                    cware.setCourseId(item.getTeacherEmail());
                    intent.putExtra("cware_extra", cware);
                    intent.putExtra("isBuy", false);
                    startActivity(intent);
                    break;
            }
        }
    }

}
