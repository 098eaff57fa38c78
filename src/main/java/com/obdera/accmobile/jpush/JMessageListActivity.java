/*
 * Shows the notification centre list. With a network connection it asks the server through
 * MessageLoader, and on every callback it re-reads the local database. Without a network it reads
 * the database directly. Either way the screen only shows rows from MessageDao. Tapping a row
 * marks it read, posts an update event and opens a page chosen by the message action. The activity
 * listens on the EventBus from initData until onDestroy; each "updata_jpush_message" event
 * triggers a new request.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.adapter.MessageAdapter;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.baseui.widget.XListView;
import com.obdera.msgcenter.model.PushMessage;
import com.obdera.msgcenter.net.loader.MessageLoader;
import com.obdera.msgcenter.net.api.MessageApi;
import com.obdera.msgcenter.db.MessageDao;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息中心界面
 *
 */
public class JMessageListActivity<S> extends BaseModelActivity implements XListView.IXListViewListener {
    /**
     * Set only by pull-to-refresh so that requestMessages skips the full-screen loading view;
     * requestMessages clears it again.
     */
    private boolean refreshing;
    private XListView listView;
    /**
     * Shared with the adapter, which keeps this same list. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<PushMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private int fromRow = 0;
    /**
     * The bounds never change: pull-load is disabled and onLoadMore is empty, so only rows 0 to 30
     * are ever requested or read.
     */
    private int endRow = 30;  // 分页显示消息  0 - 30
    private RequestParams requestConfig;
    private MessageLoader<S> messageRequest;

    /***adapter点击监听***/
    private MessageAdapter.ItemClickListener itemClickListener = new MessageAdapter.ItemClickListener() {
        @Override
        public void onClick(PushMessage message) {
            // Marking the object redraws the row at once. Marking the database keeps the read
            // state when loadCachedMessages refills the list.
            message.setReadState(1);
            MessageDao.markRead(message.getPushId());
            adapter.notifyDataSetChanged();

            // 更新数据
            Bundle bundle = new Bundle();
            // The event carries an empty Bundle. Its tag differs from "updata_jpush_message", so
            // it does not make this activity reload itself.
            EventBus.getDefault().post(bundle, "updata_jpush_data_message");

            // 跳转处理
            openMessage(message);

        }
    };

    /**
     * A null message or action does nothing. "command_action_web" opens the H5 page only when the
     * url is non-empty. "CAU_MSB" opens the school page. Any other action does nothing.
     */
    private void openMessage(PushMessage message) {
        if (message == null || message.getAction() == null){
            return;
        }

        if(message.getAction().equals("command_action_web")){ //h5页面
            if (!TextUtils.isEmpty(message.getUrl())) {
                Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                intent.putExtra("url", message.getUrl());
                intent.putExtra("title", message.getTitle()); // 消息标题
                context.startActivity(intent);
            }
        }else if (message.getAction().equals("CAU_MSB")){
            Intent intent = new Intent(this, SchoolActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.xl_message);
        listView.setPullLoadEnable(false);
        titleBarHelper.getTitleView().setText("通知中心");
    }

    @Override
    protected void initListeners() {
        titleBarHelper.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                JMessageListActivity.this.finish();
            }
        });
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry hides the empty view and goes through requestMessages, which shows the
                // loading view again.
                hideEmptyView();
                requestMessages();
            }
        });

        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setLayout() {
        // 设置布局文件
        setContentView(R.layout.activity_jpush_list);
    }

    @Subscriber(tag = "updata_jpush_message")
    public void onEvent(Bundle bundle){
        requestMessages();
    }





    //监听下拉刷新
    @Override
    public void onRefresh() {
        // Must be set before the call, because requestMessages reads it to skip showLoading.
        refreshing = true;
        requestMessages();

    }

    //监听上拉加载更多
    @Override
    public void onLoadMore() {
    }



    /**
     * 加载本地数据库中的消息
     */
    private void loadCachedMessages() {
        // The row bounds are passed as strings; with the defaults this reads "0" to "30".
        List<PushMessage> cachedMessages = MessageDao.queryMessages(fromRow + "", "" + endRow);
        // A null or empty result leaves the previous list untouched. The empty view appears only
        // when nothing was ever loaded.
        if (cachedMessages != null && cachedMessages.size()>0){
            messages.clear();
            messages.addAll(cachedMessages);
        }
        if (messages.size() > 0) {
            refreshAdapter();
        } else {
            showEmptyView();
            // The retry button is hidden on the no-data screen.
            emptyViewHelper.setRetryVisible(false);
            emptyViewHelper.setMessage(getResources().getString(R.string.data_null));
        }
    }

    /**
     * 请求消息列表
     */
    private void requestMessages() {
        if (!refreshing) {
            showLoading();
        } else {
            refreshing = false;
        }
        // The request parameters are always the user id, an empty push_id, the fixed row range and
        // categoryID "1".
        requestConfig = MessageApi.NEW_MESSAGE_LIST;
        requestConfig.addParam("uid", AppState.getUid());
        requestConfig.addParam("push_id", "");
        requestConfig.addParam("from_row", fromRow + "");
        requestConfig.addParam("end_row", endRow + "");
        requestConfig.addParam("categoryID", "1");

        messageRequest = new MessageLoader<>(requestConfig, requestListener);
        messageRequest.start();
    }

    /**
     * The reply body is never read. Each callback stops the pull-refresh animation, hides loading
     * and rebuilds the list from the database.
     */
    private ResponseCallback<S> requestListener = new ResponseCallback<S>() {
        @Override
        public void onResponse(ApiResponse<S> response) {

            listView.stopRefresh();
            hideLoading();
            loadCachedMessages();
        }


    };

    /**
     * 刷新Adapter方法
     */
    private void refreshAdapter() {
        // The adapter is created on the first non-empty load and reused afterwards.
        if (adapter == null) {
            adapter = new MessageAdapter(JMessageListActivity.this, messages, itemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void loadData() {
        // 有网络申请网络数据, 否则加载本地数据库消息数据
        if (NetUtil.isNetworkAvailable(JMessageListActivity.this)){
            requestMessages();    // 加载网络消息
        }else{
            loadCachedMessages();
        }

    }



}
