/*
 * Task screen with two tabs bound to an SViewPager through IndicatorBinder, each tab a
 * TaskListFragment of type "0" or "1". init picks the first tab's title from the stored user
 * level. It must run before findViews, because TaskPagerAdapter copies that title when it is built
 * there. updateUI opens the second tab when the "from" extra is "homeRecommentFragment". The store
 * button in the title bar opens StoreActivity, but it is set to GONE.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.util.ResourceUtil;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.ui.TaskListFragment;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

/**
 * 我的任务界面
 */
public class MyTaskActivity extends BaseModelFragmentActivity {

	private SViewPager viewPager;
	private FixedIndicatorView indicatorView;
	private IndicatorBinder indicator;
	private String fromPage;
	private String defaultTitle;

	@Override
	protected void setContentView() {
		setContentView(R.layout.personal_my_task_activity);
	}

	@Override
	protected void init() {
		fromPage = getIntent().getStringExtra("from");
		// Levels 0 to 9 get the beginner title; negative levels and levels of 10 or more get the
		// recommended title. For example, level 5 gives 新手任务 and level 10 gives 推荐任务.
		int myLv = AppPreferences.getInstance().getUserLevel();
		if (myLv < 0){
			defaultTitle = "推荐任务";
		}else if (myLv < 10){
			defaultTitle = "新手任务";	
		}else {
			defaultTitle = "推荐任务";	
		}
	}

	@Override
	protected void findViews() {
		baseTitleBar.getTitleView().setText("我的任务");
		indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
		viewPager = (SViewPager) findViewById(R.id._viewPager);
		// The selected tab's text uses main_color, and the other tab's text is gray.
		indicatorView.setOnTransitionListener(new TextColorTransition()
				.setColor(ContextCompat.getColor(this, R.color.main_color),
						Color.GRAY));
		indicator = new IndicatorBinder(indicatorView,
				viewPager);
		// A limit of 2 keeps both task pages alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCanScroll(true);
		baseTitleBar.getRightButton().setText("金币商城");
		// Hidden, so the click listener set in setListeners can only fire if the button is made
		// visible.
		baseTitleBar.getRightButton().setVisibility(View.GONE);
		indicator.setAdapter(new TaskPagerAdapter(
				getSupportFragmentManager()));
	}

	@Override
	protected void setListeners() {
		baseTitleBar.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		baseTitleBar.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				openStore();
			}
		});
	}

	@Override
	protected void updateUI() {
		if ("homeRecommentFragment".equals(fromPage)) {// 从首页推荐跳转过来时，定位到第二个页卡
			// Both the indicator and the pager are moved, so the highlighted tab matches the shown
			// page.
			indicatorView.setCurrentItem(1);
			viewPager.setCurrentItem(1);
		}
	}

	// 商城
	private void openStore(){
		startActivity(new Intent(this, StoreActivity.class));
	}

	class TaskPagerAdapter extends IndicatorBinder.IndicatorPagerAdapter {

		private String[] titles;
		private LayoutInflater inflater;

		public TaskPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			// Copies defaultTitle at construction, so init must already have set it.
			titles = new String[]{ defaultTitle,
					ResourceUtil.getString(R.string.day_task)};
			inflater = LayoutInflater.from(getApplicationContext());
		}

		/**
		 * Fixed at 2, matching the two titles and the two cases in getPageFragment.
		 */
		@Override
		public int getTabCount() {
			return 2;
		}

		@Override
		public View getTabView(int position, View convertView, ViewGroup container) {
			TextView tab;
			// Reuses convertView when one is given, and inflates a new tab text view only
			// otherwise.
			if (convertView == null) {
				tab = (TextView) inflater.inflate(
						R.layout.tab_main_text, container, false);
			} else {
				tab = (TextView) convertView;
			}
			tab.setText(titles[position]);
			return tab;
		}

		@Override
		public Fragment getPageFragment(int position) {
			// Position 0 gives type "0" and position 1 gives type "1"; any other position returns
			// null.
			TaskListFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new TaskListFragment();
				fragment.setType("0");
				break;
			case 1:
				fragment = new TaskListFragment();
				fragment.setType("1");
				break;

			}
			return fragment;
		}

	}
}
