/*
 * Shows the cart's selected courses in a web page built from OrderH5Page.HasSelected plus the last
 * major ID from preferences. initViews reads that ID, shows an edit button only when a saved
 * selection exists, and registers the JS bridge. The edit button opens
 * EditorHasSelectedWebActivity, and the bridge's gotoOrderPay opens OrderWebActivity with the
 * course IDs from the page. onResume reloads the URL on every resume, so returning from the editor
 * shows the updated cart.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HasSelectedWebActivity extends BaseX5JSWebActivity {

	/**
	 * Stays "" until initViews reads the last major ID; loadUrl sends whatever value it holds.
	 */
	String majorId = "";
	private TitleBar titleBar;

	/**
	 * 已选课程页面地址
	 */
	private String loadUrl() {
		// Adds majorId to the OrderH5Page.HasSelected parameters on every call before building the
		// URL.
		RequestParams requestParams = OrderH5Page.HasSelected;
		requestParams.addParam("majorId", majorId);
		return WebUrlHelper.buildWebUrl(ApiManager.getInstance().buildUrl(requestParams));
	}


	@Override
	protected String getWebUrl() {
		return loadUrl();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.getTitleView().setText("购物车");
		return titleBar;
	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	/**
	 * 长按图片
	 */
	@Override
	protected void imageLongClick() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the page on the back key instead of passing the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reattaches the back listener and reloads the page on every resume.
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});

		webView.loadUrl(loadUrl());

	}


	/**
	 * 页面数据
	 */
	@Override
	protected void initViews() {
		majorId = AppPreferences.getInstance().getLastMajorId();
		// Visibility of the edit button is decided here only, from the selection saved in
		// preferences; onResume does not recheck it.
		if (!StringUtil.isNotEmpty(AppPreferences.getInstance().getSelectIds())) {
			titleBar.getRightButton().setVisibility(View.GONE);
		} else {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.getRightButton().setText("编辑");
		}
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent intent = new Intent(HasSelectedWebActivity.this, EditorHasSelectedWebActivity.class);
				startActivity(intent);
			}
		});

		jsInterface = new ShareBridge() {


			/**
			 * 购物车立即生成订单
			 */
			@JavascriptInterface
			public void gotoOrderPay(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Both "courseids" and "courseEduID" must be present; if either is missing,
					// the JSONException is printed and no order page opens.
					String courseIds = jsonObject.getString("courseids");
					String CourseEduID = jsonObject.getString("courseEduID");
					Intent intent = new Intent(HasSelectedWebActivity.this, OrderWebActivity.class);
					intent.putExtra("courseids",courseIds);
					intent.putExtra("courseEduID",CourseEduID);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		};
	}


}
