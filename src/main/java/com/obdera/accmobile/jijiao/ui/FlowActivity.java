/*
 * Shows a web page describing the study process for the user's area and mirrors the page's loading
 * progress and title in the activity's own widgets. The URL is built from UserPrefs.getAreaId()
 * and passed through WebUrlHelper.buildUrl. A ShareBridge instance is supplied as the JavaScript
 * interface, under the name that jsFunction returns.
 */
package com.obdera.accmobile.jijiao.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 学习流程
 */
public class FlowActivity extends X5JSWebActivity {

	@Override
	protected String setTitle() {
		return "学习流程";
	}

	@Override
	protected void onSetView() {
		webView.setWebChromeClient(new WebChromeClient() {

			// 加载完成时隐藏进度条
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible for every value below 100 and is hidden once progress
				// reaches 100.
				if (progressBar != null && newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			// 设置标题
			public void onReceivedTitle(WebView view, String title) {

				// A title longer than 16 characters is cut to its first 16 plus "...", so a
				// 20-character title shows 16 characters and the ellipsis. A null or empty title
				// falls back to the fixed heading.
				if (title != null && title.length() > 16) {
					// 标题栏设置标题
					if (titleBar != null) {
						titleBar.getTitleView().setText(title.subSequence(0, 16) + "...");
					}
				} else {
					if (!TextUtils.isEmpty(title)) {
						titleBar.getTitleView().setText(title);
					} else {
						titleBar.getTitleView().setText("学习流程");
					}
				}
			}

		});
	}

	@Override
	protected void imageLongClick() {

	}

	@Override
	protected String webUrl() {
		String areaId = UserPrefs.getAreaId();
		String url = WebUrlHelper.buildUrl("http://learning.example/m/AppPage/AreaStudyProcess?areaId="+areaId);
		return url.toString();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return new TitleBar(this);
	}

	@Override
	protected void setJSFunction() {
		// The anonymous subclass only delegates hashCode to ShareBridge, so it behaves as a plain
		// ShareBridge.
		jsInterface = new ShareBridge() {
			@Override
			public int hashCode() {
				return super.hashCode();
			}
		};

	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}
}
