/*
 * Keeps a lecture paper view and the video player in step through EventBus in both directions.
 * Selecting a div in the paper posts its time as a millisecond position under the sync_paper tag,
 * and positions the player posts under sync_player select the matching div. The constructor
 * registers with the bus, so unregisterBus must be called to drop the subscription. createPaper
 * must run before any sync_player event arrives, because syncPaper reads the paper it builds.
 */
package com.obdera.accmobile.jijiao.player.control;

import android.content.Context;
import android.os.Bundle;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.player.info.PlayInfo;
import com.obdera.classroom.cdelplayer.paper.BasePaperListener;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PaperSync {
    private Context context;
    private PaperForClass paper;
    private BasePaperListener paperListener = new BasePaperListener() {
        @Override
        public void onDivSelected(String divId) {
            // The timelist time is multiplied by 1000, so 75 becomes a position of 75000.
            int position = paper.getTimelist().getTimeByDivId(divId) * 1000;
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            EventBus.getDefault().post(bundle, "sync_paper");
        }
    };

    public PaperSync(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    public PaperForClass createPaper(String userId, PlayInfo playerConfig) {
        paper = new PaperForClass(context);
        paper.init(playerConfig.getCurrentLesson().getVideoId(), playerConfig.getCurrentLesson().getCwareId(), userId, playerConfig.getPlayUrl(), playerConfig.getCurrentLesson().getPaperPath());
        paper.setBasePaperListener(paperListener);
        return paper;

    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "sync_player")
    public void syncPaper(Bundle bundle) {
        int position = bundle.getInt("position");
        int lastPosition = bundle.getInt("lastPosition");
        bundle.getString("cwareID");
        String divId = paper.getTimelist().getDivIdByTime(position);
        // Acts only when the position maps to a div other than the one shown. It records study up
        // to lastPosition before switching.
        if (StringUtil.isNotNull(divId) && !(divId.equals(paper.getDivID()))) {
            paper.recordStudyAction(lastPosition, UserPrefs.getUid(), null);
            paper.syncPaper(divId);
        }
    }
}
