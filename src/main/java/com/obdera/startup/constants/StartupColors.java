package com.obdera.startup.constants;

import android.graphics.Color;

/**
 * 启动模块颜色
 */
public class StartupColors {

    /** 对话框按钮文字颜色 */
    public static final int TEXT_COLOR = Color.parseColor("#1E88E5");
}
