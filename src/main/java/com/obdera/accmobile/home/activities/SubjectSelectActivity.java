/*
 * Lists subjects for picking and reports the choice back to the caller as a result. When the
 * category extra is "1", onResume loads pending subjects from UserSubjectDao, turns each into a
 * row, and keeps the first load as a baseline. Tapping a row finishes with its position. The back
 * key and left button set result 1 and compare the current list with the baseline before
 * finishing. A footer row opens CareSubjectExpandActivity, and its result 1 reloads the list. For
 * other categories no rows are built, so the footer is the only entry in the list.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.Bookmark;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.home.adapter.SubjectListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectActivity extends BaseModelActivity implements View.OnClickListener {

	private RelativeLayout logoLayout;
	private ListView subjectListView;
	
	private RelativeLayout addLayout;
	private RelativeLayout subscribeLayout;
	private ListView subscribeListView;
	private SubjectListAdapter subjectAdapter;
	
	private List<CourseDetail> subjectList;//当前的科目列表
	private List<CourseDetail> originalSubjectList;//首次加载时的科目列表
	
	private ArrayList<Chapter> subscribedList;
	private ArrayList<Chapter> originalSubscribedList;
	private String showSubscribeFlag;
	/**
	 * Set by checkChangesAndFinish when the current list differs from the baseline.
	 */
	private boolean changed;
	private String category;
	private boolean hasAnim = false;

	private List<Bookmark> menuItems = new ArrayList<Bookmark>();
	private String[] tabTitles = { "兴趣课程推荐", "复习经验", "答疑精华" };

	/**
	 * Makes sure the baseline is captured only on the first loadSubjects call.
	 */
	private boolean firstLoad = true;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_subject_select_layout);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
		subscribeLayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
		subjectListView = (ListView) findViewById(R.id.subject_listview);
		subscribeListView = (ListView) findViewById(R.id.subscribe_listview);

		// The subscribe section is shown only when the flag extra equals "1".
		if (null != showSubscribeFlag && "1".equals(showSubscribeFlag)) {
			//如果需要订阅话题
			subscribeLayout.setVisibility(View.VISIBLE);
		}
		if (null != category && "1".equals(category)) {
			titleBar.getTitleView().setText("科目选择");
		} else {
			titleBar.getTitleView().setText("辅导选择");
			logoLayout.setVisibility(View.VISIBLE);
		}
		// The footer sits after the data rows, so a position equal to the row count means the
		// footer; the item-click checks below exclude it this way.
		View view = this.getLayoutInflater().inflate(R.layout.add_bottom_layout, null);
		addLayout = (RelativeLayout) view.findViewById(R.id.add_layout);
		addLayout.setOnClickListener(this);
		subjectListView.addFooterView(view);

	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				setResult(1, null);
				checkChangesAndFinish();
			}
		});
	}

	/**
	 * Clears the rows first, so repeated calls from onResume and onActivityResult rebuild the rows
	 * instead of appending duplicates.
	 */
	private void loadSubjects() {
		menuItems.clear();
		if (null != category && "1".equals(category)) {
			// 科目选择
			subjectList = UserSubjectDao.getPendingSubjects();
			if (firstLoad) {
				firstLoad = false;
				// Keeps the object returned by the first call; later calls only reassign
				// subjectList.
				originalSubjectList = subjectList;
			}
			for (CourseDetail course : subjectList) {
				Bookmark bookmark = new Bookmark();
				// Each row stores the course id, name and end date in the bookmark's URL, title
				// and time fields.
				bookmark.setNoteUrl(course.getCourseId());
				bookmark.setNoteTitle(course.getCourseName());
				bookmark.setNoteTime(course.getEndDate());
				menuItems.add(bookmark);
			}
		} 
	}

	@Override
	public void finish() {
		
		super.finish();
	}

	/**
	 * Marks a change when the sizes differ or any position holds a different id, so [A,B] against
	 * [B,A] counts as changed. When either list is null, no comparison is made. The method always
	 * finishes.
	 */
	private void checkChangesAndFinish() {
		if (null != category && "1".equals(category)) {
			//科目选择
			if (null != subjectList && null != originalSubjectList) {
				if (subjectList.size() == originalSubjectList.size()) {
					for (int i = 0; i < subjectList.size(); i++) {
						if (!subjectList.get(i).getCourseId().equals(originalSubjectList.get(i).getCourseId())) {
							changed = true;
							break;
						}
					}
				} else {
					changed = true;
				}
			}
		} else {
			//辅导选择
			if (null != subscribedList && null != originalSubscribedList) {
				// Subscribed chapters are compared by chapter id in the same way.
				if (subscribedList.size() == originalSubscribedList.size()) {
					for (int i = 0; i < subscribedList.size(); i++) {
						if (!subscribedList.get(i).getChapterId().equals(originalSubscribedList.get(i).getChapterId())) {
							changed = true;
							break;
						}
					}
				} else {
					changed = true;
				}
			}

		}
		finish();

	}

	@Override
	protected void readIntentExtras() {
		showSubscribeFlag = getIntent().getStringExtra("flag");
		category = getIntent().getStringExtra("category");
		hasAnim = getIntent().getBooleanExtra("hasAnim", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the expand screen reloads the subjects and pushes them into the existing
		// adapter.
		if (resultCode == 1) {
			loadSubjects();
			subjectAdapter.updateList(menuItems);
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		
		case R.id.leftButton:
			setResult(1, null);
			checkChangesAndFinish();
			break;
		// Opens the subject expand screen with request code 1, which onActivityResult checks as
		// the result code.
		case R.id.add_layout:
			Intent intent = new Intent(this, CareSubjectExpandActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back with true stops the base class from finishing a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1, null);
			checkChangesAndFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSubjects();
		// menuItems is never reassigned, so this block runs on every resume, even when the list is
		// empty.
		if (null != menuItems || menuItems.size() > 0) {
			// The adapter is created on the first resume and updated in place after that.
			if (null == subjectAdapter) {
				subjectAdapter = new SubjectListAdapter(this, menuItems);
				subjectListView.setAdapter(subjectAdapter);
			} else {
				subjectAdapter.setList(menuItems);
				subjectAdapter.notifyDataSetChanged();
			}
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
					ViewClickTracker.recordItemClickAsync(this, arg0, view, position, arg3);
					// In category "1", a position below the subject count selects a row and
					// finishes with result 1; a tap on the footer fails the check.
					if (null != category && "1".equals(category) && null != subjectList) {
						if (position < subjectList.size()) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							if (null != category && "1".equals(category)) {
								setResult(1, intent);
							} else {
								setResult(2, intent);
							}
							finish();
						}
					} else {
						// For other categories menuItems is empty, so a tap at position 0 on the
						// footer fails "0 < 0" and nothing happens.
						if (null == menuItems || position < menuItems.size()) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							if (null != category && "1".equals(category)) {
								setResult(1, intent);
							} else {
								setResult(2, intent);
							}
							finish();
						}
					}
				}
			});

		}

	}

}
