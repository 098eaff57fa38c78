package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Title bar with a left button and a tappable title container. createView binds both from its own
 * layout and grows each tap area by 100 on every side.
 */
public class TitleBarDayTest extends ActivityTitleBar{
	
	private LinearLayout titleContainer;

	public TitleBarDayTest(Context context) {
		super(context);
	}

	@Override
    public View createView() {
		
		View view = View.inflate(context, R.layout.phone_view_titlebar_daytest, null);
		leftButton = (Button) view.findViewById(com.obdera.accmobile.R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(com.obdera.accmobile.R.id.bar_title);
		// Kept in a field so getTitleContainer can return it for click handling.
		titleContainer = (LinearLayout) view.findViewById(R.id.ll_bar_title);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(titleContainer, 100, 100, 100, 100);
		return view;
	}

	public LinearLayout getTitleContainer() {
		// Returns null until createView has run.
		if (titleContainer != null) {
			return titleContainer;
		}
		return null;
	}
	
	
}
