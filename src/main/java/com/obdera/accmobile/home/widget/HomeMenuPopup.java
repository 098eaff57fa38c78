package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页功能菜单弹窗：扫一扫、在线咨询、每日一练、签到、摇一摇、我的任务。点击一项后关闭弹窗。
 */
public class HomeMenuPopup extends DimPopupWindow {

    public interface MenuItemListener {
        void onScan();

        void onChat();

        void onDayTest();

        void onSignIn();

        void onShake();

        void onMyTask();
    }

    private static final String[] ITEMS = {"扫一扫", "在线咨询", "每日一练", "签到", "摇一摇", "我的任务"};

    private MenuItemListener menuItemListener;

    public HomeMenuPopup(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padH = (int) (20 * density);
        int padV = (int) (12 * density);
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(ITEMS[i]);
            item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onItemClick(index);
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onItemClick(int index) {
        if (menuItemListener == null) {
            return;
        }
        switch (index) {
            case 0:
                menuItemListener.onScan();
                break;
            case 1:
                menuItemListener.onChat();
                break;
            case 2:
                menuItemListener.onDayTest();
                break;
            case 3:
                menuItemListener.onSignIn();
                break;
            case 4:
                menuItemListener.onShake();
                break;
            default:
                menuItemListener.onMyTask();
                break;
        }
    }

    public void setMenuItemListener(MenuItemListener listener) {
        this.menuItemListener = listener;
    }
}
