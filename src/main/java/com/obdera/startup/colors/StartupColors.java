package com.obdera.startup.colors;

import android.graphics.Color;

/**
 * 启动模块颜色
 */
public class StartupColors {

    /** 主色 */
    public static final int PRIMARY_COLOR = Color.parseColor("#1E88E5");
}
