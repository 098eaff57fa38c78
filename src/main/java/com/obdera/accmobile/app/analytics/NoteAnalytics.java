package com.obdera.accmobile.app.analytics;

/**
 * The note a note request of the player (add, delete) is about, carried on its PlayerApi
 * constant; no field of it is read when the request is built.
 */
public class NoteAnalytics {
}
