/*
 * Hosts ShelfFragment in the activity's container under a title bar titled "分类", with a back
 * button that finishes the activity and an account button that opens the shelf when syncing and
 * the login screen otherwise. The title bar style is reapplied on each resume.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.fragment.ShelfFragment;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 书架分类
 */

public class MyBookShelfActivity extends BaseModelFragmentActivity {
    private BookTitleBar titleBar;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_book_shelf);
    }

    @Override
    protected void findViews() {
        titleBar = (BookTitleBar) actionBar;
        titleBar.setTitle("分类");
        // After recreation the fragment manager restores the existing fragment, so adding only
        // when the container is empty avoids stacking two shelf fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.my_book_shelf_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.my_book_shelf_layout, ShelfFragment.newInstance()).commit();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListeners() {
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                MyBookShelfActivity.this.finish();
            }
        });
        titleBar.getAccountButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                if (AppState.isSyncing()) {
                    ActivityTransition.openShelf(MyBookShelfActivity.this);
                } else {
                    ActivityTransition.openLogin(MyBookShelfActivity.this);
                }
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new BookTitleBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // findViews sets titleBar, so a resume before that point skips the style update.
        if (titleBar != null) {
            PersonalNavigator.applyTitleBarStyle(titleBar.getHeaderView());
        }
    }

}
