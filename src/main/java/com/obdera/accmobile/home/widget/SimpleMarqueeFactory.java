package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单行文字的滚动条目
 */
public class SimpleMarqueeFactory extends MarqueeFactory<TextView, String> {

    public SimpleMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    protected TextView generateView(String data) {
        TextView view = new TextView(context);
        view.setText(data);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(0xFF333333);
        view.setTextSize(14);
        return view;
    }
}
