/*
 * Hosts a swipeable tab strip of tax-rule pages whose titles depend on the from extra. A value of
 * tab_main gives three tabs and a visible search button; any other value gives two tabs under a
 * saved-rules title, with search hidden. init must run before findViews, because it creates the
 * titles list that findViews fills and hands to TaxClumePagerAdapter, and IndicatorBinder then
 * ties the indicator strip to the pager. The search button opens SearchMainActivity, and updateUI
 * calls TaxRuleUtils.init.
 */
package com.obdera.accmobile.taxrule.activity;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarIcon;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.taxrule.adapter.TaxClumePagerAdapter;
import com.obdera.accmobile.taxrule.utils.TaxRuleUtils;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;

import java.util.ArrayList;
import java.util.List;

public class TaxClumeActivity extends BaseModelFragmentActivity {
	private ScrollIndicatorView indicatorView;
	private IndicatorBinder indicatorPresenter;
	private MViewPager viewPager;
	private TaxClumePagerAdapter pagerAdapter;
	private List<String> titles;

	@Override
	public ActivityTitleBar createTitleBar() {
		TitleBarIcon titleBarIcon = new TitleBarIcon(this);
		titleBarIcon.getRightButton().setBackgroundResource(R.drawable.tax_serach_selector);
		titleBarIcon.getRightButton().setVisibility(View.VISIBLE);
		return titleBarIcon;
	}

	@Override
	protected void findViews() {
		if (getIntent().getStringExtra("from").equals("tab_main")) {
			titles.add("最新法规");
			titles.add("中央法规");
			titles.add("地方法规");
			titleBar.getTitleView().setText("最新法规");
			titleBar.getRightButton().setVisibility(View.VISIBLE);
		} else {
			titles.add("财税法规");
			titles.add("政策解读");
			titleBar.getTitleView().setText("收藏的法规");
			titleBar.getRightButton().setVisibility(View.GONE);
		}
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				finish();
			}
		});
		indicatorView = (ScrollIndicatorView) findViewById(R.id.tax_clume_indicator);
		viewPager = (MViewPager) findViewById(R.id.tax_clume_scroll);
		indicatorView.setOnTransitionListener(new TextColorTransition().setColor(
				getResources().getColor(R.color.main_color),
				getResources().getColor(R.color.text_black1_color)));
		indicatorPresenter = new IndicatorBinder(indicatorView, viewPager);
		viewPager.setCanScroll(true);
		// Allows up to three off-screen pages, which covers every page other than the current one
		// in both the two-tab and three-tab layouts.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new TaxClumePagerAdapter(getSupportFragmentManager(), context);
		pagerAdapter.setTitles(titles);
		ColorScrollBar colorBar = new ColorScrollBar(context, getResources()
				.getColor(R.color.acc_main_color), 2);
		colorBar.setWidth(180);
		indicatorView.setScrollBar(colorBar);
		indicatorPresenter.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

	}

	@Override
	protected void init() {
		titles = new ArrayList<String>();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.tax_clume_activity);

	}

	@Override
	protected void setListeners() {
		// Reachable only from the tab_main layout, since other sources hide this button in
		// findViews.
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				SearchMainActivity.start3(TaxClumeActivity.this, 1);

			}
		});

	}

	@Override
	protected void updateUI() {
		TaxRuleUtils.init();
	}
}
