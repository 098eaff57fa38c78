/*
 * Shows one paged message feed (comments, likes or the friend feed, chosen by the "type" intent
 * extra) and lets the user like or unlike an item, hide an item or hide a user, open details, or
 * start a practice question. loadData builds one list request from the type that initData read,
 * and onRefresh and onLoadMore reuse it with new paging values. All network results come back
 * through the single onResponse callback, which branches on the request type's name. Item actions
 * first store the tapped message (and for likes, its view) in fields, because onResponse gets only
 * the response and must know which row to update.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.net.request.QuestionRequest;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.message.adapter.CommentAdapter;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.message.util.SelectorDrawableUtil;
import com.obdera.accmobile.message.widget.ItemMenuDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论，赞
 */
public class CommentAndPraiseActivity<S> extends BaseModelActivity
        implements AdapterView.OnItemClickListener, CommentAdapter.OnItemActionListener, CommentAdapter.OnPracticeClickListener, XListView.PullListener, ResponseCallback {

    private String type;
    private XListView listView;
    private CommentAdapter adapter;
    private List<CommentAndPraise> messages = new ArrayList<>();
    /**
     * Paging window: starts at 1 and 10, and each load-more adds 10 to both (1/10, then 11/20,
     * then 21/30).
     */
    private int pageStart = 1;
    private int pageSize = 10;
    /**
     * Set by onRefresh and onLoadMore, then cleared in onResponse, so the response handler knows
     * whether to reset the list or append to it.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Created once in loadData and reused for every page. Only its paging parameters are
     * overwritten before each execute.
     */
    private CollectionRequest<S> listRequest;
    private CollectionRequest<S> cancelLikeRequest;
    private CollectionRequest<S> likeRequest;
    private CollectionRequest<S> ignoreRequest;
    private CollectionRequest<S> noSeeRequest;
    /**
     * Holds only the most recent tap. A second like before the first response replaces both
     * likeView and selectedMessage, and whichever response arrives updates this latest pair.
     */
    private TextView likeView;
    private CommentAndPraise selectedMessage;

    private void requestPage() {
        // The second value sent is the growing pageSize, so the first load-more sends
        // pageNumStart=11 and pageNumEnd=20.
        listRequest.getParams().put("pageNumStart", "" + pageStart);
        listRequest.getParams().put("pageNumEnd", "" + pageSize);
        listRequest.execute();
    }

    /**
     * Handles the "hide this user" result: drops every loaded message whose userId equals the
     * selected message's, not just the tapped one.
     */
    private void removeMessagesFrom(CommentAndPraise message) {
        // Removal goes through the Iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<CommentAndPraise> itr = messages.iterator();
        while (itr.hasNext()) {
            CommentAndPraise item = itr.next();
            if (item.getUserId().equals(message.getUserId())) {
                itr.remove();
            }
        }
        updateAdapter();
    }

    private void removeMessage(CommentAndPraise message) {
        messages.remove(message);
        updateAdapter();
    }

    /**
     * Creates and attaches the adapter on first use and only notifies it afterwards. The adapter
     * gets the same messages list, so changes to the list show after notifyDataSetChanged.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new CommentAdapter(this, messages, type);
            adapter.setPracticeListener(this);
            adapter.setItemActionListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onLikeClicked(TextView likeView, CommentAndPraise selectedMessage) {
        boolean netStatus = NetworkUtil.isConnected(this);
        if (netStatus) {
            this.likeView = likeView;
            this.selectedMessage = selectedMessage;
            // A praise flag of "1" means the message is already liked, so the tap sends the cancel
            // request; any other value sends the like request.
            if ("1".equals(selectedMessage.getPraiseFlag())) {
                if (cancelLikeRequest == null) {
                    cancelLikeRequest = new CollectionRequest<>(MessageType.MESSAGE_DEL_GOOD, this);
                }
                // Each request object is reused, and messageID is overwritten before every
                // execute.
                cancelLikeRequest.getParams().put("messageID", selectedMessage.getMessageId());
                cancelLikeRequest.execute();
            } else {
                if (likeRequest == null) {
                    likeRequest = new CollectionRequest<>(MessageType.MESSAGE_ADD_GOOD, this);
                }
                likeRequest.getParams().put("messageID", selectedMessage.getMessageId());
                likeRequest.execute();
            }
        } else {
            ToastUtil.show(this, "请连接网络");
        }
    }

    /**
     * 屏蔽
     */
    @Override
    public void showItemMenu(final CommentAndPraise message) {

        // onResponse reads this field to find the message to remove once the ignore or no-see
        // request succeeds.
        selectedMessage = message;

        final ItemMenuDialog dialog = new ItemMenuDialog(this);

        dialog.setActionListener(new ItemMenuDialog.ActionListener() {
            @Override
            public void onIgnore() {
                if (NetworkUtil.isConnected(CommentAndPraiseActivity.this)) {
                    if (ignoreRequest == null) {
                        ignoreRequest = new CollectionRequest<S>(MessageType.MESSAGE_MESSAGE_IGNORE, CommentAndPraiseActivity.this, 1);
                    }
                    ignoreRequest.getParams().put("messageID", message.getMessageId());
                    ignoreRequest.execute();
                } else {
                    ToastUtil.show(CommentAndPraiseActivity.this, "请连接网络");
                }
            }

            @Override
            public void onNoSee() {
                if (NetworkUtil.isConnected(CommentAndPraiseActivity.this)) {
                    if (noSeeRequest == null) {
                        noSeeRequest = new CollectionRequest<>(MessageType.MESSAGE_NO_SEE, CommentAndPraiseActivity.this, 1);
                        // siteID is put only when the request is first created. Later calls reuse
                        // the same params, so only followUid needs replacing.
                        noSeeRequest.getParams().put("siteID", FrameworkHolder.getSiteId());
                    }
                    noSeeRequest.getParams().put("followUid", message.getUserId());
                    noSeeRequest.execute();
                } else {
                    ToastUtil.show(CommentAndPraiseActivity.this, "请连接网络");
                }
            }
        });

        dialog.show();
    }

    /**
     * 练一练
     */
    @Override
    public void startPractice(DayTestSimpleObject simpleObject) {
        // Unlike the other handlers, this one checks the connection through the base class's
        // context field.
        boolean netWorkTypeStatus = NetworkUtil.isConnected(context);
        if (netWorkTypeStatus) {
            ProgressDialogUtil.show(this, "正在加载...");
            QuestionRequest questionRequest = new QuestionRequest(DayTestRequestType.DAYTEST_GETQUESTIONANDOPTIONS, new ResponseCallback<Question>() {
                @Override
                public void onResponse(ApiResponse<Question> response) {
                    ProgressDialogUtil.dismiss(CommentAndPraiseActivity.this);
                    // Only a successful response with a non-null first element opens the question
                    // screen. Any other outcome closes the progress dialog and does nothing else.
                    if (response.isSuccess()) {
                        if (response.getData() != null && !response.getData().isEmpty()) {
                            if (response.getData().get(0) != null) {
                                Question question = response.getData().get(0);
                                Intent intent = new Intent(CommentAndPraiseActivity.this, DaytestQuestionActivity.class);
                                intent.putExtra("question", question);
                                intent.putExtra("dayTestSimpleObject", simpleObject);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            questionRequest.getParams().put("subjectID", simpleObject.getSubjectId());
            questionRequest.getParams().put("practiceDate", simpleObject.getPracticeDate());
            questionRequest.execute();
        } else {
            ToastUtil.show(context, "请连接网络");
        }
    }

    /**
     * One handler serves the list, like, unlike, ignore and no-see requests. It switches on the
     * enum constant's name string, so renaming a MessageType constant silently moves it to the
     * default (list) branch.
     */
    @Override
    public void onResponse(ApiResponse response) {
        hideLoadingView();
        if (response.isSuccess()) {
            switch (response.getRequestType().name()) {
                case "MESSAGE_ADD_GOOD": {
                    // Like and unlike change the stored message and its view in place and return
                    // without touching the adapter. Example: a count of 4 becomes 5 on like, and
                    // then 4 again on unlike.
                    SelectorDrawableUtil.setDrawableLeft(CommentAndPraiseActivity.this, likeView, R.drawable.btn_yizan, 10);
                    selectedMessage.setPraiseFlag("1");
                    selectedMessage.setPraiseCount(selectedMessage.getPraiseCount() + 1);
                    likeView.setText("" + selectedMessage.getPraiseCount());
                    return;

                }
                case "MESSAGE_DEL_GOOD": {
                    SelectorDrawableUtil.setDrawableWithPadding(CommentAndPraiseActivity.this, likeView, R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
                    selectedMessage.setPraiseFlag("0");
                    selectedMessage.setPraiseCount(selectedMessage.getPraiseCount() - 1);
                    likeView.setText("" + selectedMessage.getPraiseCount());
                    return;
                }
                case "MESSAGE_MESSAGE_IGNORE": {
                    removeMessage(selectedMessage);
                    break;
                }
                case "MESSAGE_NO_SEE": {
                    removeMessagesFrom(selectedMessage);
                    break;
                }
                // Every other successful type is treated as a page of list data.
                default: {
                    List list = response.getData();
                    // On refresh, the old rows are cleared only now that new data has arrived, so
                    // they stay visible while the request runs.
                    if (refreshing) {
                        listView.stopRefresh();
                        refreshing = false;
                        messages.clear();
                        updateAdapter();
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        listView.stopLoadMore();
                    }
                    if (list != null && list.size() > 0) {
                        messages.addAll(list);
                        // A full page of 10 or more keeps pull-to-load enabled. Example: a page of
                        // 7 turns it off, because the server has run out of items.
                        if (list.size() >= 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        updateAdapter();
                    }
                }
            }
        } else {
            // Failures of the like, unlike, ignore and no-see requests fall through silently after
            // the loading view is hidden. Only the three list types stop the pull indicators and
            // show the error view.
            switch (response.getRequestType().name()) {
                case "MESSAGE_GET_MY_NEW_LIST":
                case "MESSAGE_GET_GOOD_LIST":
                case "MESSAGE_GET_FRIEND_NEWS": {
                    if (refreshing) {
                        listView.stopRefresh();
                        refreshing = false;
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        listView.stopLoadMore();
                        // Undoes the +10 from onLoadMore, so a failed load of 11/20 goes back to
                        // 1/10 and a retry asks for the same page again.
                        pageStart = pageStart - 10;
                        pageSize = pageSize - 10;
                    }
                    showErrorView();
                    return;
                }
            }
        }
    }

    @Override
    public void openDetail(final CommentAndPraise message) {
        Intent intent = new Intent(this, CommentAndPraiseDetailActivity.class);
        intent.putExtra("commentAndPraise", message);
        // The detail screen always gets type "1" here, while row clicks in onItemClick pass this
        // screen's own type.
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    protected void initData() {
        type = this.getIntent().getStringExtra("type");

        // "1" selects comments and "0" selects likes. Anything else, including a missing extra,
        // shows the friend feed; loadData repeats the same mapping to pick the request type.
        if ("1".equals(type)) {
            titleBar.getTitleView().setText("评论");
        } else if ("0".equals(type)) {
            titleBar.getTitleView().setText("赞");
        } else {
            titleBar.getTitleView().setText("朋友圈");
        }

        titleBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(this);
        listView.setPullListener(this, 1157);

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
        if (messages.size() > 0) {
            // The list position is one greater than the matching index in messages, so position 1
            // opens messages.get(0).
            CommentAndPraise commentAndPraise = messages.get(position - 1);
            Intent intent = new Intent(this, CommentAndPraiseDetailActivity.class);
            intent.putExtra("commentAndPraise", commentAndPraise);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    //--------------------------------------------------------------------------------------------------
    //  分页
    //--------------------------------------------------------------------------------------------------
    @Override
    public void onRefresh() {
        // Resets the window to the first page. The existing rows are cleared when the response
        // arrives.
        refreshing = true;
        pageStart = 1;
        pageSize = 10;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        pageStart = pageStart + 10;
        pageSize = pageSize + 10;
        requestPage();
    }

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.lv_comment_and_praise);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.message_comment_and_praise_activity);
    }

    @Override
    protected void loadData() {
        // loadData needs type to be set already, because it uses type to choose which list request
        // to create.
        showLoadingView();

        if ("1".equals(type)) {
            listRequest = new CollectionRequest<>(MessageType.MESSAGE_GET_MY_NEW_LIST, this);
        } else if ("0".equals(type)) {
            listRequest = new CollectionRequest<>(MessageType.MESSAGE_GET_GOOD_LIST, this);
        } else {
            listRequest = new CollectionRequest<>(MessageType.MESSAGE_GET_FRIEND_NEWS, this);
        }

        // siteID stays in the params for every later page request, because listRequest is reused.
        listRequest.getParams().put("siteID", FrameworkHolder.getSiteId());

        requestPage();
    }
}
