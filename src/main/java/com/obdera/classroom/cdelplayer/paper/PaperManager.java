package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sections of the lecture notes loaded last, in order of their start time: which section
 * belongs to a position of the video and where a section starts.
 */
public class PaperManager {
    private static PaperManager instance;

    private List<PaperItem> items = Collections.emptyList();

    public static synchronized PaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaperManager();
        }
        return instance;
    }

    synchronized void setPaperList(List<PaperItem> list) {
        items = Collections.unmodifiableList(new ArrayList<PaperItem>(list));
    }

    public synchronized List<PaperItem> getPaperList() {
        return items;
    }

    /** The section playing at a position in ms, or null before the first one. */
    public synchronized String getNodeId(int positionMs) {
        String found = null;
        for (PaperItem item : items) {
            if (item.getStartTime() * 1000L > positionMs) {
                break;
            }
            found = item.getNodeId();
        }
        return found;
    }

    /** The start second of a section, -1 when it is not in the notes. */
    public synchronized int getStartTime(String nodeId) {
        for (PaperItem item : items) {
            if (item.getNodeId().equals(nodeId)) {
                return item.getStartTime();
            }
        }
        return -1;
    }
}
