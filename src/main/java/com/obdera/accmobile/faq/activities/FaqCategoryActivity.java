package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.FaqTopicBoardAdapter;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.entity.ChapterInfo;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.entity.FaqQuestionItem;
import com.obdera.accmobile.faq.http.FaqGsonRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;

/**
 * 提问第一步：选择答疑板下的提问类别；类别要求填写章节时先到选择章节页，否则直接提问
 */
public class FaqCategoryActivity extends BaseModelActivity {

    private FaqBoard board;
    private ListView listView;
    private List<FaqQuestionItem> categories;

    @Override
    protected void readIntent() {
        board = (FaqBoard) getIntent().getSerializableExtra("board");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentView() {
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void initTitle() {
        titleBar.getTitleView().setText(board.getName());
        titleBar.getRightView().setVisibility(View.INVISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                openCategory(categories.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        FaqRequestType type = FaqRequestType.FAQ_CATEGORY;
        type.addParam("boardID", board.getId());
        new FaqGsonRequest<FaqQuestionItem>(type, FaqQuestionItem.class, new ResponseCallback<FaqQuestionItem>() {
            @Override
            public void onResponse(ApiResponse<FaqQuestionItem> response) {
                hideLoading();
                categories = response.getData();
                if (response.isSuccess() && categories != null && !categories.isEmpty()) {
                    listView.setAdapter(new FaqTopicBoardAdapter(FaqCategoryActivity.this, categories));
                } else {
                    errorView.setErrText("暂无提问类别");
                    showErrorView();
                }
            }
        }).execute();
    }

    @Override
    protected void reload() {
        hideErrorView();
        loadData();
    }

    private void openCategory(final FaqQuestionItem category) {
        final FaqAskInfo askInfo = new FaqAskInfo();
        askInfo.setBoardId(board.getId());
        askInfo.setCategoryId(category.getId());
        askInfo.setCategoryType(category.getType());
        askInfo.setUid(AppState.getServerUrl());
        askInfo.setTitle(board.getName());
        showLoading();
        FaqRequestType type = FaqRequestType.FAQ_CAPTER;
        type.addParam("baseBoradID", board.getId());
        type.addParam("categoryID", category.getId());
        new FaqGsonRequest<ChapterInfo>(type, ChapterInfo.class, new ResponseCallback<ChapterInfo>() {
            @Override
            public void onResponse(ApiResponse<ChapterInfo> response) {
                hideLoading();
                ChapterInfo chapters = response.isSuccess() && !response.getData().isEmpty()
                        ? response.getData().get(0) : null;
                if (chapters == null || chapters.getGroups() == null || chapters.getGroups().isEmpty()) {
                    FaqAskActivity.start(FaqCategoryActivity.this, askInfo);
                    return;
                }
                Intent intent = new Intent(FaqCategoryActivity.this, FaqSelectChapterActivity.class);
                intent.putExtra("askinfo", askInfo);
                intent.putExtra("chapterInfo", chapters);
                intent.putExtra("title", board.getName());
                intent.putExtra("showTitle", category.getName());
                intent.putExtra("faq_category_type", category.getType());
                startActivity(intent);
            }
        }).execute();
    }

    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void onAsked(Bundle bundle) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
