package com.obdera.accmobile.search.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.search.adapter.SearchMixedAdapter;
import com.obdera.accmobile.search.entity.HotWordInfo;
import com.obdera.accmobile.search.entity.HotWordResult;
import com.obdera.accmobile.search.entity.SearchResult;
import com.obdera.accmobile.search.holder.MixedPresenter;
import com.obdera.accmobile.search.net.request.CourseRequest;
import com.obdera.accmobile.search.net.type.SearchRequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * 搜索: the hot words to start from, and what a search finds, by category.
 */
public class SearchWordsActivity extends BaseModelActivity {

    private EditText wordView;
    private LinearLayout hotLayout;
    private RecyclerView resultView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.search_words_activity);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("搜索");
        wordView = (EditText) findViewById(R.id.search_words_input);
        hotLayout = (LinearLayout) findViewById(R.id.search_words_hot);
        resultView = (RecyclerView) findViewById(R.id.search_words_result);
        resultView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.search_words_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(wordView.getText().toString().trim());
            }
        });
        wordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(wordView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        new CourseRequest<>(SearchRequestType.GET_HOT_WORDS, new ResponseCallback<HotWordResult>() {
            @Override
            public void onResponse(ApiResponse<HotWordResult> response) {
                List<HotWordResult> results = response.getData();
                if (results == null || results.isEmpty() || results.get(0).getHotWords() == null) {
                    return;
                }
                for (final HotWordInfo word : results.get(0).getHotWords()) {
                    TextView view = new TextView(SearchWordsActivity.this);
                    view.setText(word.getName());
                    view.setPadding(24, 16, 24, 16);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wordView.setText(word.getName());
                            search(word.getName());
                        }
                    });
                    hotLayout.addView(view);
                }
            }
        }).execute();
    }

    private void search(String word) {
        if (word.length() == 0) {
            showToast("请输入搜索内容");
            return;
        }
        showLoading();
        CourseRequest<SearchResult> request = new CourseRequest<>(SearchRequestType.SEARCH,
                new ResponseCallback<SearchResult>() {
                    @Override
                    public void onResponse(ApiResponse<SearchResult> response) {
                        hideLoading();
                        List<SearchResult> results = response.getData();
                        SearchResult result = results == null || results.isEmpty() ? null : results.get(0);
                        if (result == null || result.getMixedItems() == null || result.getMixedItems().isEmpty()) {
                            resultView.setAdapter(null);
                            showToast("没有找到相关内容");
                            return;
                        }
                        hotLayout.setVisibility(View.GONE);
                        resultView.setAdapter(new SearchMixedAdapter(result.getMixedItems(), new MixedPresenter(result)));
                    }
                });
        request.getParams().put("keyword", word);
        request.execute();
    }
}
