/*
 * Shows the user's exam records as two swipeable tabs, completed and uncompleted, each backed by
 * its own ExamListFragment. init reads the subject from the "subject" intent extra, and getSubject
 * exposes it. findViews looks up the title, back button and pager in the layout, builds the pager
 * and its indicator, and links the two lists so that a refresh of the uncompleted list also
 * refreshes the completed one. The base class factories for error view, loading view and title bar
 * all return null here.
 */
package com.obdera.accmobile.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.IndicatorLinearLayout;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.adapter.ExamRecordPagerAdapter;
import com.obdera.accmobile.exam.ui.fragment.ExamListFragment;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView;

/**
 * 考试记录主界面：包含已完成和未完成的考试记录
 * 
 */

public class ExamRecordActivity extends BaseModelFragmentActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView titleView;
	private ViewPager viewPager;
	/**
	 * Null when the intent carries no "subject" extra.
	 */
	private CourseDetail subject;
	private ExamListFragment undoneList;
	private ExamListFragment doneList;

	/**
	 * 获取当前科目的对象
	 */
	public CourseDetail getSubject() {
		return subject;
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView createLoadingView() {
		return null;
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void findViews() {
		this.backButton = (TextView) findViewById(R.id.bar_left);
		this.titleView = (TextView) findViewById(R.id.bar_title);
		this.viewPager = (ViewPager) findViewById(R.id.faqPager);
		this.titleView.setText("做题记录");

		ExamRecordPagerAdapter adapter = new ExamRecordPagerAdapter(
				ExamRecordActivity.this, getSupportFragmentManager());

		// setFullLoading(true) for the completed list and false for the uncompleted list is the
		// only difference between the two fragment instances.
		this.doneList = new ExamListFragment<>();
		doneList.setFullLoading(true);
		this.undoneList = new ExamListFragment<>();
		undoneList.setFullLoading(false);

		// When the uncompleted list refreshes, the completed list is refreshed too, so both tabs
		// show current data afterwards.
		undoneList.setRefreshCallback(new ExamListFragment.RefreshCallback() {

			@Override
			public void callback() {
				doneList.refresh();

			}
		});
		// The order of addPage calls fixes tab order: page 0 is completed and page 1 is
		// uncompleted.
		adapter.addPage(new ExamRecordPagerAdapter.PageInfo(
				"已完成", doneList, Bundle.EMPTY));
		adapter.addPage(new ExamRecordPagerAdapter.PageInfo(
				"未完成", undoneList, Bundle.EMPTY));

		this.viewPager.setAdapter(adapter);

		IndicatorLinearLayout indicator = (IndicatorLinearLayout) findViewById(R.id.indicator);
		// The indicator is bound after the adapter is set, so it can read the two pages.
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		this.subject = (CourseDetail) intent.getSerializableExtra("subject");
	}

	@Override
	public void onClick(View v) {
		// Every click is tracked first; only bar_left then acts, by closing the screen.
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.exam_record_activity);
	}

	@Override
	protected void setListeners() {
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected void updateUI() {

	}

}
