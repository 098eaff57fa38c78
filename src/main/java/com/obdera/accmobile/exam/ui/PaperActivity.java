/*
 * Hosts the paper list for one exam center, handing list display and loading to a PaperController
 * and receiving loaded lists through a Handler. The handler treats message 2 as a list to sort by
 * sortOrder, flag and mark as cached, message -2 as a list shown as received, and message 22 as a
 * request to reload from the local database. For 2 and -2, an empty or null list falls back to
 * stored papers. setContentLayout registers with EventBus and ActivityRegistry and onDestroy
 * removes both; onStart and onStop pair the controller's receiver. pendingPosition lets one list
 * item be refreshed the next time the screen resumes.
 */
package com.obdera.accmobile.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBarShop;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.service.ActivityRegistry;
import com.obdera.accmobile.exam.ui.controller.PaperController;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("HandlerLeak")
public class PaperActivity extends SkinBaseActivity {
    private PaperActivity activity;

    private PaperController controller;
    /** onResume 时需要打开的位置，-1 表示没有 */
    public int pendingPosition = -1;
    private Handler handler;
    private TitleBarShop titleBar;
    /**
     * Read from the "center" extra; the handler calls center.getCenterId() in every branch, so it
     * must be present.
     */
    protected ExamCenter center ;
    private CourseDetail subject ;
    private ImageView shoppingView;

    @Override
    protected void onDestroy() {
        ActivityRegistry.activities.remove(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers events posted with the tag "updatePaperList" here, and each one triggers a
     * controller reload.
     */
    @Subscriber(tag = "updatePaperList")
    private void updatePaperList(Bundle bundle) {
        controller.loadFromNetwork();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // The controller's receiver is registered in onStart and removed in onStop, so it is
        // active only while the screen is visible.
        controller.registerReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        controller.unregisterReceiver();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to -1 after use means each requested position is refreshed only once.
        if (pendingPosition >= 0) {
            controller.refreshItem(pendingPosition);
            pendingPosition = -1;
        }
        TextView tv = (TextView) titleBar.getRightLayout().findViewById(
                R.id.select_num);
        // The cart count badge is shown and filled only for users who are not logged in.
        if (AppState.isLoggedIn()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            PersonalNavigator.showCartCount(tv);
        }

    }

    @Override
    protected void release() {
    }

    @Override
    protected void initData() {
        this.center = (ExamCenter) getIntent().getSerializableExtra("center");
        this.subject = (CourseDetail) getIntent().getSerializableExtra(
                "subject");
        activity = this;
        // The controller is created here; onStart and the handler both rely on it existing.
        controller = new PaperController(activity);
    }

    @Override
    protected void initHandler() {
        createHandler();
    }

    /** 创建处理试卷列表加载结果的 Handler */
    protected void createHandler() {

        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        ArrayList<ExamPaper> paperlist = (ArrayList<ExamPaper>) msg.obj;
                        // A null or empty list falls back to the database; otherwise the list is
                        // sorted, flagged and marked fresh.
                        if (paperlist == null || paperlist.isEmpty()) {
                            paperlist = PaperDao.getPapers(center.getCenterId(), AppState.getServerUrl());
                        } else {
                            Collections.sort(paperlist, new Comparator<ExamPaper>() {

                                @Override
                                public int compare(ExamPaper o1, ExamPaper o2) {
                                    // Ascending by sortOrder: for values 3 and 1 compareInts
                                    // returns 1, so the paper with 1 comes first.
                                    return compareInts(o1.getSortOrder(), o2.getSortOrder());
                                }
                            });

                            for (ExamPaper paper : paperlist) {
                                // Papers that already have a local record for this center get
                                // status "1"; the others keep their parsed status.
                                if (PaperDao.hasPaperRecord(paper.getPaperId() + "", center.getCenterId())) {
                                    paper.setStatus("1");
                                }
                            }
                            // Marks the same cache key ExamPaperLoader checks (paper interface
                            // property + center ID), so later loads read the database until it
                            // expires.
                            CacheUtil.markUpdated(ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + center.getCenterId());
                        }
                        controller.setPapers(paperlist);
                        controller.listView.finishRefresh();
                        hideLoading();

                        break;
                    // No sorting, status flags or cache marking happen on this path.
                    case -2:
                        ArrayList<ExamPaper> paperlist1 = (ArrayList<ExamPaper>) msg.obj;

                        if (paperlist1 == null || paperlist1.isEmpty()) {
                            paperlist1 = PaperDao.getPapers(center.getCenterId(), AppState.getServerUrl());
                        }
                        controller.setPapers(paperlist1);
                        controller.listView.finishRefresh();
                        hideLoading();

                        break;
                    // Only swaps in local papers; unlike 2 and -2 it does not finish the refresh
                    // or hide loading.
                    case 22:
                        ArrayList<ExamPaper> localPaperList = PaperDao.getPapers(center.getCenterId(), AppState.getServerUrl());
                        controller.setPapers(localPaperList);
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }


    public int compareInts(int i1, int i2) {
        // Returns -1, 0 or 1 from direct comparison, e.g. (5, 2) gives 1.
        return (i1 == i2 ? 0 : (i1 > i2 ? 1 : -1));
    }

    @Override
    protected void setContentLayout() {

        setContentView(R.layout.exam_paperlist_layout);
        // Paired with the removals in onDestroy, so each register here has a matching unregister.
        EventBus.getDefault().register(this);
        ActivityRegistry.activities.add(this);
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    @Override
    protected void findViews() {
        this.shoppingView = (ImageView) findViewById(R.id.shoppingview);
    }


    @Override
    protected void setListeners() {
        // The shop icon is visible and clickable only for users who are not logged in; a click
        // with no subject does nothing.
        if (AppState.isLoggedIn()) {
            shoppingView.setVisibility(View.GONE);
        } else {
            shoppingView.setVisibility(View.VISIBLE);
            shoppingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if(subject != null) {
                        PersonalNavigator.openShop(context, subject.getStatus(), subject.getCourseId());
                    }
                }
            });
        }
    }

    public TitleBarShop getTitleBar() {
        return titleBar;
    }

    /**
     * 创建titlebar
     */
    @Override
    public ActivityTitleBar createTitleBar() {
        // Kept in a field so onResume can find the select_num badge inside its right layout.
        titleBar = new TitleBarShop(this);
        return titleBar;
    }
}
