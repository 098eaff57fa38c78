package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * The e-book screens' bar: back on the left, the title, and on the right the account button
 * (the shelf, or login) with the count of unread messages over it.
 */
public class BookTitleBar<T> extends ActivityTitleBar {

    private View headerView;
    private TextView messageView;

    public BookTitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        headerView = View.inflate(context, R.layout.ebook_title_bar, null);
        leftButton = (Button) headerView.findViewById(R.id.ebook_bar_back);
        titleView = (TextView) headerView.findViewById(R.id.ebook_bar_title);
        rightButton = (Button) headerView.findViewById(R.id.ebook_bar_account);
        messageView = (TextView) headerView.findViewById(R.id.ebook_bar_count);
        return headerView;
    }

    public Button getAccountButton() {
        return getRightButton();
    }

    public View getHeaderView() {
        getView();
        return headerView;
    }

    public TextView getMessageView() {
        getView();
        return messageView;
    }
}
