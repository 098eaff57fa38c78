/*
 * Inflates the loading layout, binds the base class's loadingText field and the refresh circle,
 * and starts LoadingAnimator on the circle as soon as the view is created rather than when it is
 * shown. setLoadingText writes into that text view.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.LoadingAnimator;
import com.obdera.baseui.activity.views.BaseLoadingView;

public class LoadingView2 extends BaseLoadingView{

	private ImageView refreshCircle;

	public LoadingView2(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.phone_loading_view, null);
		loadingText = (TextView) view.findViewById(R.id.phone_loading_textview);
		refreshCircle = (ImageView) view.findViewById(R.id.iv_refresh_circle);
		LoadingAnimator.start(context, refreshCircle);
		return view;
	}

	@Override
	public void setLoadingText(CharSequence s) {

		loadingText.setText(s);
	}
}
