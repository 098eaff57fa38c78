package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Title bar that binds the left and right buttons and the title from its layout. Unlike the other
 * bars, it does not mark the title selected. Both buttons' tap areas grow by 100 on each side.
 */
public class TitleBarPointTest extends ActivityTitleBar{

	public TitleBarPointTest(Context context) {
		super(context);
	}

	@Override
    public View createView() {
		
		View view = View.inflate(context, R.layout.phone_view_titlebar_pointtest, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		rightButton = (Button) view.findViewById(R.id.bar_right_btn);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightButton, 100, 100, 100, 100);
		return view;
	}

	
}
