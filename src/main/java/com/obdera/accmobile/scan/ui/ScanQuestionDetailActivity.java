/*
 * The question detail screen, using the same three-panel tab layout as the point screen: question,
 * answers, details. initData takes the question and result from the extras. onCreate shows the
 * question panel, given both. Picking the second tab builds a comma-separated list of point ids
 * from the question held by the question panel and loads the answer panel. Picking the third tab
 * loads the detail panel. When request code 1 comes back, the answer panel is loaded or reloaded
 * and the detail panel is refreshed.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.scan.bean.ScanPoint;
import com.obdera.accmobile.scan.bean.ScanQuestion;
import com.obdera.accmobile.scan.bean.ScanResult;
import com.obdera.accmobile.scan.view.AnswerPanelView;
import com.obdera.accmobile.scan.view.DetailPanelView;
import com.obdera.accmobile.scan.view.QuestionPanelView;
import com.obdera.accmobile.scan.view.TabBarView;

import java.util.List;

/**
 * 题目详解界面
 * 
 * 
 */
public class ScanQuestionDetailActivity extends BaseModelActivity implements OnClickListener, TabBarView.TabSelectListener {

	private TabBarView tabView;
	private ViewGroup tabContainer;
	private ViewGroup contentContainer;
	private QuestionPanelView questionPanel;
	private AnswerPanelView answerPanel;
	private DetailPanelView detailPanel;
	private int currentTab;
	private ScanQuestion scanQuestion;
	ScanResult scanResult;

	/**
	 * 切换视图
	 * 
	 * @param idx 标签序号
	 */
	private void showTab(int idx) {
		// Child order comes from findViews: 0 question, 1 answers, 2 details. Other indexes change
		// nothing.
		switch (idx) {

		case 0:
			currentTab = 0;
			contentContainer.getChildAt(0).setVisibility(View.VISIBLE);
			contentContainer.getChildAt(1).setVisibility(View.GONE);
			contentContainer.getChildAt(2).setVisibility(View.GONE);
			break;
		case 1:
			currentTab = 1;
			contentContainer.getChildAt(0).setVisibility(View.GONE);
			contentContainer.getChildAt(1).setVisibility(View.VISIBLE);
			contentContainer.getChildAt(2).setVisibility(View.GONE);
			break;
		case 2:
			currentTab = 2;
			contentContainer.getChildAt(0).setVisibility(View.GONE);
			contentContainer.getChildAt(1).setVisibility(View.GONE);
			contentContainer.getChildAt(2).setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_scan_detail);
	}

	@Override
	protected void setListeners() {
		tabView.setOnTabSelectListener(this);
	}

	private void initTitleBar() {
		titleBar.getTitleText().setText("题目详解");
		titleBar.getBackButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				ScanQuestionDetailActivity.this.finish();
			}
		});
	}

	/**
	 * The left button closes the screen. The right button is passed to the detail panel.
	 */
	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.leftButton:
			this.finish();
			break;
		case R.id.rightButton:
			detailPanel.onRightButtonClick();
			break;
		}
	}

	/**
	 * Set by submitPoints, so onActivityResult can choose reload over a first load.
	 */
	boolean hasLoaded = false;

	/**
	 * The local scanQuestion hides the field and is read from questionPanel. For example, points
	 * 3, 7 and 9 give "3,7,9"; a null or empty list gives "". scanResult must be non-null when the
	 * answer panel is loaded.
	 */
	public void submitPoints() {
		StringBuffer buffer = new StringBuffer();
		ScanQuestion scanQuestion = questionPanel.getQuestion();
		if (scanQuestion != null) {
			List<ScanPoint> scanPoints = scanQuestion.getPoints();

			if (scanPoints != null) {
				for (int i = 0; i < scanPoints.size(); i++) {
					buffer.append(scanPoints.get(i).getPointId());
					// A comma is added only between ids, never after the last one.
					if (i != scanPoints.size() - 1) {
						buffer.append(",");
					}
				}
			}
			answerPanel.load(buffer.toString(), scanQuestion.getQuestionId() + "", scanResult.getResultId());
			hasLoaded = true;
		}
	}

	/**
	 * Nothing is loaded here. The panels are filled from onCreate and the tab callbacks.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	protected void findViews() {
		tabContainer = (ViewGroup) this.findViewById(R.id.scan_detail_tab_container);
		contentContainer = (ViewGroup) this.findViewById(R.id.scan_detail_content_container);
		// Null checks keep repeated findViews calls from adding duplicate panels, which would
		// break showTab's indexes.
		if (tabView == null) {
			tabView = new TabBarView(this);
			tabContainer.addView(tabView.getView());
		}

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (questionPanel == null) {
			questionPanel = new QuestionPanelView(this);
			contentContainer.addView(questionPanel.getView(), mLayoutParams);
		}

		if (answerPanel == null) {
			answerPanel = new AnswerPanelView(this);
			contentContainer.addView(answerPanel.getView(), mLayoutParams);
		}

		if (detailPanel == null) {
			detailPanel = new DetailPanelView(this);
			contentContainer.addView(detailPanel.getView(), mLayoutParams);
		}
		initTitleBar();
	}

	private void loadQuestion() {
		questionPanel.showQuestion(scanQuestion, scanResult);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Only request code 1 is handled. It loads the answers the first time and reloads them
		// after that, then refreshes the details.
		case 1:
			if (hasLoaded) {
				answerPanel.reload();
			} else {
				submitPoints();
			}

			detailPanel.refresh();
			break;
		}
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			scanQuestion = (ScanQuestion) bundle.getSerializable("scanQuestion");
			scanResult = (ScanResult) bundle.getSerializable("scanResult");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows and fills the question panel first. This needs the three panels to already be in
		// contentContainer.
		showTab(0);
		loadQuestion();
	}

	@Override
	public void onFirstTabSelected() {
		showTab(0);
	}

	@Override
	public void onSecondTabSelected() {

		// Both the answer and detail tabs do nothing until a question has been passed in.
		if (scanQuestion != null) {
			showTab(1);
			submitPoints();
		}
	}

	@Override
	public void onThirdTabSelected() {

		if (scanQuestion != null) {
			showTab(2);
			openDetail();
		}
	}

	private void openDetail() {
		// The detail panel gets the question from questionPanel and no point, unlike the point
		// screen.
		detailPanel.load(questionPanel.getQuestion(), null, scanResult);
	}

}
