/*
 * Opens the exam question view for a lesson and turns its continue and back actions into play and
 * pause requests on a PlayerCallback; it also starts course downloads. One ExamQuestionView is
 * built on first use and reconfigured through setup on later calls.
 */
package com.obdera.accmobile.jijiao.player.control;

import android.app.Activity;

import com.obdera.accmobile.jijiao.download.CourseDownloader;
import com.obdera.accmobile.jijiao.player.ExamQuestionView;
import com.obdera.accmobile.jijiao.player.info.PlayInfo;

public class PlayerController {
    private Activity activity;
    private ExamQuestionView videoPlayer;
    private PlayerCallback callback;

    public PlayerController(Activity activity) {
        this.activity = activity;
    }

    public ExamQuestionView openPlayer(String paperDivId, String classId,
                                       PlayInfo playerConfig,
                                       String paperUrl) {
        // Reuses the existing view, so later calls return the same instance with new content, and
        // its listeners are set again each time.
        if (videoPlayer != null) {
            videoPlayer.setup(activity, paperDivId, classId, playerConfig.getPlayUrl(), playerConfig.getCurrentLesson().getTitle(), paperUrl);
        } else {
            videoPlayer = new ExamQuestionView(activity, paperDivId, classId, playerConfig.getPlayUrl(), playerConfig.getCurrentLesson().getTitle(), paperUrl);
        }
        videoPlayer.setOnContinueListener(new ExamQuestionView.OnContinueListener() {
            @Override
            public void onContinue() {
                // The callback is read when the action happens, so setCallback may come after
                // openPlayer; if none is set, the action is ignored.
                if (callback != null) {
                    callback.onPlay();
                }
            }
        });
        videoPlayer.setOnBackListener(new ExamQuestionView.OnBackListener() {
            @Override
            public void onBack() {
                if (callback != null) {
                    callback.onPause();
                }
            }
        });
        return videoPlayer;
    }

    public void setCallback(PlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    public void downloadCourse(PlayInfo playInfo) {
        // The downloader is constructed and not kept, and constructing it is all this method does.
        new CourseDownloader(activity, playInfo.getCurrentLesson().getDownloadUrl(), playInfo.getCurrentLesson().getCwareId());
    }

    public interface PlayerCallback {
        public void onPlay();
        public void onPause();
    }
}
