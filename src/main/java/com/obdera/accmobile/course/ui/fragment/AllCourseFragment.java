/*
 * Hosts a web page listing courses and lets that page drive native screens through a JavaScript
 * bridge. initFragment fixes the order: register for events, pick the page URL from the arguments,
 * build the bridge, then load. loadWebPage needs the URL, the web view and the bridge all set
 * before it runs. Bridge calls from the page can open a course detail or free-subject screen, a
 * shop page or the search screen, or reload the page for a chosen area. An "ALL_COURSE" event
 * reloads the page when no major is selected and always answers with a "refresh_end" event.
 */
package com.obdera.accmobile.course.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseInfo;
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.course.ui.CourseDeatailActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.shopping.activities.ShoppingaboutWebActivity;
import com.obdera.baseui.activity.view.ActivityFooterBar;
import com.obdera.baseui.activity.view.ActivityHeaderBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AllCourseFragment extends BaseFragment {

    /**
     * Holds the last request built by one of the URL helpers; each helper replaces it with a
     * CourseRequestType value before adding its parameters.
     */
    private RequestParams request;
    private String url;
    private X5ProgressWebView webView;
    private String from;
    /**
     * Set only when a major is chosen, either from the home free-course arguments or from the
     * page's area choice; while it is empty, updateAllCourse reloads the page.
     */
    private String majorId;
    public ShareBridge jsBridge;

    /**
     * Copies parsed course fields into a CourseDetail for the detail screen; the name falls back
     * to the title only when the description is null.
     */
    private CourseDetail toSubject(CourseInfo courseInfo) {
        CourseDetail subject = new CourseDetail();
        subject.setEndDate(courseInfo.getCwareId());
        subject.setSubject(courseInfo.getCwareName());
        subject.setCourseId(courseInfo.getCwareImage());
        subject.setStatus(courseInfo.getTeacherName());
        String courseName = courseInfo.getCwareDesc();
        if (courseName == null) {
            courseName = courseInfo.getCwareTitle();
        }
        subject.setCourseName(courseName);
        return subject;
    }


    /**
     * Builds the subscribed-courses URL for a major and area; initArguments passes an empty area
     * and the page's area choice passes "1".
     */
    private String requestSubscribedCourses(String majorID, String areaName) {
        request = CourseRequestType.COURSE_SUBSCRIB_COURSE;
        request.addParam("courseEduID", majorID);
        request.addParam("selectedArea", areaName);
        return CourseApi.getInstance().getUrl(request);
    }

    /**
     * Clears the app's logged-in flag, then routes the page's course data. The detail screen is
     * opened when the app domain equals a fixed value, the oldAuditionFlag is "1", or eduSubjectID
     * is "0" or empty; any other data opens the free-subject screen. For example,
     * {"eduSubjectID":"12","oldAuditionFlag":"0","subjectID":"5","majorID":"3"} on another domain
     * opens the free-subject screen with subject 5 and major 3.
     */
    private void openCourse(String msg) {
        AppState.setLoggedIn(false);
        CourseInfo courseInfo = parseCourse(msg);
        if ("@site.example".equals(ModelApplication.domain) || "1".equals(courseInfo.getCwareUrl())
                || "0".equals(courseInfo.getCwareImage()) || TextUtils.isEmpty(courseInfo.getCwareImage())) {
            CourseDetail subject =toSubject(courseInfo);
            Intent subjectIntent = new Intent(
                    new Intent(getActivity(),
                            CourseDeatailActivity.class));
            subjectIntent.putExtra("subject", subject);
            getActivity().startActivity(subjectIntent);
        } else {
            Intent freeSubjectIntent = new Intent(
                    new Intent(getActivity(),
                            CourseFreeSubjectActivity.class));
            freeSubjectIntent.putExtra("subjectID", courseInfo.getCwareStatus());
            freeSubjectIntent.putExtra("subjectName", courseInfo.getCwareDesc());
            freeSubjectIntent.putExtra("image", "");
            freeSubjectIntent.putExtra("majorID", courseInfo.getTeacherName());
            getActivity().startActivity(freeSubjectIntent);
        }
    }
    /**
     * Copies known keys from the page's JSON into a CourseInfo, using empty strings for missing
     * keys. Only the JSONObject constructor can throw here, so malformed input returns a
     * CourseInfo with nothing set.
     */
    private CourseInfo parseCourse(String json) {
        CourseInfo courseInfo = new CourseInfo();
        try {
            JSONObject dataObj = new JSONObject(json);
            courseInfo.setCwareId(dataObj
                    .optString("courseID", ""));
            courseInfo.setCwareName(dataObj
                    .optString("boardID", ""));
            courseInfo.setCwareTitle(dataObj
                    .optString("mobileTitle", ""));
            courseInfo.setTeacherName(dataObj
                    .optString("majorID", ""));
            courseInfo.setCwareImage(dataObj
                    .optString("eduSubjectID", ""));
            courseInfo.setCwareDesc(dataObj
                    .optString("eduSubjectName", ""));
            courseInfo.setCwareLevel(dataObj
                    .optString("subjectSeqence", ""));
            courseInfo.setCwareStatus(dataObj
                    .optString("subjectID", ""));
            courseInfo.setCwareUrl(dataObj
                    .optString("oldAuditionFlag"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseInfo;
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_all);
        // Registered here and unregistered in onDestroyView, so events tagged "ALL_COURSE" reach
        // updateAllCourse only while the view exists.
        EventBus.getDefault().register(this);
        this.initArguments();
        this.initWebView();
        this.initPlaceholder();
        this.loadWebPage();
    }

    /**
     * 初始化参数,
     * <br/>
     * 1.首页免费课程, <br/>
     * 存在专业Id时请求该专业的课程
     * <p/>
     * <br/>
     * 2.课程搜索，<br/>
     * 从搜索进入时请求课程搜索页面，否则请求全部课程
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
            String source = bundle.getString("source");
            Chapter chapter = (Chapter) bundle.getSerializable("currentMajor");
            // The free-course page needs all three: origin HomeMainFragment, source freeCourse and
            // a current major. Without a chapter the arguments fall through to the all-courses
            // page.
            if (!StringUtil.isEmpty(from) && "HomeMainFragment".equals(from) && "freeCourse".equals(source) && chapter != null) {
                majorId = chapter.getChapterId();
                url = requestSubscribedCourses(majorId, "");
            } else if (!StringUtil.isEmpty(from) && "search".equals(from)) {
                url = requestSearchCourses();
            } else {
                url = requestAllCourses();
            }
        } else {
            url = requestAllCourses();
        }
    }

    /**
     * 初始化Webview
     * <br/>
     * 支持与客户端的交互 <br/>
     * 支持客户端与web页面的通信 <br/>
     */
    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_course_all);
        // Only methods marked with JavascriptInterface can be called from the page's script; the
        // others on the bridge stay hidden from it.
        jsBridge = new ShareBridge() {
            @JavascriptInterface
            public void goToMsbNoPay() {
                // Opens the shop page only when a network connection exists, with its URL read
                // from the MIANSHOU_HOME config property. Failures while starting it are printed
                // rather than passed back to the page.
                if (NetworkUtil.isNetworkAvailable(getHostContext())) {
                    try {
                        Intent intent = new Intent(getActivity(), ShoppingaboutWebActivity.class);
                        intent.putExtra("url", ConfigManager.getInstance().getConfig().getProperty("MIANSHOU_HOME"));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "请链接网络");
                }
            }

            @JavascriptInterface
            public void jumpCourseClass(String msg) {
                Logger.debug("AllCourseFragment", msg);
                openCourse(msg);
            }

            @JavascriptInterface
            public void jumpLoadAreaCourseEdu(String msg) {
                Logger.debug("AllCourseFragment", "地区选择" + msg);
                try {
                    JSONObject dataObj = new JSONObject(msg);
                    // A missing courseEduID gives an empty major id, so later ALL_COURSE events
                    // keep reloading the page.
                    majorId = dataObj.optString("courseEduID", "");
                    url = requestSubscribedCourses(majorId, "1");
                    // Bridge calls arrive off the UI thread, where the web view can't be used.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadWebPage();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @JavascriptInterface
            public void jumpSearchCourse() {
                Logger.debug("AllCourseFragment", "跳转搜索");
                openSearch();
            }
        };
    }

    /**
     * Placeholder
     */
    private void initPlaceholder() {
    }

    /**
     * 加载Web页面
     */
    private void loadWebPage() {
        // The page reaches the bridge methods under the name JavaScriptInterface; the bridge is
        // registered again on every load.
        webView.innerWebView.loadUrl(WebUrlHelper.buildUrl(url));
        webView.innerWebView.addJavascriptInterface(jsBridge,
                "JavaScriptInterface");
    }

    /**
     * 请求数据
     */
    private String requestAllCourses() {
        // Produces the all-courses URL with an empty edusubjectID parameter, the default whenever
        // no other page applies.
        request = CourseRequestType.COURSE_ALL_COURSE;
        request.addParam("edusubjectID", "");
        return CourseApi.getInstance().getUrl(request);
    }

    /**
     * 跳转到搜索
     */
    private void openSearch() {
        // Search runs in a separate activity flagged with from=search rather than in this web
        // view.
        Intent intent = new Intent(
                new Intent(getActivity(), AllCourseWebActivity.class));
        intent.putExtra("from", "search");
        getActivity().startActivity(intent);
    }

    /**
     * 课程搜索页面地址
     */
    private String requestSearchCourses() {
        request = CourseRequestType.Audition_SEARCH;
        // The search page URL carries this device's id.
        request.addParam("deviceID", DeviceUtil.getDeviceId(getActivity()));
        return CourseApi.getInstance().getUrl(request);
    }

    /**
     * 接收更新View请求
     *
     * @param moduleSign
     */
    @Subscriber(tag = "ALL_COURSE")
    private void updateAllCourse(int moduleSign) {
        // Reloads only when no major is selected, rebuilding the all-courses URL if none is set;
        // with a major, the page is left as it is. Both branches post refresh_end, so the sender
        // always gets an answer.
        if (majorId == null || majorId.length() == 0) {// 更新获得的最新的课程
            if (url == null || url.length() == 0) {
                url = requestAllCourses();
            }
            loadWebPage();
            Logger.info("AllCourseFragment", "### update view ");
            EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
        } else {
            EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");

        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // This fragment supplies no title, header or footer bar of its own; each getter returns
        // null.
        return null;
    }

    @Override
    public ActivityHeaderBar getHeaderBar() {
        return null;
    }

    @Override
    public ActivityFooterBar getFooterBar() {
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed along with the fragment's view, and the event registration
        // made in initFragment is undone here.
        if (webView != null) {
            webView.innerWebView.destroy();
        }
        Logger.verbose(TAG, "销毁");
        EventBus.getDefault().unregister(this);
    }

}
