package com.obdera.accmobile.personal.activity;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5WebActivity;

public class MyInfoWebActhivity  extends X5WebActivity{
	private String url = "";
	private String title = "";

	@Override
	public ActivityTitleBar createWebTitleBar() {
		return new TitleBar(this);
	}
	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleBar.getTitleView().setText(title);
	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected String getLoadUrl() {
		// The raw url extra goes through WebUrlHelper.buildUrl before it is loaded.
		return WebUrlHelper.buildUrl(url);
	}

	@Override
	protected String getPageTitle() {
		// A missing or empty title gives null, not an empty string.
		return StringUtil.isNotEmpty(title) ? title : null;
	}
}
