package com.telnofen.questionlibray.ask.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.telnofen.questionlibray.mine.model.MineRepository;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题（擅长领域），可多选；确定后以结果码 102 返回，extra "topiclist" 为选中的话题
 */
public class AskTopicActivity extends BaseModelActivity {

    private ListView listView;
    private final List<TopicLibBean> topics = new ArrayList<TopicLibBean>();

    @Override
    protected void setLayout() {
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(listView);
    }

    @Override
    protected void initTitle() {
        if (titleBar != null) {
            titleBar.setTitle("选择擅长领域");
            titleBar.getRightButton().setText("确定");
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {
        if (titleBar != null) {
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<TopicLibBean> chosen = new ArrayList<TopicLibBean>();
                    for (int i = 0; i < topics.size(); i++) {
                        if (listView.isItemChecked(i)) {
                            chosen.add(topics.get(i));
                        }
                    }
                    setResult(102, new Intent().putExtra("topiclist", chosen));
                    finish();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        showLoading();
        MineRepository.getTopics(new ResponseCallback<MineRepository.TopicList>() {
            @Override
            public void onResponse(ApiResponse<MineRepository.TopicList> response) {
                hideLoading();
                MineRepository.TopicList list = response.isSuccess() ? response.getData().get(0) : null;
                if (list == null || list.getCode() != 1 || list.getTopicList() == null) {
                    Toast.makeText(AskTopicActivity.this, "获取话题失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                topics.clear();
                topics.addAll(list.getTopicList());
                List<String> names = new ArrayList<String>();
                for (TopicLibBean topic : topics) {
                    names.add(topic.getTopicName());
                }
                listView.setAdapter(new ArrayAdapter<String>(AskTopicActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }
        });
    }
}
