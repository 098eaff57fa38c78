package com.obdera.accmobile.ebook.txtread.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.util.ReadThemeManager;

/**
 * The reader's settings: smaller or larger letters and the page's theme. Each change is saved
 * (ReadThemeManager) and reported to the listener.
 */
public class ReadPopupMenu extends PopupWindow {

    private PopupMenuListener listener;

    public ReadPopupMenu(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        LinearLayout fontRow = new LinearLayout(context);
        fontRow.addView(fontButton(context, "A-", -2), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fontRow.addView(fontButton(context, "A+", 2), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(fontRow);
        GridView themes = new GridView(context);
        themes.setNumColumns(ThemeAdapter.themeDrawables.length == 0 ? 1 : ThemeAdapter.themeDrawables.length);
        final ThemeAdapter themeAdapter = new ThemeAdapter();
        themes.setAdapter(themeAdapter);
        themes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadThemeManager.getInstance().setNightMode(false);
                ReadThemeManager.getInstance().setThemeIndex(position);
                themeAdapter.setSelectedIndex(position);
                if (listener != null) {
                    listener.onSettingChanged(true, false);
                }
            }
        });
        content.addView(themes);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private Button fontButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadThemeManager theme = ReadThemeManager.getInstance();
                theme.setFontSize(theme.getFontSize() + step);
                if (listener != null) {
                    listener.onSettingChanged(false, true);
                }
            }
        });
        return button;
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public interface PopupMenuListener {
        void onSettingChanged(boolean isBackgroundChanged, boolean isFontSizeChanged);
    }
}
