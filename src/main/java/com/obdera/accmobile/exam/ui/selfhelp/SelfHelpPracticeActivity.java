package com.obdera.accmobile.exam.ui.selfhelp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.exam.entity.ExamSelfRequest;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;

import java.util.ArrayList;

/**
 * 自助练习：按版块（extra boardID）随机取一组题，取到后进入做题页；失败时点击重试
 */
public class SelfHelpPracticeActivity extends BaseModelActivity {

    private static final int QUESTION_COUNT = 20;

    private String boardId;
    private TextView messageView;
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            if (msg.what == 14) {
                Intent intent = new Intent(SelfHelpPracticeActivity.this, DoQuestionActivity.class);
                intent.putExtra("cmd", 11);
                intent.putExtra("questions", (ArrayList<?>) msg.obj);
                startActivity(intent);
                finish();
            } else {
                messageView.setText("获取题目失败，点击重试");
            }
        }
    };

    @Override
    protected void initData() {
        boardId = getIntent().getStringExtra("boardID");
    }

    @Override
    protected void setLayout() {
        messageView = new TextView(this);
        messageView.setPadding(40, 40, 40, 40);
        setContentView(messageView);
    }

    @Override
    protected void initTitle() {
        if (titleBar != null) {
            titleBar.setTitle("自助练习");
        }
    }

    @Override
    protected void setListeners() {
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuestions();
            }
        });
    }

    @Override
    protected void loadData() {
        requestQuestions();
    }

    private void requestQuestions() {
        showLoading();
        messageView.setText("正在出题...");
        ExamCacheUtil.requestSelfQuestions(this, new ExamSelfRequest(boardId, "", QUESTION_COUNT), resultHandler);
    }
}
