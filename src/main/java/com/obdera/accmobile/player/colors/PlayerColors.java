package com.obdera.accmobile.player.colors;

import android.graphics.Color;

import com.obdera.startup.colors.StartupColors;

/**
 * 播放器颜色定义
 */
public class PlayerColors {

    /**
     * 播放器默认颜色
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#c3c3c3");

    /**
     * 启动页主色
     */
    public static final int STARTUP_COLOR = StartupColors.PRIMARY_COLOR;
}
