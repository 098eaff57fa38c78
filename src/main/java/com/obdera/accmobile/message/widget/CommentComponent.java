package com.obdera.accmobile.message.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.message.adapter.MessageAdapter;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.CommentRequestConfig;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态的回复或点赞列表。设置了发表接口时在根布局底部放一个回复输入栏
 */
public class CommentComponent<S> extends LinearLayout {

    /** 本页发表过回复，返回时上一页需要刷新 */
    public boolean type;

    private final Activity activity;
    private final CommentRequestConfig config;
    private final boolean lookMode;
    private final String pageType;
    private final List<CommentAndPraise> comments = new ArrayList<>();
    private EditText input;
    private OnSaveSuccessListener saveSuccessListener;

    public interface OnSaveSuccessListener {
        void onSaveSuccess();
    }

    /**
     * @param lookMode   true 时行内显示回复内容，false（点赞列表）只显示用户
     * @param pageType   "1"回复，"0"点赞
     * @param focusInput 是否一打开就把焦点放到输入栏
     */
    public CommentComponent(Activity activity, CommentRequestConfig config, boolean lookMode, String pageType,
                            boolean focusInput) {
        super(activity);
        this.activity = activity;
        this.config = config;
        this.lookMode = lookMode;
        this.pageType = pageType;
        setOrientation(VERTICAL);
        if (config.getSaveType() != null && config.getRootView() != null) {
            addInputBar(config.getRootView(), focusInput);
        }
        loadComments();
    }

    public void setSaveSuccessCallback(OnSaveSuccessListener listener) {
        this.saveSuccessListener = listener;
    }

    private void addInputBar(RelativeLayout rootView, boolean focusInput) {
        View bar = LayoutInflater.from(activity).inflate(R.layout.message_comment_input_bar, rootView, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(bar, params);
        input = (EditText) bar.findViewById(R.id.et_comment_input);
        bar.findViewById(R.id.tv_comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                saveComment();
            }
        });
        if (focusInput) {
            input.requestFocus();
        }
    }

    private void loadComments() {
        if (config.getListType() == null) {
            return;
        }
        CollectionRequest<S> request = new CollectionRequest<>(config.getListType(), new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                comments.clear();
                if (response.isSuccess() && response.getData() != null) {
                    for (S item : response.getData()) {
                        comments.add((CommentAndPraise) item);
                    }
                }
                showComments();
            }
        });
        request.getParams().put("messageID", config.getMessageId());
        request.getParams().put("msgUserID", config.getUserId());
        request.execute();
    }

    private void showComments() {
        removeAllViews();
        if (comments.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setPadding(30, 30, 30, 30);
            empty.setText("0".equals(pageType) ? "还没有人点赞" : "还没有回复");
            addView(empty);
            return;
        }
        MessageAdapter adapter = new MessageAdapter(activity, comments, pageType);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            if (!lookMode) {
                row.findViewById(R.id.tv_comment_content).setVisibility(GONE);
            }
            addView(row);
        }
    }

    private void saveComment() {
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        CollectionRequest<S> request = new CollectionRequest<>(config.getSaveType(), new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                if (response.isSuccess() && ((GsonCommonRes) response.getData().get(0)).getCode() == 1) {
                    type = true;
                    input.setText("");
                    loadComments();
                    if (saveSuccessListener != null) {
                        saveSuccessListener.onSaveSuccess();
                    }
                } else {
                    Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpSender.POST);
        request.getParams().put("messageID", config.getMessageId());
        request.getParams().put("content", content);
        request.execute();
    }
}
