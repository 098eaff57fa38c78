/*
 * Opens the study-plan page in the X5 web container, with TitleBar as its title bar and "学习计划" as
 * the title. webUrl builds the address from the SchoolApi study-plan parameters plus a type set
 * from network state, passes them through SchoolUrlBuilder, logs the result and converts it with
 * WebUrlHelper.
 */
package com.obdera.accmobile.school.ui;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.api.SchoolUrlBuilder;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.web.X5WebActivity;

/**
 * 学习计划
 * 
 */
public class SchoolStudyPlanActivity extends X5WebActivity {

	@Override
	public ActivityTitleBar createTitleBar() {
		return new TitleBar(this);
	}

	@Override
	protected void onSetView() {
		titleBar.getTitleText().setText("学习计划");
	}

	@Override
	protected String webUrl() {
		RequestParams params = SchoolApi.SCHOOL_STUDY_PLAN;
		// The type is "2" when AppState reports the network ready and "1" otherwise; it is written
		// into the SchoolApi parameters object on each call.
		if (AppState.isNetworkReady()) {
			params.put("type", "2");
		} else {
			params.put("type", "1");
		}
		String url = SchoolUrlBuilder.getInstance().buildWebUrl(params);
		Logger.d("web", url);
		return WebUrlHelper.toWebUrl(url);
	}

	@Override
	protected String titleText() {
		return "学习计划";
	}

	@Override
	protected void imageLongClick() {

	}

}
