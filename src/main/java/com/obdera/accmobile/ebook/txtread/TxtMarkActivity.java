package com.obdera.accmobile.ebook.txtread;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签: the bookmarks of a text book (extra "bookpath"); choosing one returns result 202 with
 * its page start as "begin".
 */
public class TxtMarkActivity extends BaseModelFragmentActivity {

    private ListView listView;

    @Override
    protected void setContentView() {
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("书签");
        final List<Object[]> marks = new BookmarkDao().getBookmarks(getIntent().getStringExtra("bookpath"));
        List<String> texts = new ArrayList<>();
        for (Object[] mark : marks) {
            texts.add((String) mark[1]);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("begin", (Integer) marks.get(position)[0]);
                setResult(202, data);
                finish();
            }
        });
        if (marks.isEmpty()) {
            errorView.show();
            errorView.setMessage("还没有书签");
            errorView.setButtonVisible(false);
        }
    }
}
