package com.obdera.startup.config;

import android.graphics.Color;

/**
 * 启动模块颜色配置
 */
public class StartupColors {

    /** 主题色：按钮、可点击文字 */
    public static int themeColor = Color.parseColor("#1E88E5");

    /** 主色：选中状态 */
    public static int mainColor = Color.parseColor("#1E88E5");

    /** 高亮色：列表中当前项 */
    public static int highlightColor = Color.parseColor("#1E88E5");
}
