package com.obdera.baseui.event;

/**
 * The source of an event a screen part (such as a fragment) passes to its player screen.
 */
public interface UiEvent {
}
