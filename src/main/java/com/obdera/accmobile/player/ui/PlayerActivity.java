package com.obdera.accmobile.player.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.listener.PlayUrlListener;
import com.obdera.accmobile.player.model.NodeGroup;
import com.obdera.accmobile.player.pointtest.PointTestListener;
import com.obdera.accmobile.player.pointtest.PointTestManager;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.player.ui.fragment.ExerciseFragment;
import com.obdera.accmobile.player.ui.fragment.NoteFragment;
import com.obdera.accmobile.player.ui.fragment.PlayerDetailFragment;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.accmobile.player.util.PlayUrlRequester;
import com.obdera.baseplayer.MediaPlayer2;
import com.obdera.baseui.event.UiEvent;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.TimeUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程视频播放页：上方播放器，下方讲义/章节/知识点等页签（PlayerDetailFragment），笔记和知识点练习
 * 盖在页签上。章节由 CoursePlayManager 加载后经 EventBus 送来（init_media、start_play），页签里
 * 点选视频发 onItem，暂停发 stop、继续发 startplay，跳到某一时间发 play_position。播放中每秒发出
 * position 和 syncPaper（毫秒），换视频时发 init_paper 和 notifyDataSetChanged。播放进度记入
 * PlayHistoryDao，下次从上次位置继续。
 */
public class PlayerActivity extends BasePlayerFragmentActivity implements StateBindable {
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    private CourseItem cware;
    private final Bundle playerBundle = new Bundle();
    private List<CourseSection> sections;
    private CourseVideo currentVideo;
    private int resumePosition;
    private int seekTarget = -1;
    private boolean prepared;
    private boolean paused;
    private boolean surfaceReady;
    private String pendingUrl;
    private int speedIndex;
    private int shownPointTest = -1;
    private PointTestManager pointTestManager;
    private Fragment overlayFragment;

    private TextView titleText;
    private TextView messageText;
    private View loadingView;
    private View videoLayout;

    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onProgressTick();
            ticker.postDelayed(this, 1000);
        }
    };

    @Override
    protected void loadPlayerData() {
        cware = (CourseItem) getIntent().getSerializableExtra("cware_extra");
        String videoId = getIntent().getStringExtra("videoId");
        playerBundle.putSerializable("cware", cware);
        playerBundle.putBoolean("isBuy", getIntent().getBooleanExtra("isBuy", false));
        playerBundle.putString("from", getIntent().getStringExtra("from"));
        playerBundle.putString("videoID", videoId);
        playerBundle.putString("pointId", getIntent().getStringExtra("pointId"));
        playerBundle.putInt("type", getIntent().getIntExtra("type", 0));
        playerBundle.putInt("mediaTpye", 0);
        playerBundle.putInt("position", 0);
        playerBundle.putString("cwId", cware == null ? null : cware.getTeacherName());
        CoursePlayManager.getInstance().setCurrentVideoId(videoId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.player_activity);
    }

    @Override
    protected void bindViews() {
        rootLayout = (ViewGroup) findViewById(R.id.player_root);
        videoLayout = findViewById(R.id.player_video_layout);
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        topPanel = (ViewGroup) findViewById(R.id.player_top_panel);
        bottomPanel = (ViewGroup) findViewById(R.id.player_bottom_panel);
        pauseButton = findViewById(R.id.player_play);
        progressBar = (SeekBar) findViewById(R.id.player_seekbar);
        timeText = (TextView) findViewById(R.id.player_time);
        speedButton = findViewById(R.id.player_speed);
        screenButton = findViewById(R.id.player_fullscreen);
        titleText = (TextView) findViewById(R.id.player_title);
        messageText = (TextView) findViewById(R.id.player_message);
        loadingView = findViewById(R.id.player_loading);
        findViewById(R.id.player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
        findViewById(R.id.player_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showNotes();
            }
        });
    }

    @Override
    protected void initPlayerViews() {
        EventBus.getDefault().register(this);
        player = new MediaPlayer2();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                saveHistory(0);
                playNext();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showMessage(getString(R.string.player_error_connection));
                return true;
            }
        });
        setPlayer(player);
        pointTestManager = new PointTestManager(this, cware == null ? null : cware.getCourseId(), ticker);
        if (cware != null) {
            titleText.setText(cware.getVideoName());
        }
        addFragment(new PlayerDetailFragment(), R.id.player_detail_container);
        ticker.postDelayed(tick, 1000);
    }

    @Override
    public Bundle registerBatteryReceiver() {
        return playerBundle;
    }

    /** 笔记、练习页点返回时关掉它们 */
    @Override
    public void onPlayerEvent(UiEvent event) {
        if (event instanceof Fragment && event == overlayFragment) {
            closeOverlay();
        }
    }

    // ---------------------------------------------------------------- 章节与播放

    @Subscriber(tag = "init_media")
    private void onChaptersLoaded(NodeGroup group) {
        sections = group.nodes;
    }

    @Subscriber(tag = "start_play")
    private void onStartPlay(int ignored) {
        List<CourseVideo> videos = CoursePlayManager.getInstance().extractVideos(sections);
        if (videos == null || videos.isEmpty()) {
            return;
        }
        int index = CoursePlayManager.getInstance().getCurrentVideoIndex();
        playVideo(videos.get(index < videos.size() ? index : 0));
    }

    @Subscriber(tag = "onItem")
    private void onVideoSelected(Bundle bundle) {
        CourseVideo video = (CourseVideo) bundle.getSerializable("video");
        if (video != null) {
            boolean playing = isPrepared(video);
            playVideo(video);
            // type 1：点的是知识点，从知识点的开始时间（tag）播放
            if (bundle.getInt("type") == 1 && !TextUtils.isEmpty(video.getTag())) {
                resumePosition = TimeUtil.toSeconds(video.getTag()) * 1000;
                if (playing) {
                    player.seekTo(resumePosition);
                }
            }
        }
    }

    @Subscriber(tag = "stop")
    private void onStopRequested(Bundle bundle) {
        pauseMedia();
    }

    @Subscriber(tag = "startplay")
    private void onResumeRequested(Bundle bundle) {
        startMedia();
    }

    @Subscriber(tag = "play_position")
    private void onPlayPosition(Bundle bundle) {
        String videoId = bundle.getString("videoID");
        int position = bundle.getInt("position");
        if (currentVideo != null && (videoId == null || videoId.equals(currentVideo.getVideoId())) && prepared) {
            player.seekTo(position);
            startMedia();
        }
    }

    /** 这个视频已是当前视频且已准备好 */
    private boolean isPrepared(CourseVideo video) {
        return currentVideo != null && prepared && TextUtils.equals(video.getVideoId(), currentVideo.getVideoId());
    }

    private void playVideo(CourseVideo video) {
        // 同一视频已在播放（章节再次送来 start_play）时不重开，免得把未到续播位置的进度存成 0
        if (isPrepared(video)) {
            return;
        }
        if (currentVideo != null && prepared) {
            saveHistory(player.getCurrentPosition());
        }
        currentVideo = video;
        String videoId = video.getVideoId();
        CoursePlayManager.getInstance().setCurrentVideoId(videoId);
        playerBundle.putString("videoID", videoId);
        titleText.setText(video.getTitle());
        String cwId = cware == null ? null : cware.getTeacherName();
        resumePosition = PlayHistoryDao.getLastPosition(cwId, videoId);
        shownPointTest = -1;
        pointTestManager.pointTests = null;
        pointTestManager.startTimes = null;
        if (cware != null) {
            pointTestManager.requestStartTimes(cware.getLessonTitle(), videoId, "1");
            Bundle paper = new Bundle();
            paper.putString("cwareID", cware.getLessonTitle());
            paper.putString("cwareUrl", cware.getVideoName());
            paper.putString("videoID", videoId);
            paper.putString("videoPath", video.getVideoPath());
            paper.putString("cwID", cwId);
            playerBundle.putBundle("paper", paper);
            EventBus.getDefault().post(paper, "init_paper");
        }
        Bundle highlight = new Bundle();
        highlight.putString("videoID", videoId);
        EventBus.getDefault().post(highlight, "notifyDataSetChanged");

        String local = video.getLocalUrl();
        if (!TextUtils.isEmpty(local) && new java.io.File(local).isFile()) {
            openSource(local);
        } else if (isMediaUrl(video.getVideoUrl())) {
            openSource(video.getVideoUrl());
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            showMessage(getString(R.string.global_no_internet));
        } else {
            requestPlayUrl(videoId);
        }
    }

    private static boolean isMediaUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** 向课程服务器要视频的 HLS 地址 */
    private void requestPlayUrl(final String videoId) {
        showLoading(true);
        PlayerApi api = PlayerApi.M3U8;
        api.put("videoID", videoId);
        api.put("cwareID", cware == null ? "" : cware.getLessonTitle());
        api.put("cwID", cware == null ? "" : cware.getTeacherName());
        PlayUrlRequester.requestPlayUrl(UrlFactory.getInstance().buildUrl(api), videoId, new PlayUrlListener() {
            @Override
            public void onSuccess(String url) {
                if (currentVideo != null && videoId.equals(currentVideo.getVideoId())) {
                    openSource(url);
                }
            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
            }
        });
    }

    private void openSource(String url) {
        pendingUrl = url;
        prepared = false;
        messageText.setVisibility(View.GONE);
        showLoading(true);
        if (!surfaceReady) {
            return;
        }
        try {
            player.reset();
            player.setDisplay(surfaceHolder);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            showMessage(getString(R.string.player_no_url));
        }
    }

    private void onMediaPrepared() {
        prepared = true;
        showLoading(false);
        progressBar.setMax(player.getDuration());
        if (resumePosition > 0 && resumePosition < player.getDuration()) {
            player.seekTo(resumePosition);
        }
        applySpeed();
        if (paused || overlayFragment != null) {
            updatePlayButton();
        } else {
            startMedia();
        }
    }

    private void startMedia() {
        if (prepared && !player.isPlaying()) {
            player.start();
            paused = false;
        }
        updatePlayButton();
    }

    private void pauseMedia() {
        if (prepared && player.isPlaying()) {
            player.pause();
            saveHistory(player.getCurrentPosition());
        }
        paused = true;
        updatePlayButton();
    }

    private void playNext() {
        List<CourseVideo> videos = CoursePlayManager.getInstance().extractVideos(sections);
        if (videos == null || currentVideo == null) {
            return;
        }
        for (int i = 0; i < videos.size() - 1; i++) {
            if (currentVideo.getVideoId() != null && currentVideo.getVideoId().equals(videos.get(i).getVideoId())) {
                playVideo(videos.get(i + 1));
                return;
            }
        }
    }

    private void updatePlayButton() {
        ((TextView) pauseButton).setText(prepared && player.isPlaying() ? "暂停" : "播放");
    }

    private void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message) {
        showLoading(false);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    private void onProgressTick() {
        if (!prepared || !player.isPlaying()) {
            return;
        }
        int position = player.getCurrentPosition();
        if (!isSeeking) {
            progressBar.setProgress(position);
        }
        timeText.setText(TimeUtil.formatTime(position / 1000) + "/" + TimeUtil.formatTime(player.getDuration() / 1000));
        playerBundle.putInt("position", position);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        EventBus.getDefault().post(bundle, "position");
        EventBus.getDefault().post(bundle, "syncPaper");
        checkPointTest(position / 1000);
    }

    /** 播放到知识点练习的开始时间时暂停并打开练习列表 */
    private void checkPointTest(int second) {
        List<Integer> startTimes = pointTestManager.startTimes;
        if (startTimes == null) {
            return;
        }
        for (int i = shownPointTest + 1; i < startTimes.size(); i++) {
            if (startTimes.get(i) > 0 && second >= startTimes.get(i)) {
                shownPointTest = i;
                playerBundle.putSerializable("points", new ArrayList<>(pointTestManager.pointTests));
                pauseMedia();
                showOverlay(new ExerciseFragment());
                return;
            }
        }
    }

    private void saveHistory(int positionMs) {
        if (cware == null || currentVideo == null) {
            return;
        }
        Lesson lesson = new Lesson();
        lesson.setChapterTitle(cware.getLessonTitle());
        lesson.setVideoUrl(currentVideo.getVideoId());
        lesson.setLessonType(String.valueOf(positionMs / 1000));
        lesson.setThumbUrl(cware.getTeacherName());
        lesson.setRemark(cware.getVideoName());
        lesson.setLessonCode(cware.getCourseId());
        lesson.setLessonName(cware.getCwareName());
        lesson.setVideoName(currentVideo.getTitle());
        PlayHistoryDao.saveHistory(lesson);
    }

    // ---------------------------------------------------------------- 笔记、练习

    /** 打开笔记页，当前播放位置随 bundle 传入 */
    private void showNotes() {
        if (prepared) {
            playerBundle.putInt("position", player.getCurrentPosition());
        }
        showOverlay(new NoteFragment());
    }

    private void showOverlay(Fragment fragment) {
        closeOverlay();
        overlayFragment = fragment;
        addFragment(fragment, R.id.player_overlay_container);
    }

    private void closeOverlay() {
        if (overlayFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(overlayFragment).commitAllowingStateLoss();
            overlayFragment = null;
        }
    }

    // ---------------------------------------------------------------- 基类回调

    @Override
    protected void onSurfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (pendingUrl != null) {
            openSource(pendingUrl);
        }
    }

    @Override
    protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    protected void onSurfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (prepared) {
            resumePosition = player.getCurrentPosition();
            saveHistory(resumePosition);
            player.reset();
            prepared = false;
        }
    }

    @Override
    protected void onPlayClick() {
        if (prepared && player.isPlaying()) {
            pauseMedia();
        } else {
            startMedia();
        }
    }

    @Override
    protected void onDoubleTap() {
        onPlayClick();
    }

    @Override
    protected void onNextClick() {
        playNext();
    }

    @Override
    protected void onPrevClick() {
    }

    @Override
    protected void onScreenClick() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullscreenFlag = landscape;
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (220 * getResources().getDisplayMetrics().density);
        videoLayout.setLayoutParams(params);
    }

    @Override
    protected void onSpeedClick() {
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        ((TextView) speedButton).setText(SPEEDS[speedIndex] + "X");
        applySpeed();
    }

    private void applySpeed() {
        if (prepared && Build.VERSION.SDK_INT >= 23) {
            boolean playing = player.isPlaying();
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(SPEEDS[speedIndex]));
            } catch (RuntimeException e) {
                // 该片源不支持变速
            }
            if (!playing) {
                player.pause();
            }
        }
    }

    /** 横向滑动：val 为滑过的屏宽比例，整屏对应整段时长的五分之一 */
    @Override
    protected void onSpeedChanged(float val) {
        if (!prepared) {
            return;
        }
        int duration = player.getDuration();
        seekTarget = Math.max(0, Math.min(duration, player.getCurrentPosition() + (int) (duration * val / 5)));
        timeText.setText(TimeUtil.formatTime(seekTarget / 1000) + "/" + TimeUtil.formatTime(duration / 1000));
    }

    @Override
    protected void onPlayerEvent(TouchMode code) {
        if (code == TouchMode.SpeedTouch && seekTarget >= 0 && prepared) {
            player.seekTo(seekTarget);
        }
        seekTarget = -1;
    }

    @Override
    protected void onSeekStart(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    protected void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && prepared) {
            timeText.setText(TimeUtil.formatTime(progress / 1000) + "/" + TimeUtil.formatTime(player.getDuration() / 1000));
        }
    }

    @Override
    protected void onSeekStop(SeekBar seekBar) {
        isSeeking = false;
        if (prepared) {
            player.seekTo(seekBar.getProgress());
        }
    }

    @Override
    protected void onBrightnessLevel(int level, int max) {
    }

    @Override
    protected void onVolumeLevel(int newlevel, int max) {
    }

    @Override
    protected void onNetConnected() {
        if (!prepared && currentVideo != null && messageText.getVisibility() == View.VISIBLE) {
            playVideo(currentVideo);
        }
    }

    @Override
    protected void onNetDisconnected() {
    }

    @Override
    protected void onHeadsetPlugged() {
    }

    @Override
    protected void onHeadsetUnplugged() {
        pauseMedia();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayFragment != null) {
                closeOverlay();
                return true;
            }
            if (fullscreenFlag) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prepared && player.isPlaying()) {
            player.pause();
            saveHistory(player.getCurrentPosition());
            updatePlayButton();
        }
    }

    @Override
    protected void onDestroy() {
        ticker.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (prepared) {
            saveHistory(player.getCurrentPosition());
        }
        super.onDestroy();
    }
}
