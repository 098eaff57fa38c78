/*
 * Web screen that loads the "url" extra through WebUrlHelper.buildUrl and shows the "title" extra
 * in the title bar.
 */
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
	public ActivityTitleBar createTitleBar() {
		return new TitleBar(this);
	}
	@Override
	protected void onSetView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleBar.getTitleView().setText(title);
	}

	@Override
	protected void imageLongClick() {

	}

	@Override
	protected String webUrl() {
		return WebUrlHelper.buildUrl(url);
	}

	@Override
	protected String titleText() {
		// Re-reads the extra so that the result does not depend on onSetView having run first; an
		// empty title returns null.
		title = getIntent().getStringExtra("title");
		return StringUtil.isNotEmpty(title) ? title : null;
	}
}
