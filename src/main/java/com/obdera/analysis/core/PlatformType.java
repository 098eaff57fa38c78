package com.obdera.analysis.core;

/**
 * The kind of client an analytics record comes from.
 */
public enum PlatformType {
    ANDROID_MOBILE
}
