package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Search-result title bar. createView binds the left button, the title and a location label, and
 * the label is exposed through getLocationView. The left button and the label get a tap area grown
 * by 100 on each side, so the label can be tapped easily.
 */
public class TitleBarSearchResult extends ActivityTitleBar {

	private TextView locationView;

	public TitleBarSearchResult(Context context) {
		super(context);
	}

	@Override
    public View createView() {
		View view = View.inflate(context,
				R.layout.tax_view_titlebar_search_result, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		locationView = (TextView) view.findViewById(R.id.tv_location);
		titleView.setSelected(true);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(locationView, 100, 100, 100, 100);
		return view;
	}

	public TextView getLocationView() {
		return locationView;
	}
}
