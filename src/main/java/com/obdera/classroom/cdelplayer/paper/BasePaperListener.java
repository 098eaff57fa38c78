package com.obdera.classroom.cdelplayer.paper;

/**
 * Told when the user taps a section of the lecture notes.
 */
public interface BasePaperListener {
    void onDivSelected(String divId);
}
