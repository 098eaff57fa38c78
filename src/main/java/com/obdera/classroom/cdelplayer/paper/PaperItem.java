package com.obdera.classroom.cdelplayer.paper;

/**
 * One section of the lecture notes: its div id and the second of the video where it starts.
 */
public class PaperItem {
    private final String nodeId;
    private final int startTime;

    public PaperItem(String nodeId, int startTime) {
        this.nodeId = nodeId;
        this.startTime = startTime;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getStartTime() {
        return startTime;
    }
}
