/*
 * Takes a keyword typed into et_search_user and, on the keyboard's search action, opens
 * SearchContactsResultActivity with it and closes itself. setListeners attaches the editor and
 * cancel listeners to the views that findViews looks up, so findViews must run first. An empty
 * keyword only shows a toast and leaves the screen open.
 */
package com.obdera.accmobile.message.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.bar.ActivityToolBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 通讯录搜索界面
 */
public class SearchContactsActivity extends BaseModelActivity {

    private EditText searchInput;
    private TextView cancelView;

    private void search(String keyword) {
        // TextUtils.isEmpty treats only null or zero length as empty, so a keyword of spaces is
        // still searched, as typed.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(SearchContactsActivity.this, "请输入需要搜索的学员代码", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SearchContactsActivity.this, "开始执行搜索", Toast.LENGTH_SHORT).show();
            startActivity(SearchContactsResultActivity.createIntent(SearchContactsActivity.this, keyword));
            // This screen is finished once the results screen is started, so going back from the
            // results does not return here.
            finish();
        }
    }

    @Override
    protected void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed; any other editor action returns false so its
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString());
                    result = true;
                }
                return result;
            }
        });
        // The cancel view closes the screen without running a search.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // No title bar; the layout's cancel view is the way out of the screen.
        return null;
    }

    @Override
    public ActivityToolBar createToolBar() {
        return super.createToolBar();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_contacts);
    }

    @Override
    protected void findViews() {
        searchInput = (EditText) findViewById(R.id.et_search_user);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {

    }
}
