package com.obdera.accmobile.ebook.txtread.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.accmobile.ebook.util.ReadThemeManager;

/**
 * The reader's menu over the page: a bar at the top (back, catalog, bookmark, day/night,
 * settings, buy); a tap on the rest of the page closes it.
 */
public class ReadTopBar {

    private final FrameLayout root;
    private final LinearLayout bar;
    private final Button bookmarkButton;
    private final Button themeButton;
    private final Button buyButton;
    private TopBarListener listener;

    public ReadTopBar(Context context) {
        root = new FrameLayout(context);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addButton(context, "返回", 0);
        addButton(context, "目录", 1);
        bookmarkButton = addButton(context, "书签", 2);
        themeButton = addButton(context, "夜间", 3);
        addButton(context, "设置", 4);
        buyButton = addButton(context, "购买", 5);
        View center = new View(context);
        root.addView(center, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCenterClick(v);
                }
            }
        });
        refresh();
    }

    private Button addButton(Context context, String text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(action, v);
            }
        });
        return button;
    }

    private void onAction(int action, View v) {
        if (listener == null) {
            return;
        }
        switch (action) {
            case 0:
                listener.onBackClick(v);
                break;
            case 1:
                listener.onCatalogClick(v);
                break;
            case 2:
                listener.onBookmarkClick(v);
                break;
            case 3:
                ReadThemeManager theme = ReadThemeManager.getInstance();
                theme.setNightMode(!theme.isNightMode());
                refresh();
                listener.onThemeChanged(v);
                break;
            case 4:
                listener.onSettingClick(v);
                break;
            default:
                listener.onBuyClick(v);
                break;
        }
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }

    /** The whole menu; its first child is the bar. */
    public FrameLayout getView() {
        return root;
    }

    public View getTitleBar() {
        return bar;
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void setBuyVisible(boolean visible) {
        buyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBookmarked(boolean marked) {
        bookmarkButton.setText(marked ? "取消书签" : "书签");
    }

    /** Names the day/night button after the mode it switches to. */
    public void refresh() {
        themeButton.setText(ReadThemeManager.getInstance().isNightMode() ? "日间" : "夜间");
    }

    public interface TopBarListener {
        void onSettingClick(View v);

        void onBackClick(View v);

        void onCatalogClick(View v);

        void onBookmarkClick(View v);

        void onThemeChanged(View v);

        void onCenterClick(View v);

        void onBuyClick(View v);
    }
}
