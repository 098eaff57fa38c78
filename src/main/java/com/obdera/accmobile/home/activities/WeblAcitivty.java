/*
 * Opens a web page on top of X5WebActivity, using the intent's "url" passed through
 * WebUrlHelper.buildUrl and the intent's "title" or, failing that, the site name.
 */
package com.obdera.accmobile.home.activities;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5WebActivity;

public class WeblAcitivty extends X5WebActivity {
	String title;
	@Override
	public ActivityTitleBar createTitleBar() {
		TitleBar bar = new TitleBar(this);
		// title keeps the raw extra, so when the extra is empty the bar shows the site name while
		// titleText still returns the empty or null value.
		title = getIntent().getStringExtra("title");
		if (!StringUtil.isEmpty(title)) {
			bar.setTitleText(title);
		} else {
			bar.setTitleText(AppPreferences.getInstance().getSiteName());
		}
		return bar;
	}

	@Override
	protected String webUrl() {
		String url = getIntent().getStringExtra("url");
		String fullUrl = WebUrlHelper.buildUrl(url);

		return fullUrl;
	}

	@Override
	protected void onSetView() {

	}

	@Override
	protected String titleText() {
		return title;
	}

	@Override
	protected void imageLongClick() {

	}

}
