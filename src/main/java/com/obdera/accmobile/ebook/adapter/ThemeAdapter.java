/*
 * Supplies the reading-theme picker: a set of static arrays, all indexed by the same theme
 * position from 0 to 5, plus a BaseAdapter that draws one swatch per theme. getView paints each
 * swatch with its theme drawable, label and text color, and highlights the one whose position
 * equals selectedIndex. selectedIndex starts from ReadThemeManager's saved theme index when the
 * adapter is built. setSelectedIndex moves it and redraws. Adding a theme means adding an entry at
 * the same index to every array, because getCount uses themeDrawables' length while getView also
 * reads themeLabels and pageTextColors at that position.
 */
package com.obdera.accmobile.ebook.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.util.ReadThemeManager;

/**
 * @Description：阅读页面设置主题适配器
 */
public class ThemeAdapter extends BaseAdapter {
    /**
     * 皮肤资源id
     */
    public static Integer[] themeDrawables = {
            R.drawable.theme_normal,
            R.drawable.theme_black,
            R.drawable.theme_yellow,
            R.drawable.theme_blue,
            R.drawable.theme_bookstyle,
            R.drawable.theme_white
    };
    /**
     * 背景皮肤id
     */
    public static Integer[] themeBackgroundDrawables = {
            R.drawable.theme_normal_bg,
            R.drawable.theme_black,
            R.drawable.theme_yellow_bg,
            R.drawable.theme_blue,
            R.drawable.theme_bookstyle_bg,
            R.drawable.theme_white
    };
    /**
     * Color resources per theme, in the same order as the other arrays.
     */
    public static Integer[] themeBackgroundColorResIds = {
            R.color.bg_txt_normal_color,
            R.color.bg_txt_protect_color,
            R.color.bg_txt_yellow_color,
            R.color.bg_txt_bule_color,
            R.color.bg_txt_bookstyle_color,
            R.color.bg_txt_white_color
    };
    /**
     * 背景色
     */
    public static final String pageBackgroundColors[] = {
            "#e7e2dc",
            "#313334",
            "#f5ebd0",
            "#0c2b4d",
            "#f2fdfe",
            "#f2fdfe"
    };

    /**
     * 文字颜色
     */
    public static final String pageTextColors[] = {
            "#222222",
            "#969696",
            "#222222",
            "#969696",
            "#222222",
            "#222222"
    };

    /**
     * Text color resources per theme, in the same order as the other arrays.
     */
    public static Integer[] pageTextColorResIds = {
            R.color.text_txt_normal_color,
            R.color.text_txt_protect_color,
            R.color.text_txt_yellow_color,
            R.color.text_txt_bule_color,
            R.color.text_txt_bookstyle_color,
            R.color.text_txt_white_color
    };

    public static final String[] secondaryTextColors = {
            "#1e1d19",
            "#A0A0A0",
            "#1A1B1C",
            "#FFFFFF",
            "#1A1B1C",
            "#1A1B1C"
    };
    public static final String secondaryBackgroundColors[] = {
            "#0B2B4D",
            "#A0C7F3",
            "#0B2B4D",
            "#A0C7F3",
            "#0B2B4D",
            "#0B2B4D"
    };

    /**
     * Each entry is the resource name used at the same index in themeBackgroundDrawables.
     */
    public static final String[] themeResourceNames = {
            "theme_normal_bg",
            "theme_black",
            "theme_yellow_bg",
            "theme_blue",
            "theme_bookstyle_bg",
            "theme_white"
    };


    /**
     * Label that getView shows on each swatch.
     */
    public static final String[] themeLabels = {
            "默认",
            "护眼",
            "牛皮纸",
            "海之蓝",
            "书之味",
            "纯白"
    };
    public static final String[] accentColors = {
            "#998e7f",
            "#464849",
            "#b19365",
            "#25415f",
            "#a0a9ad",
            "#bababa"
    };
    /**
     * Starts at the saved theme, and moves with setSelectedIndex when another is chosen.
     */
    private int selectedIndex = ReadThemeManager.getInstance().getThemeIndex();

    /**
     * Only a value from 0 to 5 matches a swatch. Any other value leaves none highlighted after the
     * redraw.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return themeDrawables.length;
    }

    @Override
    public Object getItem(int position) {
        return themeDrawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is reused when given, so every property below is set on each call to
        // overwrite what the previous position left.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_read_theme, null);
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.theme_item);
        if (selectedIndex == position) {
            // The selected swatch gets a solid #0093db background. Every other swatch gets
            // #00000000, which has alpha 0 and clears any highlight left on a reused view.
            layout.setBackgroundColor(Color.parseColor("#0093db"));
        } else {
            layout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        TextView themeText = (TextView) convertView.findViewById(R.id.theme_text);
        themeText.setBackgroundResource(themeDrawables[position]);
        themeText.setText(themeLabels[position]);
        // For example, position 1 draws its label in #969696 from pageTextColors.
        themeText.setTextColor(Color.parseColor(pageTextColors[position]));
        return convertView;
    }
}
