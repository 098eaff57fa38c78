package com.obdera.accmobile.ebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.accmobile.ebook.manager.EbookInitializer;

/**
 * The reader's chosen look, kept between visits: night mode, the day theme (an index into
 * ThemeAdapter's arrays) and the font size (in dp, 12 to 30).
 */
public class ReadThemeManager {

    public static final int MIN_FONT_SIZE = 12;
    public static final int MAX_FONT_SIZE = 30;

    private static ReadThemeManager instance;
    private final SharedPreferences prefs;

    private ReadThemeManager(Context context) {
        prefs = context.getSharedPreferences("ebook_read_theme", Context.MODE_PRIVATE);
    }

    public static synchronized ReadThemeManager getInstance() {
        if (instance == null) {
            instance = new ReadThemeManager(EbookInitializer.getContext());
        }
        return instance;
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night", false);
    }

    public void setNightMode(boolean night) {
        prefs.edit().putBoolean("night", night).apply();
    }

    public int getThemeIndex() {
        return prefs.getInt("theme", 0);
    }

    public void setThemeIndex(int index) {
        prefs.edit().putInt("theme", index).apply();
    }

    public int getFontSize() {
        return prefs.getInt("font", 18);
    }

    public void setFontSize(int size) {
        prefs.edit().putInt("font", Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size))).apply();
    }
}
