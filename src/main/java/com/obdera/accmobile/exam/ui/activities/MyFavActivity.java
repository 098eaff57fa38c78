/*
 * Lists the user's favourite categories: questions, news and, for one domain suffix only, tax
 * rules. One click handler serves all the rows and the back button. Back always closes the screen,
 * while each row first requires login and otherwise starts the login flow.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 我的收藏
 * 
 */
public class MyFavActivity extends BaseModelActivity implements
		View.OnClickListener {
	private TextView myQuesText;
	private TextView myInfoText;
	private RelativeLayout myQuesLayout;
	private RelativeLayout myInfoLayout;
	private RelativeLayout myTaxLayout;


	@Override
	protected void initView() {
		myQuesText = (TextView) findViewById(R.id.tv_my_ques);
		myInfoText = (TextView) findViewById(R.id.tv_my_info);
		myQuesLayout = (RelativeLayout) findViewById(R.id.rl_my_ques);
		myInfoLayout = (RelativeLayout) findViewById(R.id.rl_my_info);
		myTaxLayout = (RelativeLayout) findViewById(R.id.rl_mytax_info);
		
		// The tax-rule row is shown only when the app's domain suffix equals this fixed value.
		if (BaseApplication.domainSuffix.equals("@edu-portal.example")){
			// 显示"收藏法规"列表项
			myTaxLayout.setVisibility(View.VISIBLE);
		}else {
			myTaxLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListeners() {
		myQuesLayout.setOnClickListener(this);
		myInfoLayout.setOnClickListener(this);
		myTaxLayout.setOnClickListener(this);
		titleBar.getBackButton().setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		titleBar.getRightText().setVisibility(View.GONE);
		titleBar.getTitleText().setText("我的收藏");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		// Back is handled before the login check, so it works when logged out.
		if (v.getId() == R.id.bar_left_btn) {
			finish();
			return;
		}
		// Logged-out users are sent to login instead of the chosen list.
		if (AppState.isLogin()) {
			Intent intent = null;
			switch (v.getId()) {
			// 返回
			case R.id.bar_left_btn:
				finish();
				break;
			case R.id.rl_my_ques:
				// 点击-我的页面-我的收藏
				ZhugeTracker.trackEventWithProperty("点击-我的页面-我的收藏",
						"收藏题目", "nil");
				intent = new Intent(this, ErrorAndFavActivity.class);
				// from 8 opens the single-tab favourite mode of the question set screen.
				intent.putExtra("from", 8);
				startActivity(intent);
				break;
			case R.id.rl_my_info:
				ZhugeTracker.trackEventWithProperty("点击-我的页面-我的收藏",
						"收藏资讯", "nil");
				intent = new Intent(this, InforProtogenesisActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_mytax_info:
				ZhugeTracker.trackEventWithProperty("点击-我的页面-我的收藏",
						"收藏法规", "nil");
				intent = new Intent(this, TaxClumeActivity.class);
				// Passes the tap_personal source value to the tax-rule screen.
				intent.putExtra("from", "tap_personal");
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			LoginHelper.launchAccountLogin(this);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.exam_my_fav_acitivty);
	}

}
