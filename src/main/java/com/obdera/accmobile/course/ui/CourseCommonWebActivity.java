/*
 * Shows a general course H5 page in the X5 web view, under a web title bar whose close button
 * finishes the activity. start puts the address and title into the Intent. After onCreate reads
 * them back, webUrl and titleText hand them to the base class, with the address passed through
 * WebUrlHelper.formatUrl.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5WebActivity;

/**
 * 公用的显示带标题头的一般课程h5页面
 *
 */
public class CourseCommonWebActivity extends com.obdera.web.X5WebActivity {


    public String url;
    public String title;


    /**
     * The url and title go into the extras unchecked; either may be null.
     */
    public static void start(Context context, String url, String title) {

        Intent intent = new Intent(context, CourseCommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public ActivityTitleBar createTitleBar() {

        TitleBarWeb titleBar = new TitleBarWeb(this);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });

        return titleBar;
    }

    /** The extras are read before the page is built, which asks for the title and address. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initIntentData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty, so nothing is added to the base class's view setup.
     */
    @Override
    protected void onSetView() {
    }

    protected void initIntentData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

    }

    @Override
    protected String webUrl() {
        return WebUrlHelper.formatUrl(url);
    }

    /**
     * Left empty, so a long press on an image does nothing extra here.
     */
    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String titleText() {
        return title;
    }
}
