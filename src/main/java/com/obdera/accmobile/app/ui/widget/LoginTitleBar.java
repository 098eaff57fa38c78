package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.title.TitleBarView;

/**
 * Title bar of the login web pages: back on the left, the title, and a close control that leaves
 * the page whatever its history.
 */
public class LoginTitleBar extends TitleBarView {
    /** Null until the view is built. */
    public View closeView;

    public LoginTitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.phone_view_titlebar_web, null);
        leftButton = (Button) view.findViewById(R.id.bar_left_btn);
        titleView = (TextView) view.findViewById(R.id.bar_title);
        rightButton = (Button) view.findViewById(R.id.bar_right_btn);
        closeView = view.findViewById(R.id.btn_close);
        rightButton.setVisibility(View.GONE);
        return view;
    }
}
