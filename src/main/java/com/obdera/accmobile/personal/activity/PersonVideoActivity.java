/*
 * Plays a video from the app's own resources full screen and loops it, with an image button that
 * closes the screen. onResume looks up the VideoView, sizes it, sets its URI and starts playback
 * each time the activity resumes. A completion listener restarts playback, so the video repeats
 * until the activity ends, and onDestroy stops it. The title bar, navigation bar and toolbar
 * factories each return null.
 */
package com.obdera.accmobile.personal.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.BaseSplashActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.NavigationBar;
import com.obdera.baseui.activity.view.ToolBar;

public class PersonVideoActivity extends BaseSplashActivity{

    private ImageView backButton;
    /**
     * Assigned only in onResume, so it is null before the first onResume.
     */
    VideoView videoView;

    @Override
    protected void initSplash() {

    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_pserson_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    public NavigationBar createNavigationBar() {
        return null;
    }

    @Override
    public ToolBar createToolBar() {
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_person_video);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback stops the media player that the view holds.
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView = (VideoView) findViewById(R.id.person_videoView);
        // Matching the parent's size and aligning to all four parent edges stretches the view
        // across the whole RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);

        // The video is addressed by a numeric resource id inside an android.resource URI, not
        // through R.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131230726");

        videoView.setVideoURI(uri);
        videoView.start();
        // Restarting when playback completes makes the video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
