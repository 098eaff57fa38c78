package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.title.TitleBarView;

/**
 * Title bar of the reset-device page: back on the left and its fixed title.
 */
public class ResetDeviceTitleBar extends TitleBarView {

    public ResetDeviceTitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.phone_view_titlebar, null);
        leftButton = (Button) view.findViewById(R.id.bar_left_btn);
        titleView = (TextView) view.findViewById(R.id.bar_title);
        rightButton = (Button) view.findViewById(R.id.bar_right_btn);
        titleView.setText(R.string.app_reset_device_title);
        rightButton.setVisibility(View.GONE);
        return view;
    }
}
