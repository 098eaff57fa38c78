package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.DensityUtil;

/**
 * Shop title bar. It binds a right-side image, from the bar_right_btn id, and a count label into
 * its own fields, so the base rightButton is left unset. The image's tap area is grown like the
 * left button's. getRightLayout returns the parent that holds the image.
 */
public class TitleBarShop extends ActivityTitleBar{
	
	public TitleBarShop(Context context) {
		super(context);
	}
	
	
	@Override
	public View createView() {
		
		View view = View.inflate(context, R.layout.phone_view_titlebar_shop, null);
		leftButton = (Button) view.findViewById(R.id.bar_left_btn);
		titleView = (TextView) view.findViewById(R.id.bar_title);
		// The bar_right_btn id is read as an ImageView here, not as a Button.
		rightImage = (ImageView)view.findViewById(R.id.bar_right_btn);
		selectNumView = (TextView) view.findViewById(R.id.select_num);
		titleView.setSelected(true);
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightImage, 100, 100, 100, 100);
		return view;
	}
	
	public void setTitle(String text) {

		titleView.setText(text);
		titleView.setVisibility(TextView.VISIBLE);
	}


	public TextView getSelectNumView() {
		return selectNumView;
	}


	private TextView selectNumView ;
	/**
	 * Assigned only in createView, so it is null until the view has been built.
	 */
	private ImageView rightImage;


	public ImageView getRightImage() {
		return rightImage;
	}

	/** The view holding the right image and the count label, e.g. to anchor a menu. */
	public View getRightLayout() {
		// getView is called before rightImage is read, because rightImage is assigned only inside
		// createView.
		getView();
		return (View) rightImage.getParent();
	}
}
