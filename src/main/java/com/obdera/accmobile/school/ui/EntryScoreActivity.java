package com.obdera.accmobile.school.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * 录入成绩：试卷名称，每行一名学员 "姓名 分数"。保存或发布后通知成绩管理刷新。
 * isJump 为 true 时编辑已有试卷（paperID），先载入它的成绩。
 */
public class EntryScoreActivity extends BaseModelActivity {
    private EditText paperNameEdit;
    private EditText scoresEdit;
    private String paperId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_entry_score);
    }

    @Override
    protected void initViews() {
        paperNameEdit = (EditText) findViewById(R.id.et_paper_name);
        scoresEdit = (EditText) findViewById(R.id.et_paper_scores);
        titleBar.getTitleView().setText("录入成绩");
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        findViewById(R.id.tv_score_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submit(false);
            }
        });
        findViewById(R.id.tv_score_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submit(true);
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra("isJump", false)) {
            paperId = getIntent().getStringExtra("paperID");
        }
    }

    @Override
    protected void loadData() {
        if (paperId == null) {
            return;
        }
        SchoolDataRequest<PaperInfo> request = new SchoolDataRequest<>(SchoolApi.SCHOOL_GET_PAPER_INFOR,
                new ResponseCallback<PaperInfo>() {
                    @Override
                    public void onResponse(ApiResponse<PaperInfo> response) {
                        List<PaperInfo> infos = response.getData();
                        if (response.isSuccess() && infos != null && !infos.isEmpty()
                                && infos.get(0).getPaperInfor() != null) {
                            StringBuilder sb = new StringBuilder();
                            for (PaperInfo.PaperInforEntity e : infos.get(0).getPaperInfor()) {
                                paperNameEdit.setText(e.getPaperName());
                                sb.append(e.getName()).append(' ').append(e.getUserScore()).append('\n');
                            }
                            scoresEdit.setText(sb.toString().trim());
                        }
                    }
                });
        request.getParams().put("paperID", paperId);
        request.execute();
    }

    private void submit(final boolean release) {
        String paperName = paperNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(paperName)) {
            ToastUtil.showToast(this, "请输入试卷名称");
            return;
        }
        JSONArray scores = new JSONArray();
        try {
            for (String line : scoresEdit.getText().toString().split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2) {
                    scores.put(new JSONObject().put("userName", parts[0]).put("score", parts[1]));
                } else if (line.trim().length() > 0) {
                    ToastUtil.showToast(this, "格式有误：" + line.trim());
                    return;
                }
            }
        } catch (JSONException e) {
            return;
        }
        SchoolDataRequest<Object> request = new SchoolDataRequest<>(SchoolApi.SCHOOL_SAVE_PAPER_SCORE,
                new ResponseCallback<Object>() {
                    @Override
                    public void onResponse(ApiResponse<Object> response) {
                        if (response.isSuccess()) {
                            EventBus.getDefault().post(new Bundle(), release ? "updateForIssueSuccess" : "update");
                            finish();
                        } else {
                            ToastUtil.showToast(EntryScoreActivity.this, "保存失败");
                        }
                    }
                });
        request.getParams().put("teacherID", AppState.getSessionToken());
        request.getParams().put("paperID", paperId == null ? "" : paperId);
        request.getParams().put("paperName", paperName);
        request.getParams().put("scores", scores.toString());
        request.getParams().put("isRelease", release ? "1" : "0");
        request.execute();
    }
}
