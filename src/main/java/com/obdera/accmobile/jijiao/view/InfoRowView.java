package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of the personal information: the field's name and its value.
 */
public class InfoRowView extends LinearLayout {

    private final TextView keyView;
    private final TextView valueView;

    public InfoRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#666666"));
        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#333333"));
        addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public void setContent(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
    }
}
