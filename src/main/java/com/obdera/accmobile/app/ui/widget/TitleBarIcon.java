package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Icon title bar. createView inflates its layout, binds the left and right buttons and the title,
 * marks the title selected so a marquee can scroll, and grows both buttons' tap areas by 100 on
 * each side.
 */
public class TitleBarIcon extends ActivityTitleBar {

	public TitleBarIcon(Context context) {
		super(context);
	}

	@Override
    public View createView() {
		View view = View.inflate(context, R.layout.phone_view_titlebar_icon, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		rightButton = (Button) view.findViewById(R.id.bar_right_btn);
		titleView.setSelected(true);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightButton, 100, 100, 100, 100);
		return view;
	}

}
