/*
 * Shows a score ranking in a grid. loadData, swipe-to-refresh and the status view's retry button
 * all go through loadRank, which shows the loading indicator and runs the same reused request. On
 * success, the score list of the first returned entry is handed to a fresh adapter. An
 * unsuccessful response, an empty response list or an empty score list each end in the status
 * view.
 */
package com.obdera.accmobile.school.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.StudentRankAdapter;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * 我的成绩排名
 * 
 */
public class MyRankActivity<S> extends BaseModelActivity {

	private SwipeRefreshLayout refreshLayout;
	private GridView gridView;

	private StudentRankAdapter rankAdapter;

	/**
	 * A new adapter is built on every successful load, so a refresh replaces the grid contents
	 * rather than merging into them.
	 */
	private void showRank(List<StudentRank.ScoreListEntity> entries) {
		rankAdapter = new StudentRankAdapter(entries, this, gridView);
		gridView.setAdapter(rankAdapter);
	}

	private SchoolDataRequest<S> rankRequest;

	private void loadRank() {
		showLoading();
		// The callback is bound once; later calls just execute the same request again, with no
		// parameters added here.
		if (rankRequest == null) {
			rankRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_SCORE_STUDENT,
					new ResponseCallback() {
						@Override
						public void onResponse(ApiResponse response) {
							hideLoading();
							if (response.isSuccess()) {
								List<StudentRank> ranks = response.getData();
								if (ranks != null && ranks.size() > 0) {
									List<StudentRank.ScoreListEntity> scoreListEntities = ranks.get(0).getScoreList();
									if (scoreListEntities != null && scoreListEntities.size() > 0) {
										showRank(scoreListEntities);
									} else {
										showStatusView();
									}
								} else {
									showStatusView();
								}
							} else {
								showStatusView();
							}
						}
					});
		}
		rankRequest.execute();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_rank);
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_root_latyout);
		gridView = (GridView) findViewById(R.id.gv_my_rank_list);
		titleBar.getTitleView().setText("我的成绩");
	}

	@Override
	protected void bindListeners() {
		// Item taps are only recorded by the click tracker and open nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewClickTracker.onItemClick(this, parent, view, position, id);
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadRank();
			}
		});
		
		statusView.setRetryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				loadRank();
			}
		});
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void loadData() {
		loadRank();
	}

}
