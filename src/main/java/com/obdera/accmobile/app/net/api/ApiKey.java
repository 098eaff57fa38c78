package com.obdera.accmobile.app.net.api;

/**
 * The start screen's server addresses, each kept in the configuration under its own name.
 */
public enum ApiKey {
    /** Which launcher logo the current campaign uses. */
    GET_ACTIVITY_TYPE,
    /** Whether the campaign lets users in without signing in. */
    GET_ACTIVITY_DATE,
    /** The start-up report address. */
    PRIVATE_KEY
}
