package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 章节指示器的标签项，持有标签文字和展开箭头
 */
public class ChapterIndicatorRelativeLayout extends RelativeLayout {
    private TextView textView;
    private ImageView imageView;

    public ChapterIndicatorRelativeLayout(Context context) {
        super(context);
    }

    public ChapterIndicatorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
