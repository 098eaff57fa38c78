/*
 * Lists a teacher's papers for score management, oldest update first, and routes each tap by
 * release state. The activity registers with EventBus in setLayout and unregisters in onDestroy.
 * Like loadData, the "update" and "updateForIssueSuccess" events reload through loadPapers.
 * loadPapers sends the session token as teacherID, refills and sorts paperList and builds a new
 * adapter over it, and item clicks index into that same sorted list.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.PaperManageAdapter;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.accmobile.school.util.DateUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 教师班级成绩管理
 * 
 */
public class RankManageActivity<S> extends BaseModelActivity {

	private ListView paperListView;

	/**
	 * Order here must match the adapter's rows, since item clicks look up entries by position in
	 * this list.
	 */
	private List<TeacherPaper.PaperEntity> paperList = new ArrayList<TeacherPaper.PaperEntity>();

	private PaperManageAdapter paperAdapter;
	private SchoolDataRequest<S> paperRequest;
	private ImageView addPaperButton;

	private void loadPapers() {
		showLoading();
		if (paperRequest == null) {
			paperRequest = new SchoolDataRequest<S>(SchoolApi.SCHOOL_GET_TEACHER_PAPER,
					new ResponseCallback() {
						@Override
						public void onResponse(ApiResponse response) {
							hideLoading();
							if (response.isSuccess()) {
								List<TeacherPaper> teacherPapers = response.getData();
								if (teacherPapers != null && teacherPapers.size() > 0) {
									List<TeacherPaper.PaperEntity> entities = teacherPapers.get(0).getPaper();
									// Only a non-empty paper list replaces the current one;
									// failures and empty results just hide the loading indicator
									// and leave the last papers shown.
									if (entities != null && entities.size() > 0) {
										paperList.clear();
										paperList.addAll(entities);
										// Papers for which DateUtil.isAfter holds against another
										// paper's update time sort after that paper. Equal
										// update times compare as 0.
										Collections.sort(paperList, new Comparator<TeacherPaper.PaperEntity>() {

											// If lhs was updated after rhs the result is 1 and lhs
											// moves later, and with the times swapped it is -1.
											// Collections.sort is stable, so papers with equal
											// times keep the server's order.
											public int compareByUpdateTime(TeacherPaper.PaperEntity lhs, TeacherPaper.PaperEntity rhs) {
												if (DateUtil.isAfter(lhs.getUpdateTime(), rhs.getUpdateTime())) {
													return 1;
												}
												return DateUtil.isAfter(rhs.getUpdateTime(), lhs.getUpdateTime()) ? -1 : 0;
											}

											@Override
											public int compare(TeacherPaper.PaperEntity o1, TeacherPaper.PaperEntity o2) {
												return compareByUpdateTime(o1, o2);
											}
										});
										showPapers();
									}
								}
							}
						}
					});
		}
		// The reused request gets its teacherID rewritten before every send.
		paperRequest.getParams().put("teacherID", AppState.getSessionToken());
		paperRequest.execute();
	}

	private void showPapers() {
		paperAdapter = new PaperManageAdapter(paperList, this);
		paperListView.setAdapter(paperAdapter);
	}

	/**
	 * EventBus calls this by tag; the Bundle payload is ignored and the list is simply fetched
	 * again.
	 */
	@Subscriber(tag = "update")
	private void update(Bundle bundle) {
		loadPapers();
	}

	@Override
	protected void initViews() {
		addPaperButton = (ImageView) findViewById(R.id.iv_add_paper);
		paperListView = (ListView) findViewById(R.id.lv_teacher_paper);
		titleBar.getTitleView().setText("成绩管理");
	}

	@Override
	protected void bindListeners() {
		// Opens score entry with no paperID or isJump extra, unlike the list taps below.
		addPaperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
				startActivity(intent);
			}
		});

		paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewClickTracker.onItemClick(this, parent, view, position, id);
				TeacherPaper.PaperEntity entity = paperList.get(position);
				Intent intent;
				// Only the exact string "1" selects PaperInfoActivity. Any other value, null
				// included, goes to EntryScoreActivity with isJump set.
				if ("1".equals(entity.getIsRelease())) {
					intent = new Intent(RankManageActivity.this, PaperInfoActivity.class);
					intent.putExtra("paperID", entity.getPaperID());
				} else {
					intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
					intent.putExtra("isJump", true);
					intent.putExtra("paperID", entity.getPaperID());
				}
				startActivity(intent);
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
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_rank_manage);
		// Registering here, paired with unregistering in onDestroy, limits event delivery to this
		// activity's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		loadPapers();
	}

	@Subscriber(tag = "updateForIssueSuccess")
	private void updateForIssueSuccess(Bundle bundle) {
		loadPapers();
	}

}
