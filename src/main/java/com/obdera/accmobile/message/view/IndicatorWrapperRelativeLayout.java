package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 指示器的一项：记住其中的标题，供颜色渐变取用
 */
public class IndicatorWrapperRelativeLayout extends RelativeLayout {

    private TextView textView;

    public IndicatorWrapperRelativeLayout(Context context) {
        super(context);
    }

    public IndicatorWrapperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
