package com.obdera.accmobile.home.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 论坛写新帖或回帖（extra "title" 为“写新帖”或“发表回帖”，"forumId"、"noteId" 为版块和帖子），发表成功后关闭
 */
public class ForumEditActivity extends BaseModelActivity {

    private EditText subjectView;
    private EditText contentView;
    private Button sendButton;
    private boolean newPost;

    @Override
    protected void setContentLayout() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        subjectView = new EditText(this);
        subjectView.setHint("标题");
        subjectView.setSingleLine(true);
        box.addView(subjectView);
        contentView = new EditText(this);
        contentView.setHint("内容");
        contentView.setMinLines(6);
        box.addView(contentView);
        sendButton = new Button(this);
        sendButton.setText("发表");
        box.addView(sendButton);
        setContentView(box);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        newPost = "写新帖".equals(title);
        titleBar.setTitle(title == null ? "发表回帖" : title);
        subjectView.setVisibility(newPost ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String subject = subjectView.getText().toString().trim();
        String content = contentView.getText().toString().trim();
        if ((newPost && TextUtils.isEmpty(subject)) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        sendButton.setEnabled(false);
        ApiRequestType api = ApiRequestType.FORUM_POST;
        api.getParams().clear();
        api.put("userID", AppState.getUserId());
        api.put("forumID", getIntent().getStringExtra("forumId"));
        api.put("noteID", newPost ? "" : getIntent().getStringExtra("noteId"));
        api.put("title", subject);
        api.put("content", content);
        new HomeRequest<Object>(api, new ResponseCallback<Object>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                sendButton.setEnabled(true);
                if (response.isSuccess()) {
                    Toast.makeText(ForumEditActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ForumEditActivity.this, "发表失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, HttpSender.POST).execute();
    }
}
