package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 任务奖励提示：全屏半透明，中间显示奖励内容，点击任意处关闭
 */
public class TaskRewardPopup extends DimPopupWindow {

    private final TextView contentView;

    public TaskRewardPopup(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        contentView.setTextSize(16);
        contentView.setGravity(Gravity.CENTER);
        contentView.setBackgroundColor(Color.WHITE);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
