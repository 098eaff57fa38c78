package com.obdera.accmobile.app.analytics;

/**
 * Fails fast on a missing argument instead of later, where the null is used.
 */
public class NullGuard {

    public static <T> T nonNull(T value) {
        if (value == null) {
            throw new NullPointerException("argument must not be null");
        }
        return value;
    }
}
