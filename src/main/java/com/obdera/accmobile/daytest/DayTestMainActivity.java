/*
 * Runs the daily-practice screen, with one card per subject in a FancyCoverFlow, each showing the
 * question for practiceDate. onResume and the calendar result both go through onSubjectChanged. It
 * reloads subjectList from a source picked by the "from" extra, resets questionList to one
 * placeholder per subject and rebuilds the cards. loadQuestion then swaps the placeholder at the
 * selected index for the server's question. The day labels move practiceDate by one day, the
 * calendar icon starts DayTestCalendarActivity, which answers with code 22122, and tapping the
 * title opens a popup list of subjects.
 */
package com.obdera.accmobile.daytest;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.event.EventTracker;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.TitleBarDayTest;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.accmobile.daytest.net.request.QuestionRequest;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 每日一练Activity
 * 
 */
public class DayTestMainActivity extends BaseModelActivity implements View.OnClickListener {

	/** 无网络布局 */
	private LoadErrLayout errorLayout;

	private CardAdapter cardAdapter;

	private TextView nextDayView;

	private TextView prevDayView;

	private TextView careSubjectView;

	private FancyCoverFlow coverFlow;

	private String fromSource;

	private String majorId;

	private List<Question> questionList;

	/**
	 * Shared placeholder marked empty; loadSubjects puts this same instance at every index, and a
	 * card click on it does nothing.
	 */
	private Question emptyQuestion;

	/**
	 * Subjects shown as cards; its indexes match questionList and the cover flow positions, and
	 * selectedIndex points into it.
	 */
	protected List<CourseDetail> subjectList;
	/** 用户选择的日期 */
	private String practiceDate;

	/** 上一天的日期 */
	private String prevDate;
	/** 下一天的日期 */
	private String nextDate;

	private ImageView currentDayIcon;

	private RelativeLayout popupRoot;

	/** label view for the whole titlebar */
	private TitleBarDayTest dayTestTitleBar;

	private ListView subjectListView;

	private SubjectAdapter subjectAdapter;

	private View anchorView;

	private View popupAnchorView;

	private PopupWindow popupWindow;

	/**
	 * Index of the current subject, kept across date changes, the calendar round trip and
	 * onResume. refreshCardList falls back to 0 when it is out of range.
	 */
	private int selectedIndex = 0;

	/**
	 * Set to today in initData and not changed elsewhere here; DayTestCalendarActivity refuses
	 * days after it.
	 */
	public static String selectedDate;

	private Question currentQuestion;

	/**
	 * Choosing a subject in the popup records its index, closes the popup and rebuilds the cards
	 * at that subject.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
				final long arg3) {
			ViewClickTracker.onItemClick(this, arg0, arg1, arg2, arg3);
			selectedIndex = arg2;
			dismissPopup();
			onSubjectChanged(arg2);
		}
	};

	/**
	 * 改变时间
	 */
	private void updateDateLabels(String date, TextView prev, TextView next) {
		// Parses date as local midnight and steps one day either way in milliseconds. 24*3600*1000
		// is 86,400,000, which fits in an int before it is widened against the long time. The full
		// dates go to prevDate and nextDate and the MM-dd forms go on the labels.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (date != null) {
				Date parse = format.parse(date);
				long currentTime = parse.getTime();
				SimpleDateFormat shortSdf = new SimpleDateFormat("MM-dd");
				String prevStr = shortSdf.format(new Date(currentTime - 24 * 3600 * 1000));
				prevDate = format.format(new Date(currentTime - 24 * 3600 * 1000));
				String nextStr = shortSdf.format(new Date(currentTime + 24 * 3600 * 1000));
				nextDate = format.format(new Date(currentTime + 24 * 3600 * 1000));
				Date nextDateLong = new Date(currentTime + 24 * 3600 * 1000);
				// The next label is greyed when the following day's midnight is after now: for
				// today's practiceDate it is grey, and for yesterday's it takes the main color. A
				// null date changes neither the labels nor prevDate and nextDate.
				if (nextDateLong.getTime() > new Date().getTime()) {
					next.setTextColor(getResources().getColor(R.color.text_black3_color));
				} else {
					next.setTextColor(getResources().getColor(R.color.acc_main_color));
				}
				prev.setTextColor(getResources().getColor(R.color.acc_main_color));
				prev.setText(prevStr);
				next.setText(nextStr);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换弹出状态
	 * 
	 */
	private void togglePopup() {
		// A showing popup is closed. Otherwise an empty subject list triggers a reload instead of
		// a popup, so that tap shows nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopup();
		} else {
			if (subjectList == null || subjectList.isEmpty()) {// 获取科目列表失败
				loadSubjects();
			} else {
				// The popup and its adapter are rebuilt on every opening, so the list reflects the
				// current subjectList and selectedIndex.
				popupAnchorView = getLayoutInflater().inflate(R.layout.daytest_title_pop, null);
				popupRoot = (RelativeLayout) popupAnchorView.findViewById(R.id.root_layout);
				popupRoot.setFocusable(true);
				popupRoot.setFocusableInTouchMode(true);
				subjectListView = (ListView) popupAnchorView.findViewById(R.id.subject_listview);
				subjectAdapter = new SubjectAdapter(this, subjectList,
						subjectList.get(selectedIndex));
				subjectListView.setAdapter(subjectAdapter);
				subjectListView.setOnItemClickListener(itemClickListener);
				// The last argument makes the window focusable, which lets the root layout receive
				// the back key handled below.
				popupWindow = new PopupWindow(popupAnchorView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				popupWindow.setOutsideTouchable(true);
				popupAnchorView.setBackgroundColor(0xa0b2b2b2);
				// The inflated root fills the window around the list, so a tap outside the list
				// closes the popup.
				popupAnchorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						dismissPopup();
					}
				});
				popupRoot.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getAction() == KeyEvent.ACTION_DOWN) {
								dismissPopup();
							}
						}
						// Returning false lets the back key event continue to other handlers after
						// the popup is closed.
						return false;
					}
				});

				popupWindow.showAsDropDown(anchorView);
			}
		}
	}

	/**
	 * Assumes popupWindow exists. The back and toggle paths check that it is showing, and the
	 * other callers are listeners on views inside the popup itself.
	 */
	private void dismissPopup() {
		popupWindow.dismiss();
	}

	@Override
	protected void bindViews() {
		prevDayView = (TextView) findViewById(R.id.tv_daytest_last);
		nextDayView = (TextView) findViewById(R.id.tv_daytest_next);
		careSubjectView = (TextView) findViewById(R.id.tv_care_subject);
		currentDayIcon = (ImageView) findViewById(R.id.iv_daytest_current);
		anchorView = findViewById(R.id.pop_start);
		coverFlow = (FancyCoverFlow) findViewById(R.id.fcf_daytest_card);
		errorLayout = (LoadErrLayout)findViewById(R.id.load_err);
		// practiceDate and fromSource used here come from initData, and dayTestTitleBar comes from
		// createTitleBar, so those must have run first.
		dayTestTitleBar.getTitleView().setText("每日一练");
		updateDate(practiceDate);
		// The follow-subject link is shown only when the "from" extra is "0".
		if ("0".equals(fromSource)) {
			careSubjectView.setVisibility(View.VISIBLE);
		} else {
			careSubjectView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindListeners() {
		prevDayView.setOnClickListener(this);
		currentDayIcon.setOnClickListener(this);
		nextDayView.setOnClickListener(this);
		careSubjectView.setOnClickListener(this);
		dayTestTitleBar.getLeftButton().setOnClickListener(this);
		dayTestTitleBar.getTitleContainer().setOnClickListener(this);
		emptyView.setOnActionClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent iCourseExpand = new Intent(DayTestMainActivity.this,
						CareSubjectExpandActivity.class);
				DayTestMainActivity.this.startActivity(iCourseExpand);
			}
		});
	}

	@Override
	protected void initData() {
		fromSource = getIntent().getStringExtra("from");
		majorId = getIntent().getStringExtra("majorID");
		questionList = new ArrayList<Question>();
		practiceDate = new SimpleDateFormat(DateUtil.DATE).format(new Date());
		selectedDate = DateUtil.formatDate(new Date()); 
		emptyQuestion = new Question();
		emptyQuestion.setEmpty(true);

	}

	@Override
	public ActivityTitleBar createTitleBar() {
		dayTestTitleBar = new TitleBarDayTest(this);
		return dayTestTitleBar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			// 22122 is the code DayTestCalendarActivity sets along with the tapped day. The
			// labels, subjects and cards are then reloaded for that day at the current subject.
			case 22122:
				practiceDate = data.getStringExtra("selectedDay");
				updateDate(practiceDate);
				onSubjectChanged(selectedIndex);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		ViewClickTracker.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.bar_left_btn:// 返回按钮
			// Back closes an open popup first and finishes the activity only when none is showing.
			if (popupWindow != null && popupWindow.isShowing()) {
				dismissPopup();
			} else {
				finish();
			}
			break;
		case R.id.ll_bar_title:// 点击title
			if (ClickUtil.isFastClick()) {
				return;
			}
			togglePopup();
			break;
		case R.id.tv_care_subject:// 关注课程
			Intent iCourseExpand = new Intent(this, CareSubjectExpandActivity.class);
			startActivity(iCourseExpand);
			break;
		case R.id.tv_daytest_last:// 昨天
			// Day moves need subjects, because showQuestionCards reads subjectList at
			// selectedIndex.
			if (subjectList == null || subjectList.isEmpty()) {
				return;
			}
			if (StringUtil.isEmpty(prevDate)) {
				return;
			}
			practiceDate = prevDate;
			updateDate(practiceDate);
			showQuestionCards(practiceDate, selectedIndex);
			break;
		case R.id.iv_daytest_current:// 日历
			//防止快速点击
			if (ClickUtil.isFastClick()) {
				return;
			}
			//用户没有科目，就不跳转日历
			if (subjectList == null || subjectList.isEmpty()) {
				return;
			}
			// The current subject and practiceDate go to the calendar, and its answer arrives in
			// onActivityResult.
			EventTracker.onEvent(this, "DayTestDate");
			Intent it = new Intent(activity, DayTestCalendarActivity.class);
			it.putExtra("practiceDate", practiceDate);
			String id = subjectList.get(selectedIndex).getCourseId();
			String name = subjectList.get(selectedIndex).getCourseName();
			it.putExtra("subjectid", id);
			it.putExtra("subjectname", name);
			it.putExtra("pageNum", selectedIndex);
			activity.startActivityForResult(it, 11211);
			break;
		case R.id.tv_daytest_next:// 明天
			if (subjectList == null || subjectList.isEmpty()) {
				return;
			}
			if (StringUtil.isEmpty(nextDate)) {
				return;
			}
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date nextDateLong = new Date();
				// nextDate parses to midnight, so stepping forward is allowed only when that
				// midnight is not after now, the same rule that colors the next label. A parse
				// failure is only logged and the move goes ahead.
				if (format.parse(nextDate).getTime() > nextDateLong.getTime()) {// 选择日期大于正在做的最新一天
					ToastUtil.show(activity, "时间还没到哦");
					return;
				}
			} catch (Exception e) {
				Logger.d(TAG, "日期解析异常");
			}
			practiceDate = nextDate;
			updateDate(practiceDate);
			showQuestionCards(practiceDate, selectedIndex);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cardAdapter != null) {
			cardAdapter = null;
		}
		coverFlow = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideEmptyView();
		// Runs on every return to the screen, including from the question activity, so subjects
		// and the current card are reloaded each time.
		onSubjectChanged(selectedIndex);
	}

	/**
	 * loadSubjects must run first: refreshCardList reads the new subjectList, and the placeholders
	 * it puts in questionList are what loadQuestion replaces.
	 */
	protected void onSubjectChanged(int position) {
		Log.v(TAG, "update");
		loadSubjects();
		refreshCardList(position);
	}

	@Override
	protected void refreshTitle() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.fag_daytest_main);
	}

	/**
	 * 更新时间
	 */
	public void updateDate(String date) {
		updateDateLabels(date, prevDayView, nextDayView);
	}

	/**
	 * 显示卡片
	 */
	public void showQuestionCards(final String practiceDate, int position) {
		// A new adapter is built on every call, and the negative spacing makes neighbouring cards
		// overlap.
		cardAdapter = new CardAdapter(this, subjectList, practiceDate);
		coverFlow.setSpacing(-60);
		coverFlow.setAdapter(cardAdapter);
		coverFlow.setSelection(position);
		// 设置标题
		dayTestTitleBar.getTitleView().setText(subjectList.get(position).getCourseName());
		// Only the shown subject's question is fetched here; other cards keep placeholders until
		// they are selected.
		loadQuestion(position);
		cardAdapter.setOnCardClickListener(new CardAdapter.OnCardClickListener() {
			@Override
			public void onCardClick(int position) {
				if (ClickUtil.isFastClick()) {
					return;
				}
				// A card whose question is still the placeholder opens nothing. The subject id and
				// name come from the same position, and practiceDate here is the value passed when
				// the cards were built.
				currentQuestion = questionList.get(position);
				if (currentQuestion == null || currentQuestion.isEmpty()) {
					return;
				}
				Intent intent = new Intent(activity, DaytestQuestionActivity.class);
				intent.putExtra("question", currentQuestion);
				DayTestSimpleObject dayTestSimpleObject = new DayTestSimpleObject();
				dayTestSimpleObject.setSubjectId(subjectList.get(position).getCourseId());
				dayTestSimpleObject.setSubjectName(subjectList.get(position).getCourseName());
				dayTestSimpleObject.setPracticeDate(practiceDate);
				intent.putExtra("dayTestSimpleObject", dayTestSimpleObject);
				startActivity(intent);

			}

			@Override
			public void onCardLongClick(int position) {

			}
		});
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				ViewClickTracker.onItemSelected(this, arg0, arg1, position, arg3);
				// Swiping records the new index, so later day moves and the calendar use this
				// subject, and then fetches its question.
				selectedIndex = (position);
				loadQuestion(position);
				//设置标题
				dayTestTitleBar.getTitleView().setText(subjectList.get(position).getCourseName());

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * 刷新卡片viewPager
	 */
	protected void refreshCardList(int position) {
		// 显示卡片viewpager
		if (subjectList == null || subjectList.isEmpty()) {
			errorLayout.setErrVisible(true);
			errorLayout.setRetryVisible(true);
			errorLayout.setErrText("考试获取失败");
		} else {
			errorLayout.setErrVisible(false);
			errorLayout.setErrText("还没有关注考试");
			int index = position;
			// A position at or past the end falls back to the first subject: with 3 subjects,
			// position 3 or 5 becomes 0.
			if (subjectList.size() <= position) {
				index = 0;
			}
			showQuestionCards(practiceDate, index);
		}
	}

	/**
	 * 加载科目列表
	 */
	protected void loadSubjects() {
		// Prefixing "" turns a null fromSource into "null", so the switch does not throw and falls
		// to the default.
		switch (("" + fromSource)) {
		case "1":
			// With "1", a missing or empty majorID means every pending subject; otherwise only
			// that major's subjects are used.
			if (majorId == null || majorId.length() == 0) {
				// majorId为空，获取全部科目
				subjectList = UserSubjectDao.getPendingSubjects();
			} else {
				// 获取某个专业的科目
				subjectList = UserSubjectDao.getUserSubjectsByMajor(majorId);
			}
			break;
		case "0":
			// 获取全部科目
			subjectList = UserSubjectDao.getPendingSubjects();
			break;
		case "2":
			// With "2", the list is the subjects bought by the current user.
			subjectList = CourseBuyChecker.getBoughtSubjects(AppState.getUserId());
			break;
		default:
			subjectList = UserSubjectDao.getPendingSubjects();
			break;
		}
		if (subjectList == null || subjectList.isEmpty()) {// 获取科目列表失败
			showEmptyView();
			emptyView.setEmptyText("还没有关注考试");
			emptyView.setActionText("去关注考试");
			dayTestTitleBar.getTitleView().setText("每日一练");
		} else {
			questionList.clear();
			// questionList gets one placeholder per subject so its indexes line up with the cards.
			// Questions fetched earlier are dropped.
			for (int i = 0; i < subjectList.size(); i++) {
				questionList.add(emptyQuestion);
			}
		}

	}

	/**
	 * 重新加载题目
	 */
	public void loadQuestion(final int position) {
		if (NetworkUtil.isConnected(activity)) {
			QuestionRequest request = new QuestionRequest(
					DayTestRequestType.DAYTEST_GETQUESTIONANDOPTIONS,
					new ResponseCallback<Question>() {
						@Override
						public void onResponse(ApiResponse<Question> response) {
							// Only the first result is used. It is stamped with practiceDate as it
							// is when the response arrives, which differs from the date sent if
							// the day changed meanwhile.
							if (response.getResult() != null && response.getResult().get(0) != null) {
								currentQuestion = response.getResult().get(0);
								currentQuestion.setPracticeDate(practiceDate);
								// Replaces the entry at position by adding and then removing the
								// shifted old entry. With size 3 and position 1, the add makes
								// size 4 and index 2 is removed. When size equals position, the
								// question is appended instead.
								if (questionList.size() > position) {
									questionList.add(position, currentQuestion);
									questionList.remove(position + 1);
								} else if (questionList.size() >= position) {
									questionList.add(position, currentQuestion);
								}
								// An empty question only refreshes the cards; otherwise the whole
								// list is handed to the adapter.
								if (currentQuestion.isEmpty()) {
									if (cardAdapter != null) {
										cardAdapter.notifyDataSetChanged();
									}
									return;
								}
							}
							if (questionList != null) {
								if (questionList.size() > 0) {
									if (cardAdapter != null) {
										cardAdapter.setQuestions(questionList);
										cardAdapter.notifyDataSetChanged();
									}
								}
							} else {
								cardAdapter.notifyDataSetChanged();
							}
						}
					});
			// Parameters are added after the request is built and before send, naming the subject
			// at position and the current practiceDate.
			request.getRequestType().addParam("subjectID", subjectList.get(position).getCourseId());
			request.getRequestType().addParam("practiceDate", practiceDate);
			request.send();
		} else {
			ToastUtil.show(activity, "请连接网络");
		}

	}

}
