/*
 * Shows the handout for a course video in a PaperForClass view placed inside the layout's
 * container. init reads the subject, cware and video details from the Intent. It takes the video
 * id and path from a PlayerSession when one is passed, and from separate extras otherwise. With
 * both a cware id and a cware URL it shows loading and builds the handout view; without them it
 * shows a no-handout message and hides the content. setContentView finds the container that
 * showPaperView adds the handout to.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.cache.PaperRecordDao;
import com.obdera.accmobile.player.model.PlayerSession;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.framework.util.StringUtil;

public class CoursePaperActivity extends BaseModelFragmentActivity {

    /**
     * Created on the first showPaperView call; later calls skip recording and loading and only
     * show it again.
     */
    private PaperForClass paper;

    private int index = 0;
    private PlayerSession media;
    private String subjectId;
    private String cwID;
    private String videoId;
    private String videoPath;
    private String cwareId;
    private String cwareUrl;
    private LinearLayout paperContainer;

    // 显示讲义
    private void showPaperView() {
        if (paper == null) {
            // The handout is recorded in PaperRecordDao for this subject, cware and video the
            // first time it is built.
            PaperRecordDao.savePaperRecord(subjectId, cwareId, cwareUrl, "",
                    videoId, videoPath);
            paper = new PaperForClass(this);
            paper.init(cwareId, cwID, cwareUrl, videoId, cwareUrl);
            paper.loadPaper();
        }
        paper.showPaper();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The handout view fills the container in both directions.
        paperContainer.addView(paper, layoutParams);
    }

    @Override
    protected void findViews() {
        titleBar.getTitleView().setText("讲义");
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void init() {
        media = (PlayerSession) getIntent().getSerializableExtra("media");
        subjectId = getIntent().getStringExtra("subjectId");
        cwID = getIntent().getStringExtra("cwID");
        if (media != null) {
            // videoId takes the session's video title and videoPath its video name.
            videoId = media.getVideoTitle();
            videoPath = media.getVideoName();
        } else {
            videoId = getIntent().getStringExtra("videoId");
            videoPath = getIntent().getStringExtra("videoPath");
        }
        cwareId = getIntent().getStringExtra("cwareID");
        cwareUrl = getIntent().getStringExtra("cwareUrl");
        // Both the cware id and the URL must be non-empty; if either is missing, the no-handout
        // message shows instead.
        if (StringUtil.isNotEmpty(cwareId)
                && StringUtil.isNotEmpty(cwareUrl)) {
            loadingView.showLoading();
            showPaperView();
        } else {
            loadingView.hideLoading();
            loadingView.showMessage("暂无讲义");
            loadingView.setContentVisible(false);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_course_paper);
        paperContainer = (LinearLayout) findViewById(R.id.ll_course_paper);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
    }

}
