/*
 * Drives the face-to-face class home screen. It chooses between a grid of function icons and a
 * fallback web page. loadData checks the network and then requests the user's authority with a
 * StringTask. Code "1" records the role, permission, push setting and course id, then requests the
 * icon list. Code "3" goes straight to showIcons, and any other code or a parse failure shows a
 * network error. showIcons displays the grid when filtered icons exist; otherwise showWebView
 * requests a page URL and loads it with a JavaScript bridge. The fields authCode, roleId,
 * hasPermission, iconList and adapter are shared across these callbacks, and both the back key and
 * the back button walk the web history before finishing.
 */
package com.obdera.accmobile.school.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.IndexIconAdapter;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.api.SchoolUrlBuilder;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.web.analytics.WebEventProxy;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面授班
 */
public class SchoolActivity<S> extends BaseModelActivity {

    private GridView gridView;//功能

    private X5ProgressWebView webView; //无功能icon时显示的网页

    /**
     * Becomes true only when a code "1" response carries roleID "1" or "2". It is pushed into the
     * adapter and into AppState's push setting.
     */
    private boolean hasPermission = false; // 默认无权限
    // 接口返回的 code，1 表示获取正常
    private String authCode = "2";
    /**
     * Sent as the roleID parameter of the icon request. It is overwritten from the authority
     * response before that request is built.
     */
    private String roleId = "3";// 1、2 为有权限的角色
    private String courseId;
    //接口
    private SchoolDataRequest<S> indexIconRequest;//功能接口对象
    private SchoolDataRequest<S> noFaceCourseRequest;//获取网页加载地址
    //bean
    private List<IndexIcon.IconListEntity> iconList;
    //adapter
    private IndexIconAdapter adapter;

    /**
     * 获取用户功能权限，code 为1时获取用户角色并请求功能列表
     */
    private void loadUserAuthority() {
        // StringTask runs the request, and its onSuccess and onFailure callbacks below carry the
        // rest of the flow.
        SchoolApi api = SchoolApi.GET_USERAUTHORITY;
        // 请求类
        StringTask stringTask = new StringTask(0,
                SchoolUrlBuilder.getInstance().getUrl(api), null) {
            @Override
            public void onSuccess(String jsonStr) {
                // 隐藏加载框
                hideLoading();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // 获得code 值，为1才算正确
                    authCode = jsonObj.optString("code");

                    if (authCode.equals("1")) {
                        roleId = jsonObj.optString("roleID");
                        if ("1".equals(roleId) || "2".equals(roleId)) {
                            hasPermission = true;
                        } else {
                            hasPermission = false;
                        }
                        // The adapter exists only after an earlier showIcons, for example after a
                        // retry, so its permission is refreshed in place.
                        if (adapter != null) {
                            adapter.setHasPermission(hasPermission);
                            adapter.notifyDataSetChanged();
                        }
                        // Push is enabled exactly when the role grants permission.
                        AppState.setPushEnabled(hasPermission);
                        courseId = jsonObj.optString("courseID", "");
                        loadIndexIcons();
                    } else if (authCode.equals("3")) {
                        showIcons();
                    } else {

                        // 调用失败，显示网络错误
                        showNetworkError();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is handled like a failed call and shows the network error
                    // view.
                    e.printStackTrace();
                    showNetworkError();
                }

            }

            @Override
            public void onFailure(String arg0) {
                hideLoading();
                // 调用失败，显示网络错误
                showNetworkError();
                Logger.error(SchoolActivity.this.tag,
                        "学习工具请求失败");
                // The push setting is written from the current hasPermission, which stays false
                // unless an earlier response granted it.
                AppState.setPushEnabled(hasPermission);
            }
        };
        stringTask.start();
    }

    /**
     * 加载首页功能icon
     */
    private void loadIndexIcons() {
        indexIconRequest = new SchoolDataRequest<>(SchoolApi.GET_INDEX_ICON, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                hideLoading();
                if (response.isSuccess() && response.getData() != null) {
                    // Only the first element of the response data is read, as an IndexIcon.
                    List<IndexIcon.IconListEntity> iconListTemp = ((IndexIcon) response.getData().get(0)).getIconList();
                    if (iconListTemp != null) {
                        // A fresh list replaces the old one only when the server sends an icon
                        // list. Only entries with status "1" are kept: statuses "1", "0", "1" give
                        // two icons.
                        iconList = new ArrayList<>();
                        if (iconListTemp.size() > 0) {
                            for (IndexIcon.IconListEntity iconEn : iconListTemp) {
                                if ("1".equals(iconEn.getStatus())) {
                                    iconList.add(iconEn);
                                }
                            }
                        }
                    }
                }
                // Runs even when the request fails, so a failed or empty icon response ends on the
                // web page instead of an error.
                showIcons();
            }
        });
        indexIconRequest.getParams().put("roleID", roleId);
        indexIconRequest.execute();
    }

    /**
     * 显示功能icon、或者webView
     */
    private void showIcons() {
        hideErrorView();
        // code 为 1、2、3 且有功能icon时显示icon，否则显示网页
        if (("3".equals(authCode))
                || "1".equals(authCode)
                || "2".equals(authCode)) {
            // With a code of "1", "2" or "3", an empty or null icon list still leads to the web
            // page.
            if (iconList == null || iconList.size() == 0) {
                showWebView();
            } else {
                webView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // The first display creates the adapter. Later displays reuse it and reassign it
                // so the grid rebinds to the new icons and permission.
                if (adapter == null) {
                    adapter = new IndexIconAdapter(this, this);
                    adapter.setHasPermission(hasPermission);//传递权限
                    adapter.setIcons(iconList);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.setHasPermission(hasPermission);//传递权限
                    adapter.setIcons(iconList);
                    gridView.setAdapter(adapter);
                }
            }
        } else {
            // Any other code also falls back to the web page.
            showWebView();
        }
    }

    /**
     * 显示网络异常提示
     */
    private void showNetworkError() {
        showErrorView();
        // Sets the message after showErrorView so the shared error view reads "网络异常" for these
        // failures.
        errorView.setErrorText("网络异常");
    }

    /**
     * 加载原生web页面
     */
    private void showWebView() {
        hideErrorView();
        gridView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Every call issues a new URL request, so repeated falls to the web page reload it.
        loadNoFaceCourse();
    }

    private void loadNoFaceCourse() {
        noFaceCourseRequest = new SchoolDataRequest<>(SchoolApi.GET_NOFACECOURSE, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                hideLoading();
                // The first data element is read as NoFaceCourseData. Its URL is passed through
                // WebUrlHelper.buildUrl before loading.
                if (response.isSuccess() && response.getData() != null) {
                    List result = response.getData();
                    if (result != null) {
                        String faceUrlTemp = ((NoFaceCourseData) result.get(0)).getFaceUrl();
                        webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(faceUrlTemp));
                        // Exposes goToCustomerService to page scripts under "JavaScriptInterface".
                        // The call only logs an open-customer-service event through WebEventProxy.
                        webView.x5WebView.addJavascriptInterface(new ShareBridge() {
                            @JavascriptInterface
                            public void goToCustomerService() {
                                WebEventProxy.logOpenCustom(SchoolActivity.this.context);
                            }
                        }, "JavaScriptInterface");
                    }
                }
            }
        });
        noFaceCourseRequest.execute();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_school_main);
    }

    @Override
    protected void findViews() {
        // Loading starts while the views are being found. Each response callback then hides it
        // with hideLoading.
        showLoading();
        gridView = (GridView) findViewById(R.id.gv_school_main);
        webView = (X5ProgressWebView) findViewById(R.id.x5_web_school);
    }


    @Override
    protected void setListeners() {
        // error layout
        errorView
                .setRetryListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // Retry reruns the whole flow from the network check and the authority
                        // request.
                        loadData();
                    }
                });

        // Walks the web view's history first and finishes only when there is nothing to go back
        // to.
        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                //判断是回退，还是关闭
                if (webView != null && webView.x5WebView.canGoBack()) {
                    webView.x5WebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        topBar.getTitleView().setText("面授班");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back step consumes the key by returning true. Otherwise the activity finishes and
            // the key still goes to the superclass.
            if (webView != null && webView.x5WebView.canGoBack()) {
                webView.x5WebView.goBack();
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 联网获取数据
     */
    @Override
    protected void loadData() {
        // Offline, only the error view is shown, without the "网络异常" text. Its retry listener calls
        // loadData again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadUserAuthority();//是否有权限
        } else {
            showErrorView();
        }
    }
}
