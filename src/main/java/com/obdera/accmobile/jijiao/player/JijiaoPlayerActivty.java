package com.obdera.accmobile.jijiao.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.player.info.PlayInfo;
import com.obdera.accmobile.jijiao.player.info.PlayProgressStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays a video of a continuing-education course ware. Extras: cwID, videoChapters (the
 * chapters), videoChapterID and videoID (the video). A downloaded copy plays from its folder,
 * otherwise the video plays online. The position is kept per video and the time watched is recorded as
 * study time when the screen closes.
 */
public class JijiaoPlayerActivty extends Activity implements SurfaceHolder.Callback {

    private VideoPlayer player;
    private PlayProgressStore progressStore;
    private CwareItem lesson;
    private String cwId;
    private long startedAt;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        cwId = extras.getString("cwID");
        ArrayList<CwareGroup> chapters = (ArrayList<CwareGroup>) extras.getSerializable("videoChapters");
        if (chapters == null || chapters.isEmpty()) {
            finish();
            return;
        }
        int[] at = find(chapters, extras.getString("videoChapterID"), extras.getString("videoID"));
        PlayInfo playInfo = new PlayInfo(at[0], at[1], chapters);
        lesson = playInfo.getCurrentLesson();
        if (lesson == null) {
            finish();
            return;
        }
        progressStore = new PlayProgressStore(this, UserPrefs.getUid(), cwId, UserPrefs.getToken());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(this);
        root.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setText(lesson.getVideoName());
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        setContentView(root);

        player = new VideoPlayer(this, 0, playInfo);
        player.setSurfaceView(surface);
        surface.getHolder().addCallback(this);
    }

    /** Chapter and lesson index of the video; the first lesson when it isn't found. */
    private static int[] find(ArrayList<CwareGroup> chapters, String chapterId, String videoId) {
        for (int i = 0; i < chapters.size(); i++) {
            CwareGroup group = chapters.get(i);
            if (chapterId != null && !chapterId.equals(group.getChapterId())) {
                continue;
            }
            for (int j = 0; j < group.getItems().size(); j++) {
                if (videoId == null || videoId.equals(group.getItems().get(j).getVideoId())) {
                    return new int[]{i, j};
                }
            }
        }
        return new int[]{0, 0};
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setSurfaceHolder(holder);
        boolean downloaded = new File(lesson.getLocalUrl()).exists();
        player.playCourseVideo(lesson, !downloaded, null, UserPrefs.getToken(), "2");
        player.resumeAt(progressStore.getProgress(lesson.getVideoId()));
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.releaseSurface();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player == null || lesson == null) {
            return;
        }
        progressStore.saveProgress(lesson.getVideoId(), player.getCurrentPosition());
        if (startedAt > 0) {
            int seconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
            progressStore.saveRecord(lesson.getVideoId(), lesson.getCwareId(), seconds, UserPrefs.getUid(), UserPrefs.getToken());
            startedAt = 0;
        }
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
    }
}
