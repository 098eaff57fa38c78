/*
 * Shows the cart's selected-course editing web page and listens for deletions made in it. The URL
 * comes from OrderH5Page.HasSelectedEditor. The JS bridge registered under "JavaScriptInterface"
 * exposes deleteCartCourseSuccess, which stores the returned combineCourse as the saved selection
 * and shows a toast. Both title buttons simply close the page.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑已选课程列表
 */
public class EditorHasSelectedWebActivity extends X5JSWebActivity {
	/**
	 * Created in createTitleBar and used by onSetView, so createTitleBar has to run first.
	 */
	private TitleBar titleBar;

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected void imageLongClick() {

	}

	@Override
	public ActivityTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.getTitleView().setText("购物车");
		return titleBar;
	}

	@Override
	protected String webUrl() {
		return WebUrlHelper.buildWebUrl(ApiManager.getInstance().buildUrl(OrderH5Page.HasSelectedEditor));
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected void onSetView() {
		titleBar.getRightButton().setText("完成");
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	@Override
	protected void setJSFunction() {
		// If the JSON cannot be parsed or lacks "combineCourse", the exception is printed and the
		// saved selection is left unchanged.
		jsInterface = new ShareBridge() {

			@JavascriptInterface
			public void deleteCartCourseSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String combineCourse = jsonObject.getString("combineCourse");
					// 保存购物车已选课程
					AppPreferences.getInstance().setSelectIds(combineCourse);
					// 删除购物车选课成功
					ToastUtil.show(EditorHasSelectedWebActivity.this, "删除成功");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

}
