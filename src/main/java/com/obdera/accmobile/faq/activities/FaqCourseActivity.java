/*
 * Shows the answer boards of one subject as a pull-to-refresh list and opens a board's categories
 * when a row is tapped. initVariables puts the subjectID extra on the board request and builds the
 * presenter. loadData, the empty view's retry button and pull-to-refresh all call that presenter.
 * The presenter answers through onDataResult, which either fills the list or shows the empty view.
 * The activity registers on EventBus in initVariables, unregisters in onDestroy, and finishes when
 * an event tagged FAQ_UPLOAD_SECC arrives.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.adapter.FaqBoardAdapter;
import com.obdera.accmobile.faq.http.presenter.FaqCoursePresenter;
import com.obdera.accmobile.faq.http.api.FaqApiEndpoints;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//课程答疑板列表
public class FaqCourseActivity<S> extends BaseModelActivity implements ResponseCallback<S> {
    private XListView listView;
    private RequestParams boardRequest;
    private FaqCoursePresenter presenter;
    private FaqBoardAdapter adapter;
    /**
     * Set only by onDataResult, so it holds the list the current adapter was built from; the item
     * click handler indexes into it.
     */
    private List<FaqBoard> boards;

    private void setupAdapter() {
        adapter = new FaqBoardAdapter(this, boards);
        listView.setAdapter(adapter);

    }

    /**
     * EventBus calls this for events posted with this tag; the Bundle payload is ignored and the
     * screen simply finishes.
     */
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        exit();
    }

    @Override
    public void onDataResult(ApiResponse<S> response) {
        // The activity is generic in S, so this unchecked cast takes the payload to be a list of
        // FaqBoard. stopRefresh runs on every result, so the pull-to-refresh header closes whether
        // or not data came back.
        boards = (List<FaqBoard>) response.getData();
        listView.stopRefresh();
        if (boards != null && boards.size() > 0) {
            hideLoading();
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on every non-empty result and replaces the old one rather
            // than updating it.
            setupAdapter();
        } else {
            listView.setVisibility(View.GONE);
            hideLoading();
            emptyView.setMessage("暂无答疑数据");
            emptyView.setVisible(false);
            showEmpty();
        }
    }

    public void resetView() {
        listView.setVisibility(View.GONE);
        // Used by the empty view's retry button; the list stays hidden until onDataResult shows it
        // again.
        presenter.loadData();
    }

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xlv_faq_course);
        // Pull-down refresh is on and load-more is off, which is why onLoadMore below is empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    public void exit() {
        finish();
    }

    @Override
    protected void setListeners() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                // 列表带有头部视图，位置需减一
                FaqBoard board = boards.get(position - 1);
                Intent intent = new Intent(context, FaqCategoryActivity.class);
                intent.putExtra("board", board);
                startActivity(intent);
            }
        };
        listView.setOnItemClickListener(listener);

        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetView();
            }
        });

        listView.setRefreshListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // When offline, no request is made and the refresh is ended at once so the header
                // does not stay open.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    showLoading();
                    presenter.loadData();
                } else {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"200000" + AppState.getServerUrl()});
    }

    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
        String subjectId = getIntent().getStringExtra("subjectID");
        // boardRequest refers to the FaqApiEndpoints.FAQ_BORAD object itself, and subjectID is put
        // on it before the presenter is built around it.
        boardRequest = FaqApiEndpoints.FAQ_BORAD;
        boardRequest.put("subjectID", subjectId);
        // Built here, so loadData, resetView and the refresh listener all depend on initVariables
        // having run first.
        presenter = new FaqCoursePresenter<>(boardRequest, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // The list is hidden and loading is shown before the first request; onDataResult decides
        // what becomes visible.
        titleBar.getTitleView().setText("提问");
        titleBar.getRightView().setVisibility(View.INVISIBLE);
        listView.setVisibility(View.GONE);
        showLoading();
        presenter.loadData();

        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_list);
    }
}
