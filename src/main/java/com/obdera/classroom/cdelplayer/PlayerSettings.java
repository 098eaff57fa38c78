package com.obdera.classroom.cdelplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * How the player shows lecture notes (text size in percent, colours), kept in shared preferences.
 */
public class PlayerSettings {
    private static final String PREFS = "player_settings";
    private static PlayerSettings instance;

    public static synchronized PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseVolleyApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getFontSize() {
        return prefs().getInt("font_size", 100);
    }

    public void setFontSize(int size) {
        prefs().edit().putInt("font_size", size).apply();
    }

    public String getBackgroundColor() {
        return prefs().getString("background_color", "#ffffff");
    }

    public void setBackgroundColor(String color) {
        prefs().edit().putString("background_color", color).apply();
    }

    public String getTextColor() {
        return prefs().getString("text_color", "#222222");
    }

    public void setTextColor(String color) {
        prefs().edit().putString("text_color", color).apply();
    }

    public void setRestricted(boolean restricted) {
        prefs().edit().putBoolean("restricted", restricted).apply();
    }

    public void setFeatureHidden(boolean hidden) {
        setRestricted(hidden);
    }
}
