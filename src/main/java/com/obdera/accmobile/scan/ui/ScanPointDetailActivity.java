/*
 * The knowledge-point detail screen. Three panels stack in one content container (point info,
 * answers, details), and the tab bar shows one at a time. initData takes the point and an optional
 * result from the extras. onCreate shows and fills the first panel. The second and third tabs load
 * their panels each time they are picked. When request code 1 comes back, the answer panel is
 * loaded or reloaded and the detail panel is refreshed. A loading dialog is created on first use
 * and kept for later calls.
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
import com.obdera.accmobile.scan.bean.ScanPoint;
import com.obdera.accmobile.scan.bean.ScanResult;
import com.obdera.accmobile.scan.view.AnswerPanelView;
import com.obdera.accmobile.scan.view.DetailPanelView;
import com.obdera.accmobile.scan.view.PointInfoView;
import com.obdera.accmobile.scan.view.TabBarView;

/**
 * 知识点详解界面
 * 
 * 
 */
public class ScanPointDetailActivity extends AppBaseActivity implements OnClickListener, TabBarView.TabSelectListener {

	private TabBarView tabView;
	private ViewGroup tabContainer;
	private ViewGroup contentContainer;
	private PointInfoView pointInfoView;
	private AnswerPanelView answerView;
	private DetailPanelView detailView;
	private int currentTab;
	private ScanPoint scanPoint;
	ScanResult scanResult;
	com.obdera.accmobile.scan.view.dialog.LoadingDialog loadingDialog;

	/**
	 * 切换视图
	 * 
	 * @param idx 标签序号
	 */
	private void showTab(int idx) {
		// Child indexes follow the order findViews adds panels: 0 info, 1 answers, 2 details.
		// Index 3 also shows the detail panel. Any other value leaves visibility unchanged.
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
		case 3:
			currentTab = 3;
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

		titleBar.getTitleText().setText("知识点详解");
		titleBar.getBackButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				ScanPointDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		}
	}

	/**
	 * Becomes true once answerView has been loaded, so onActivityResult reloads instead of loading
	 * again.
	 */
	boolean hasLoaded = false;

	private void submitPoint() {
		// With no result, "0" is sent as the result id. For example, point id 42 gives load("42",
		// "42", "0"). The + "" turns the id into a string.
		if (scanResult == null) {

			answerView.load(scanPoint.getPointId() + "", scanPoint.getPointId() + "", "0");
		} else {
			answerView.load(scanPoint.getPointId() + "", scanPoint.getPointId() + "", scanResult.getResultId());
		}

		hasLoaded = true;
	}

	@Override
	protected void findViews() {
		tabContainer = (ViewGroup) this.findViewById(R.id.scan_detail_tab_container);
		contentContainer = (ViewGroup) this.findViewById(R.id.scan_detail_content_container);
		// Each panel is created and added only when its field is null, so a second findViews call
		// adds no copies that would shift showTab's child indexes.
		if (tabView == null) {
			tabView = new TabBarView(this);
			tabContainer.addView(tabView.getView());
		}

		// One params object is shared, so each panel fills the content container.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (pointInfoView == null) {
			pointInfoView = new PointInfoView(this);
			contentContainer.addView(pointInfoView.getView(), mLayoutParams);
		}

		if (answerView == null) {
			answerView = new AnswerPanelView(this);
			contentContainer.addView(answerView.getView(), mLayoutParams);
		}

		if (detailView == null) {
			detailView = new DetailPanelView(this);
			contentContainer.addView(detailView.getView(), mLayoutParams);
		}
		initTitleBar();
	}

	private void loadPoint() {
		pointInfoView.showPoint(scanPoint);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Only request code 1 is handled. If the answers were never loaded, the first load happens
		// here instead of a reload. The details are refreshed in both cases.
		case 1:
			if (hasLoaded) {
				answerView.reload();
			} else {
				submitPoint();
			}

			detailView.refresh();
			break;
		}
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, scanPoint and scanResult stay null, and loadPoint passes null to the
		// info panel.
		if (bundle != null) {
			scanPoint = (ScanPoint) bundle.getSerializable("scanPoint");
			scanResult = (ScanResult) bundle.getSerializable("scanResult");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts on the info panel and fills it. This needs contentContainer to already hold all
		// three panels.
		showTab(0);
		loadPoint();
	}

	@Override
	public void onFirstTabSelected() {
		showTab(0);
	}

	@Override
	public void onSecondTabSelected() {

		showTab(1);
		// Every pick of this tab calls load again. The hasLoaded flag only matters in
		// onActivityResult.
		submitPoint();

	}

	@Override
	public void onThirdTabSelected() {
		// The detail tab does nothing until a point has been passed in.
		if (scanPoint != null) {
			showTab(2);
			loadDetail();
		}
	}

	private void loadDetail() {
		detailView.load(null, scanPoint, scanResult);
	}

	@Override
	public void showLoadingDialog(int resId) {
		// The dialog is built once, with the first resId. Later calls reuse it, so a different
		// resId has no effect.
		if (loadingDialog == null) {
			loadingDialog = new com.obdera.accmobile.scan.view.dialog.LoadingDialog(this, resId,
					android.R.style.Theme_Translucent_NoTitleBar);
		}
		// The dialog is not shown while the activity is finishing.
		if (!this.isFinishing()) {
			loadingDialog.show();
		}

	}

	@Override
	public void hideLoadingDialog() {
		// Dismisses only when the dialog exists and is showing, so calling hide before show does
		// nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
