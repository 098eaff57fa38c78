package com.obdera.accmobile.player.viewmodel.paper;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cdelplayer.paper.BasePaperListener;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;

import org.simple.eventbus.EventBus;

/**
 * 讲义（图文）控制：加载讲义，随播放进度同步当前段落，点击段落跳到对应时间播放
 */
public class PaperViewModel {
    private Activity activity;
    private PaperForClass paperView;
    private String videoId;

    public PaperViewModel(Activity activity) {
        this.activity = activity;
    }

    public PaperForClass getPaperView() {
        return paperView;
    }

    /** 讲义地址优先用 cwareUrl，没有时用视频目录下的本地讲义 */
    public void setPaperData(String cwareId, String cwId, String cwareUrl, String videoId, String videoPath) {
        this.videoId = videoId;
        if (paperView == null) {
            paperView = new PaperForClass(activity);
            paperView.setBasePaperListener(new BasePaperListener() {
                @Override
                public void onDivSelected(String divId) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoID", PaperViewModel.this.videoId);
                    bundle.putInt("position", paperView.getTimelist().getTimeByDivId(divId) * 1000);
                    EventBus.getDefault().post(bundle, "play_position");
                }
            });
        }
        String path = cwareUrl != null && cwareUrl.length() > 0 ? cwareUrl : videoPath;
        paperView.init(cwareId, cwId, cwareUrl, videoId, path);
        paperView.loadPaper();
    }

    /** 按播放器设置重新应用字号和颜色 */
    public void refreshPaper() {
        PlayerSettings settings = PlayerSettings.getInstance();
        paperView.setFontSize(settings.getFontSize());
        paperView.setIBackgroundColor(settings.getBackgroundColor());
        paperView.setTextColor(settings.getTextColor());
    }

    /** position 为播放位置（毫秒） */
    public void syncPosition(int position) {
        String divId = paperView.getTimelist().getDivIdByTime(position);
        if (divId != null && !divId.equals(paperView.getDivID())) {
            paperView.syncPaper(divId);
        }
    }

    public void release() {
        if (paperView != null) {
            paperView.setBasePaperListener(null);
            paperView.destroy();
            paperView = null;
        }
    }
}
