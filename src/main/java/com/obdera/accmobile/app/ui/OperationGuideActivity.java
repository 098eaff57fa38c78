/*
 * Shows a five-page image guide in a ViewPager and closes it once the user acts on the last page.
 * setupGuideViews builds one ImageView per drawable, and the adapter serves those views by
 * position. dispatchTouchEvent sees every touch before the pager does, and uses it to advance or
 * finish the guide.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

import java.util.ArrayList;
import java.util.List;

public class OperationGuideActivity extends BaseModelActivity {
	/**
	 * 引导页图片的资源ID
	 */
	private int[] guideImageIds = new int[] { R.drawable.operation_ydy1,
			R.drawable.operation_ydy2, R.drawable.operation_ydy3,
			R.drawable.operation_ydy4, R.drawable.operation_ydy5 };
	private List<ImageView> guideViews = new ArrayList<ImageView>();
	private ViewPager viewPager;
	private int lastTouchX = 0;

	@Override
	protected void setGuideLayout() {
		setContentView(R.layout.app_activity_gold_store_guide_layout);
	}

	@Override
	protected void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		// The limit equals the page count, so all five pages stay attached while swiping.
		viewPager.setOffscreenPageLimit(guideImageIds.length);
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// Counts the built views, so guideViews must be filled before the pager asks for
				// pages.
				return guideViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(guideViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(guideViews.get(position));
				return guideViews.get(position);
			}

		};
        viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onDataLoaded() {

	}

	@Override
	protected void setupGuideViews() {
		initGuideViews();
	}

	private void initGuideViews() {
		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guideImageIds[i]);
			guideViews.add(imageView);
		}
	}

	private void finishGuide() {
		Intent intent = new Intent();
		// Returns result code 2 with an empty intent to the starting activity.
		setResult(2, intent);
		finish();
		//去除启动过度动画
		overridePendingTransition(0, 0);
	}

	/**
	 * On the last page (index 4), a press ends the guide at once. A leftward drag of more than 30
	 * pixels also ends it: down at x 300 and a move to 260 gives 40. Every release moves the pager
	 * one page forward, so a tap advances the guide.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (viewPager.getCurrentItem() == guideImageIds.length - 1) {
				finishGuide();
			}
			lastTouchX = (int) event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (viewPager.getCurrentItem() == guideImageIds.length - 1) {
				if (lastTouchX - (int) event.getX() > 30) {
					finishGuide();
					lastTouchX = 0;
					return true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (viewPager.getCurrentItem() == guideImageIds.length - 1) {
				if (lastTouchX - (int) event.getX() > 30) {
					finishGuide();
				}
			}
			lastTouchX = 0;
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void onLoadData() {

	}
}
