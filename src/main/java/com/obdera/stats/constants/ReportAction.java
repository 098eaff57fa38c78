package com.obdera.stats.constants;

/**
 * Player actions sent with the playing statistics.
 */
public enum ReportAction {
    CHANGE_SPEED, CHANGE_VIDEO_EFFECT
}
