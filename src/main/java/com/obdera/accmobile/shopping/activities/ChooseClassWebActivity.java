/*
 * Opens the course-selection center page in X5JSWebActivity. start packs from, courseIDs, majorId
 * and eduSubjectID into the intent. createTitleBar records a tracking event, sets the title and
 * copies those extras into fields. buildUrl then picks the page's request parameters from those
 * fields, and onResume rebuilds the URL and reloads it on each resume. The page gets a ShareBridge
 * under the name JavaScriptInterface whose jumpCourseClass only logs its argument.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.framework.log.Logger;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;

public class ChooseClassWebActivity extends X5JSWebActivity {
    //来源
    private String fromSource;
    // 课程ids
    private String courseIds;
    // 选课中心，拓展点击，二次选课 需要的参数：
    private String majorId = "";
    private String eduSubjectId;

    @Override
    protected String webUrl() {
        return buildUrl();
    }

    /**
     * Only a from of "1" selects the second-selection page, with courseEduID set to majorId and
     * eduSubjectID set to eduSubjectId. A null, empty or other value, e.g. "2", selects the
     * extension page and adds no parameters to it here. ApiManager builds the URL, and it goes
     * through WebUrlHelper.processUrl.
     */
    private String buildUrl() {
        RequestParams requestParams;
        if (StringUtil.isEmpty(fromSource) || !"1".equals(fromSource)) {
            requestParams = OrderH5Page.NEW_SELECT_CLASS_TUOZHAN;
        }else{
            requestParams = OrderH5Page.NEW_SELECT_CLASS_TUOZHAN_SECOND;
            requestParams.addParam("courseEduID", majorId);
            requestParams.addParam("eduSubjectID", eduSubjectId);
        }

        return WebUrlHelper.processUrl(ApiManager.getInstance().getUrl(requestParams));

    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the URL is rebuilt from the fields and loaded, so
        // returning to this screen reloads the page; the back button is also rebound here to
        // finish.
        String url = buildUrl();

        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Set in createTitleBar; onSetView and onResume both dereference it.
     */
    private TitleBar titleBar;

    @Override
    protected void onSetView() {

        titleBar.getRightButton().setVisibility(View.GONE);

    }

    public static void start(Context context, String from, String courseIds,
                             String majorId, String eduSubjectID) {
        Intent intent = new Intent(context, ChooseClassWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("majorId", majorId);
        intent.putExtra("eduSubjectID", eduSubjectID);
        context.startActivity(intent);
    }

    /**
     * Besides building the title bar, this fills fromSource, courseIds, majorId and eduSubjectId
     * from the intent; buildUrl reads them, so they hold null until this has run.
     */
    @Override
    public com.obdera.baseui.activity.titlebar.ActivityTitleBar createTitleBar() {
        // 增加事件统计
        ZhugeTracker.track("进入-选课中心");
        titleBar = new TitleBar(this);
        titleBar.getTitleView().setText("选课中心");
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        courseIds = intent.getStringExtra("courseIDs");
        majorId = intent.getStringExtra("majorId");
        eduSubjectId = intent.getStringExtra("eduSubjectID");

        return titleBar;
    }

    @Override
    protected void setJSFunction() {
        // jumpCourseClass only logs the page's data under the "request" tag.
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void jumpCourseClass(String data) {
                Logger.log("request", data);
            }
        };

    }
}
