/*
 * Lists the practice questions tied to the current video inside the player menu. onCreateContent
 * reads the course item and the video id, name and time from the arguments; initViews then shows
 * the video name as the title and starts one request. practiceCallback wraps a non-empty result in
 * a PracticePaper for ResourceAdapter or shows the "暂无实训" error. A tapped item posts "event_pause"
 * and "close_menu" and opens TrainDetailActivity with a URL picked by question type. EventBus
 * registration here is undone in onDestroy.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.player.factory.GenericRequestFactory;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.util.PracticeUrlBuilder;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.adapter.ResourceAdapter;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.accmobile.wzwpractice.model.PracticePaper;
import com.obdera.accmobile.wzwpractice.widget.StatefulFragment;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PracticeListFragment<S> extends StatefulFragment {
    private RecyclerView recyclerView;
    private Bundle arguments;
    //课件实体
    private CourseItem courseware;
    private List<PracticeItem> practiceItems;
    private ResourceAdapter practiceAdapter;


    private TextView titleView;

    /**
     * These three come from the "videoID", "videoName" and "videoTime" arguments and stay null
     * when there are no arguments.
     */
    private String videoId;
    private String videoName;
    private String videoTime;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initLayout(R.layout.view_wzw_menu);
        arguments = getArguments();
        if (arguments != null) {
            courseware = (CourseItem) arguments.getSerializable("cware");
            videoId = arguments.getString("videoID");
            videoName = arguments.getString("videoName");
            videoTime = arguments.getString("videoTime");
        }
        EventBus.getDefault().register(this);
        errorView.setVisible(false);
        // Views and the request are set up only while the fragment is attached to an activity;
        // initViews also starts loadPractice.
        if (getActivity() != null) {
            initViews();
        }

    }

    @Override
    public void onVisibilityChanged(int position, boolean visibility) {

    }

    @Override
    public void onChildVisibilityChanged(int position, boolean visibility) {

    }

    /**
     * 加载练习服务器数据
     */
    private void loadPractice() {
        // Uses the same cwID key as the chapter list, plus videoID and videoTime from the
        // arguments.
        RequestParams params = PlayerApi.SHIXUN_FORVIDEO;
        params.put("cwID", courseware.getTeacherName());
        params.put("videoID", videoId);
        params.put("videoTime", videoTime);
        GenericRequestFactory<S> practiceFactory = new GenericRequestFactory<S>(params, practiceCallback);
        // The loading state appears right before the request runs and is hidden first thing in
        // practiceCallback.
        showLoadingState();
        practiceFactory.execute();
    }


    /**
     * 章节练习的回调函数
     */
    private ResponseCallback<S> practiceCallback = new ResponseCallback<S>() {
        @Override
        public void onResponse(ApiResponse<S> apiResponse) {
            // Both the loading and the error views are cleared before the result decides which
            // state to show.
            hideLoadingView();
            hideErrorView();
            // A failed response switches to the error state.
            if (apiResponse.isSuccess()) {
                // Unchecked cast of the data to a list of PracticeItem, whatever S is.
                practiceItems = (List<PracticeItem>) apiResponse.getData();
                if (practiceItems == null) {
                    errorView.setMessage("暂无实训");
                    switchToErrorState();
                } else {
                    // Three outcomes end in the same error message: null data, an empty list, or a
                    // detached fragment. For example, with 4 items a paper named "实训" holding
                    // those 4 goes into a new adapter.
                    if (getActivity() != null && practiceItems.size() > 0) {
                        PracticePaper practicePaper = new PracticePaper();
                        practicePaper.setPaperName("实训");
                        // setItems takes an ArrayList, so this cast assumes the response list is
                        // one.
                        practicePaper.setItems((ArrayList<PracticeItem>) practiceItems);
                        practiceAdapter = new ResourceAdapter<S>(practicePaper, itemClickListener);
                        recyclerView.setAdapter(practiceAdapter);
                    } else {
                        errorView.setMessage("暂无实训");
                        switchToErrorState();
                    }
                }
            } else {
                errorView.setMessage("暂无实训");
                switchToErrorState();
            }
        }
    };

    /**
     * 条目点击的监听器
     */
    private ChapterClickListener<S> itemClickListener = new ChapterClickListener<S>() {
        @Override
        public void onItemClick(S s) {
            // The adapter hands back an S; it is cast to PracticeItem, and a null item is ignored.
            PracticeItem pi = (PracticeItem) s;
            if (pi == null) {
                return;
            }
            Intent intent;
            EventBus.getDefault().post(new Bundle(), "event_pause");
            // Both events are posted before the URL is built, even when no screen opens
            // afterwards.
            EventBus.getDefault().post(new Bundle(), "close_menu");
            String url;
            String questionType = pi.getQuestionType();
            // Type "2" gives the single-question URL; any other value, null included, gives the
            // save-result URL.
            if (questionType != null && questionType.equals("2")) {
                url = PracticeUrlBuilder.buildSingleQuestionUrl(pi);
            } else {
                url = PracticeUrlBuilder.buildSaveResultUrl(pi);
            }
            String title = pi.getTitle();
            // Opens the detail screen with the url, title and questionID extras only when the URL
            // is non-empty.
            if (StringUtil.isNotEmpty(url)) {
                intent = new Intent(getActivity(), TrainDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("questionID", pi.getQuestionId());
                startActivity(intent);
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.wzw_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        titleView = (TextView) findViewById(R.id.tv_wzw_title);
        // The title is set before the request starts, so it shows while loading.
        titleView.setText(videoName);
        loadPractice();
    }

}
