package com.obdera.startup.theme;

import android.graphics.Color;

/**
 * 启动模块主题颜色
 */
public class StartupColors {

    public static int themeColor = Color.parseColor("#1E88E5");

    public static final int THEME_COLOR = Color.parseColor("#1E88E5");

    public static final int MAIN_COLOR = Color.parseColor("#1E88E5");

    /** 标题文字颜色（标题栏为主题色时） */
    public static final int TITLE_COLOR = Color.WHITE;
}
