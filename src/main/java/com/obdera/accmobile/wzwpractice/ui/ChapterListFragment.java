/*
 * Shows a course's training chapters as an expandable list. initData reads the CourseItem from the
 * arguments, builds the views and sends one request; loadCallback fills ChapterAdapter with
 * PracticeGroup rows and opens the first group, or else shows the error view. Tapping a
 * PracticeItem posts "event_pause" on EventBus and opens TrainDetailActivity with a URL chosen by
 * question type. The type parameter S only types the request and callback, because the response
 * data is cast to a list of PracticeGroup. EventBus registration in initData is undone in
 * onDestroy, so the two must stay paired.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.player.factory.GenericRequestFactory;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.util.PracticeUrlBuilder;
import com.obdera.accmobile.player.viewmodel.adapter.ChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.ChapterClickListener;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.accmobile.wzwpractice.model.PracticeGroup;
import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 实训章节列表
 */
public class ChapterListFragment<S> extends BaseFragment {
    //课件实体
    private CourseItem courseware;
    /**
     * Lesson title taken from the CourseItem when one was passed; stays null otherwise.
     */
    private String cwTitle;
    /*---------- view------------*/
    private RecyclerView listView;
    private LinearLayout paperLayout;

    /*-----------adapter & data------------*/
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView.Adapter expandAdapter;
    private ChapterAdapter<PracticeGroup, PracticeItem> groupAdapter;
    /**
     * Set from each successful response; it is the same list that goes to the adapter.
     */
    private List<PracticeGroup> practiceList;


    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
        initLayout(R.layout.fragment_chapter_layout);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        courseware = (CourseItem) getArguments().getSerializable("cware");
        if (courseware != null) {
            cwTitle = courseware.getLessonTitle();
        }
        // initView must run before loadData, because the callback uses groupAdapter and
        // expandManager. Both steps are skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            initView();
            loadData();
        }
    }

    /**
     * 加载服务器数据
     */
    private void loadData() {
        showLoading();
        // Builds the request from PlayerApi.SHIXUN with a cwID parameter; the factory then runs it
        // and reports the result to loadCallback.
        RequestParams params = PlayerApi.SHIXUN;
        params.put("cwID", courseware.getTeacherName());
        GenericRequestFactory<S> shixunFactory = new GenericRequestFactory<>(params, loadCallback);
        shixunFactory.execute();
    }

    private ResponseCallback<S> loadCallback = new ResponseCallback<S>() {
        @Override
        public void onResponse(ApiResponse<S> apiResponse) {
            // Loading is hidden first, so every branch below ends with either the list or the
            // error view.
            hideLoading();
            if (apiResponse.isSuccess()) {
                // Unchecked cast: the response data is treated as a list of PracticeGroup whatever
                // S is.
                practiceList = (List<PracticeGroup>) apiResponse.getData();
                if (practiceList == null) {
                    showError();
                } else {
                    // A detached fragment and an empty list both fall to the empty-message branch,
                    // and only a non-empty list reaches the adapter. For example, with 3 groups
                    // all three are set and group 0 is expanded.
                    if (getActivity() != null && practiceList.size() > 0) {
                        // setGroups takes an ArrayList, so this cast assumes the response list is
                        // one.
                        groupAdapter.setGroups((ArrayList<PracticeGroup>) practiceList);
                        groupAdapter.notifyDataChanged();
                        expandManager.expandGroup(0);
                    } else {
                        emptyView.setMessage("暂无实训内容");
                        emptyView.setVisible(false);
                        showError();
                    }
                }
            } else {
                showError();
            }
        }
    };

    /**
     * 条目点击的监听器
     */
    private ChapterClickListener<PracticeItem> itemClickListener = new ChapterClickListener<PracticeItem>() {
        @Override
        public void onItemClick(PracticeItem pi) {
            Intent intent;
            // Posted before the URL is built, so the event goes out even when no screen opens
            // afterwards.
            EventBus.getDefault().post(new Bundle(), "event_pause");

            String url;
            String questionType = pi.getQuestionType();
            // Example: type "2" uses buildSingleQuestionUrl, while "1" or null uses
            // buildSaveResultUrl. equals is called on the checked non-null variable, so a null
            // type cannot throw.
            if (questionType != null && questionType.equals("2")) {
                url = PracticeUrlBuilder.buildSingleQuestionUrl(pi);
            } else {
                url = PracticeUrlBuilder.buildSaveResultUrl(pi);
            }
            String title = pi.getTitle();
            // An empty URL opens nothing; otherwise the detail screen gets the url, title and
            // questionID extras.
            if (StringUtil.isNotEmpty(url)) {
                intent = new Intent(getActivity(), TrainDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("questionID", pi.getQuestionId());
                startActivity(intent);
            }

        }
    };


    /**
     * 初始化View
     */
    private void initView() {
        listView = (RecyclerView) findViewById(R.id.player_list_recycler);
        paperLayout = (LinearLayout) findViewById(R.id.small_paperView_layout);
        // Only the list is shown; the paper layout stays hidden on this screen.
        listView.setVisibility(View.VISIBLE);
        paperLayout.setVisibility(View.GONE);
        // Null means no saved expand state is restored.
        expandManager = new RecyclerViewExpandableItemManager(null);
        groupAdapter = new ChapterAdapter<>("实训中心", getActivity(), itemClickListener);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The manager wraps groupAdapter, and the wrapped adapter is the one set on the
        // RecyclerView. attachRecyclerView comes after setAdapter.
        expandAdapter = expandManager.createWrappedAdapter(groupAdapter);
        listView.setAdapter(expandAdapter);
        expandManager.attachRecyclerView(listView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
