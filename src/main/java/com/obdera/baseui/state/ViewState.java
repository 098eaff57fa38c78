package com.obdera.baseui.state;

/**
 * What a screen shows: its loading view, its error view or its content.
 */
public enum ViewState {
    LOADING, ERROR, CONTENT
}
