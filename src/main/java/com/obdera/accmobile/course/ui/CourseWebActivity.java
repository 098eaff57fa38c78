/*
 * Shows the course search page in an X5 web view and lets its JavaScript open a course's detail
 * screen. webUrl builds the search address only when the "from" extra is "search", adding the
 * device id to the Audition_SEARCH parameters. The page calls jumpCourseClass on the bridge
 * registered under the name JavaScriptInterface. The JSON it passes is read into a CourseInfo,
 * copied into a CourseDetail, and sent to CourseDeatailActivity as the "subject" extra.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseInfo;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.web.X5JSWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseWebActivity extends X5JSWebActivity {

    private TitleBar titleBar2;
    private String from;
    private String searchUrl;
    private RequestParams searchRequest;

    /**
     * 将json字符串转换成对象
     */
    private CourseInfo parseJson(String json) {
        // On malformed JSON the exception is printed and a CourseInfo with no fields set is
        // returned, so the jump to the detail page still happens.
        CourseInfo courseInfo = new CourseInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // JSON keys land in differently named CourseInfo fields; for example courseID goes to
            // cwareId and eduSubjectID to cwareImage. parseToSBJ relies on this same mapping.
            courseInfo.setCwareId(jsonObject.optString("courseID", "")); //得到courseID
            courseInfo.setCwareName(jsonObject.optString("boardID", "")); //得到boardID
            courseInfo.setCwareTitle(jsonObject.optString("mobileTitle", "")); //得到mobileTitle
            courseInfo.setTeacherName(jsonObject.optString("majorID", "")); //得到majorID
            courseInfo.setCwareImage(jsonObject.optString("eduSubjectID", "")); //得到eduSubjectID
            courseInfo.setCwareDesc(jsonObject.optString("eduSubjectName", "")); //得到eduSubjectName
            courseInfo.setCwareLevel(jsonObject.optString("subjectSeqence", "")); //得到subjectSeqence

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseInfo;
    }

    /**
     * Trace of the copy: courseID ends up in endDate, boardID in subject, eduSubjectID in courseId
     * and majorID in status. The name is mobileTitle, or eduSubjectName when mobileTitle is empty;
     * for example {"mobileTitle":"","eduSubjectName":"Tax"} gives the name Tax.
     */
    private CourseDetail parseToSBJ(CourseInfo cw) {
        CourseDetail sbj = new CourseDetail();
        sbj.setEndDate(cw.getCwareId());
        sbj.setSubject(cw.getCwareName());
        sbj.setCourseId(cw.getCwareImage());
        sbj.setStatus(cw.getTeacherName());
        sbj.setCourseName(TextUtils.isEmpty(cw.getCwareTitle()) ? cw.getCwareDesc() : cw.getCwareTitle()); //课程名称
        return sbj;
    }

    /*
     跳转到课程详情页
     */
    private void toFreeCourse(String status) {
        AppState.setLoggedIn(false);
        // The JSON string from the page is parsed and converted in one step before the Intent is
        // built.
        CourseDetail cd = parseToSBJ(parseJson(status));
        //跳转课程详情页
        Intent intent = new Intent(new Intent(CourseWebActivity.this, CourseDeatailActivity.class));
        intent.putExtra("subject", cd);
        startActivity(intent);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar2 = new TitleBar(this);
        return titleBar2;
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        titleBar2.getRightButton().setVisibility(View.GONE);
        from = getIntent().getStringExtra("from");
        titleBar2.getTitleView().setText("搜索");
        titleBar2.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // The bridge is an anonymous ShareBridge with one extra method callable from JavaScript;
        // it logs the params string and then treats it as course JSON.
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void jumpCourseClass(String params) {
                Logger.debug("request", params);
                toFreeCourse(params);
            }
        };
    }

    @Override
    protected String setTitle() {
        // Returns null; the visible title text is set on the title bar in onSetView instead.
        return null;
    }

    @Override
    protected String webUrl() {
        // Only the value "search" builds an address; for any other value searchUrl is not set
        // here.
        switch (from) {
            case "search":
                // Audition_SEARCH is a shared RequestParams object, and the device id is added to
                // it on each call.
                searchRequest = CourseRequestType.Audition_SEARCH;
                searchRequest.addParam("deviceID", DeviceUtil.getDeviceId(CourseWebActivity.this));
                searchUrl = CourseApi.getInstance().buildUrl(searchRequest);
                break;
        }

        // 加载url
        return WebUrlHelper.formatUrl(searchUrl);
    }
}
