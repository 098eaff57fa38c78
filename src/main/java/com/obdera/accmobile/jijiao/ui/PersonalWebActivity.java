/*
 * Hosts the profile-edit web page in an X5 WebView, supplying a signed URL, a title bar and a
 * JavaScript bridge. When the page calls jxjyModifyUserInfoSuccess, the activity shows a toast and
 * finishes, returning to the previous screen. The progress bar and title follow the page through
 * the chrome client, and the title falls back to a fixed label.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息页面
 */

public class PersonalWebActivity extends X5JSNewWebActivity {

	/**
	 * 继续教育webview桥，监听修改成功
	 */
	@Override
	protected void initBridge() {
		// The bridge method keeps @JavascriptInterface so that page script can call it.
		shareBridge = new ShareBridge() {
			@JavascriptInterface
			public void jxjyModifyUserInfoSuccess() {
				Toast.makeText(PersonalWebActivity.this, "修改成功", Toast.LENGTH_LONG)
						.show();
				PersonalWebActivity.this.finish();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return new TitleBar(this);
	}

	@Override
	protected void initWebChromeClient() {
		// Progress below 100 shows the bar; reaching 100 hides it.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				if (progressBar != null && newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles longer than 16 characters are cut to their first 16 characters plus
				// "..."; a null or empty title falls back to the fixed page title.
				if (title != null && title.length() > 16) {
					if (titleBar != null) {
						titleBar.getTitleView().setText(
								title.subSequence(0, 16) + "...");
					}
				} else {
					if (!TextUtils.isEmpty(title)) {
						titleBar.getTitleView().setText(title);
					} else {
						titleBar.getTitleView().setText("修改个人资料");
					}
				}
			}
		});
	}



	@Override
	protected String getPageTitle() {
		return "修改个人资料";
	}

	@Override
	protected String getUrl() {
        // When initBridge has not set a bridge, a plain ShareBridge is registered under the name
        // "JavaScriptInterface".
        if(webView != null && shareBridge == null){
            webView.addJavascriptInterface(new ShareBridge(),
                    "JavaScriptInterface");
        }
		// The user id sent here comes from LocalDataDao, keyed by uid and area, not the raw uid.
		String uid = LocalDataDao.getUserId(UserPrefs.getUid(),
				UserPrefs.getAreaId());
		String time = DateUtil.formatDate(new Date());
		String versionCode = DeviceUtil.getVersionName(BaseApplication.appContext);
		Map<String, String> params = new HashMap<String, String>();
		// The platform value 1 is hashed between version and time, and this hash uses md5 rather
		// than the md5Sign used on the info page.
		params.put("pkey", Md5Util.md5("YOUR_PKEY_SECRET" + uid + versionCode
				+ 1  + time));
		params.put("userId", uid);
		params.put("platformSource", 1  + "");
		params.put("time", time);
		params.put("version", versionCode);
		String url = StringUtil.buildUrl(
				"http://edu.example/m/AppUserInfo/Index",
				params);
		return url;
	}

	protected String getPlatformFlag() {
		return "and";
	}

    @Override
    protected void onWebReady()   {

    }
}
