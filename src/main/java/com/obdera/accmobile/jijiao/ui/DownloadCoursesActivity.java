/*
 * Lists the courses that CourseDao reports as downloaded for the current user and subject, and
 * opens DownloadVideoActivity for the one the user picks. Each onResume starts loadCourses, which
 * reads the DAO on a worker thread, stores the list in courses and sends message 1. The Handler
 * from createHandler then calls showCourseList, which binds a new DownloadChildAdapter or shows
 * the empty page. A tap on a row opens the video screen only when the item's getVideoUrl value
 * equals "1".
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.DownloadChildAdapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

public class DownloadCoursesActivity extends BaseModelActivity {

	private ListView courseListView;
	private DownloadChildAdapter courseAdapter;
	private Handler messageHandler;
	private LinearLayout nullPageLayout;
	/**
	 * Each load replaces this list instead of clearing it, and showCourseList checks it for null
	 * as well as for zero size.
	 */
	private ArrayList<LessonItem> courses = new ArrayList<>();

	/**
	 * 打开下载视频界面
	 * 
	 * @param course
	 */
	private void openDownloadVideo(LessonItem course) {
		Intent intent = new Intent(this, DownloadVideoActivity.class);
		Bundle bundle = new Bundle();
		// The bundle keys and getters are paired as written here, so changing either one changes
		// what DownloadVideoActivity receives under that key.
		bundle.putString("cwID", course.getTeacher());
		bundle.putString("cwareID", course.getDescription());
		bundle.putString("cwareUrl", course.getImageUrl());
		bundle.putString("studyID", course.getTitle());
		bundle.putString("cwareName", course.getDuration());
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in,
				R.anim.ji_anim_left_out);
	}

	private void loadCourses() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs off the main thread, and the list is only displayed once message 1
				// reaches messageHandler, so the view work in showCourseList runs on the Handler's
				// thread.
				courses = CourseDao.getDownloadedCwares(UserPrefs.getUid(),
						UserPrefs.getSubjectId());

				messageHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 显示课程列表
	 */
	private void showCourseList() {

		if (courses != null && courses.size() > 0) {
			// Every load builds a fresh adapter, so the rows always reflect the list the DAO last
			// returned.
			courseAdapter = new DownloadChildAdapter(this, courses);
			courseListView.setAdapter(courseAdapter);
			nullPageLayout.setVisibility(View.GONE);
			courseListView.setVisibility(View.VISIBLE);
		} else {
			// When there are no courses, the list is hidden and the nullPage layout is shown
			// instead.
			courseListView.setAdapter(null);
			nullPageLayout.setVisibility(View.VISIBLE);
			courseListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 事件点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
			// The position indexes the adapter built in showCourseList, so the item matches the
			// row that was tapped.
			LessonItem course = courseAdapter.getCourse(position);

			// 权限为1表示开通权限
			if ("1".equals(course.getVideoUrl())) {
				openDownloadVideo(course);
			} else {
				ToastUtil.show(context, "未开通");
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.ji_download_course_layout);
	}

	@Override
	protected void initViews() {
		courseListView = (ListView) findViewById(R.id.courseListView);
		nullPageLayout = (LinearLayout) findViewById(R.id.nullPage);

		titleBar.getTitleView().setText("下载课程");
		titleBar.getRightButton().setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners() {
		courseListView.setOnItemClickListener(itemClickListener);
		titleBar.getBackButton().setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						finish();
					}
				});
	}

	@Override
	protected void afterLoad() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the list when the user comes back from
		// DownloadVideoActivity.
		loadCourses();

	}

	@Override
	protected void initData() {
		Logger.info("info", "release " + requestTag + "'S  request");
		// Drops any queued network requests tagged with this activity's requestTag.
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
	}

	@Override
	protected void createHandler() {
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 加载完成
					case 1:
						showCourseList();
						break;
				}
			}
		};
	}
}
