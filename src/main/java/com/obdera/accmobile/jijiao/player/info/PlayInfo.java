package com.obdera.accmobile.jijiao.player.info;

import com.obdera.accmobile.jijiao.bean.CwareGroup;

import java.util.ArrayList;

/**
 * What the player plays: the chapters of the course ware and the lesson chosen in them (see
 * PlayerController).
 */
public class PlayInfo extends PlayerController {

    public PlayInfo(int chapterIndex, int lessonIndex, ArrayList<CwareGroup> chapterList) {
        super(chapterIndex, lessonIndex, chapterList);
    }
}
