/*
 * Shows a course web page in the JavaScript-enabled web activity and floats a consult button over
 * it that opens the chat screen. start launches it only with a non-empty url. onSetView reads that
 * url back from the intent and adds the button, and webUrl later turns the stored url into the
 * page address through WebUrlHelper.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;

public class CoureFreeWebActivity extends X5JSWebActivity {
    private String url;

    /**
     * 开始当前页面
     */
    public static void start(Context context, String url) {
        // An empty or null url launches nothing, and the caller gets no feedback.
        if (StringUtil.isNotEmpty(url)) {
            Intent intent = new Intent(context, CoureFreeWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected String webUrl() {
        // Reads the field filled in onSetView, so it yields the intended page only after onSetView
        // has run.
        return WebUrlHelper.buildUrl(url);
    }

    @Override
    protected void onSetView() {
        // 初始化页面组件
        url = getIntent().getStringExtra("url");
        // The button is built in code and added to the web view's parent, which must be a
        // RelativeLayout for the cast below to succeed; it sits at the left edge, 70 dp above the
        // bottom.
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.dpToPx(70);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(com.obdera.accmobile.R.drawable.mfx_zixun_selecter);
        RelativeLayout root = (RelativeLayout) webView.getParent();
        root.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(CoureFreeWebActivity.this, ChatWebActivity.class);
                // Tells the chat screen, through the "from" extra, that it was opened from this
                // page.
                intent.putExtra("from", "form_coursefree");
                startActivity(intent);
            }
        });
    }

    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * 默认显示标题部分
     */
    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void imageLongClick() {
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // Registers an anonymous ShareBridge subclass with no overrides under the name returned by
        // jsFunction.
        jsInterface = new ShareBridge() {
        };
    }

}
