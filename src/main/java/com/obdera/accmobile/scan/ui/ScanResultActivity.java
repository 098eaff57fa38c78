/*
 * The scan result screen. The "hasData" extra decides whether the result panel or the no-data view
 * is shown, and which title appears. initData reads hasData and the result from the extras.
 * findViews builds both views and sets their visibility from hasData. loadData shows the result
 * only when hasData is set and a result is present.
 */
package com.obdera.accmobile.scan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.scan.bean.ScanResult;
import com.obdera.accmobile.scan.view.NoDataView;
import com.obdera.accmobile.scan.view.ResultPanelView;

/**
 * 扫描结果界面
 * 
 * 
 */
public class ScanResultActivity extends BaseModelActivity implements OnClickListener {
	private ViewGroup noDataContainer;
	private ViewGroup dataContainer;
	private NoDataView noDataView;
	private ResultPanelView resultPanel;
	/**
	 * Stays false unless the extras set it. When false, the screen shows the no-data view and the
	 * title 查询结果.
	 */
	private boolean hasData = false;
	private ScanResult scanResult;

	@Override
	protected void setContentLayout() {

		setContentView(R.layout.activity_scan_result);
	}

	@Override
	protected void setListeners() {

	}

	private void showTitle(boolean hasData) {
		getResources();
		// The title depends on whether there is data: 扫描识别 for a result, 查询结果 otherwise.
		if (hasData) {
			titleBar.getTitleText().setText("扫描识别");
		} else {
			titleBar.getTitleText().setText("查询结果");
		}
		titleBar.getBackButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				ScanResultActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadData() {
		refreshResult();
	}

	private void refreshResult() {
		// Both conditions must hold. If hasData is true but no result was passed, the panel stays
		// empty.
		if (hasData && scanResult != null) {
			resultPanel.showResult(scanResult);
		}
	}

	@Override
	protected void findViews() {
		noDataContainer = (ViewGroup) this.findViewById(R.id.scan_no_data_container);
		dataContainer = (ViewGroup) this.findViewById(R.id.scan_data_container);
		if (noDataView == null) {
			noDataView = new NoDataView(this);
			noDataContainer.addView(noDataView.getView());
		}
		// Hidden first. The hasData branch below sets the final visibility of both containers.
		noDataContainer.setVisibility(View.GONE);
		if (resultPanel == null) {
			resultPanel = new ResultPanelView(this);
			dataContainer.addView(resultPanel.getView());
		}

		// hasData is false until initData reads the extras. While false, this branch shows the
		// no-data view.
		if (hasData) {
			noDataContainer.setVisibility(View.GONE);
			dataContainer.setVisibility(View.VISIBLE);
		} else {
			noDataContainer.setVisibility(View.VISIBLE);
			dataContainer.setVisibility(View.GONE);
		}

		showTitle(hasData);
	}

	@Override
	protected void initData() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getBoolean gives false when the key is missing.
			hasData = bundle.getBoolean("hasData");
			scanResult = (ScanResult) bundle.getSerializable("scanResult");
		}
	}

}
