/*
 * Shows a month calendar for one subject, marks the days the server reports as practiced or not,
 * and returns a chosen day to the caller. initData reads the subject and practice date from the
 * intent, then loadCalendarInfo fetches day statuses for the range in startDate and endDate. The
 * response is split into two lists that reach the CalendarView through the handler. Paging to an
 * adjacent month in onPageSelected moves selectedDate by one month, narrows the range to that
 * month with setMonthRange and reloads. Tapping a day no later than
 * DayTestMainActivity.selectedDate finishes with result code 22122 and that day under the extra
 * "selectedDay".
 */
package com.obdera.accmobile.daytest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.daytest.calendar.CalendarDay;
import com.obdera.accmobile.daytest.calendar.MonthView;
import com.obdera.accmobile.daytest.calendar.ex.CalendarView;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.accmobile.daytest.net.request.CalendarInfoRequest;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历
 * 
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class DayTestCalendarActivity extends BaseModelActivity implements
		ViewPager.OnPageChangeListener {
	// Shown only when AppState has a user id, as set in initViews.
	private LinearLayout footLayout;
	private LinearLayout titleBarLayout;
	// 正在做的月份显示的位置
	private int currentPosition = 119;
	private String startDate;
	private String endDate;
	private String subjectId;
	private String subjectName;
	private String practiceDate;
	private String userId;
	// Filled by loadCalendarInfo: days whose status is "1" go here and all others into
	// unpracticedDates. Both are cleared on each successful response.
	private List<Calendar> practicedDates = new ArrayList<Calendar>();
	private List<Calendar> unpracticedDates = new ArrayList<Calendar>();

	// One pattern is shared for parsing intent and server dates and for formatting the range and
	// the returned day, so all of them must use yyyy-MM-dd.
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// Anchor day of the month being shown; onPageSelected shifts it by whole months. It stays null
	// if the practiceDate extra cannot be parsed.
	private Date selectedDate;
	private CalendarView calendarView; // 自定义全局日历

	@Override
	protected void bindViews() {

	}

	// Receives the two date lists from loadCalendarInfo: what 0 carries practiced days and what 1
	// unpracticed days, and each goes to the matching CalendarView setter.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ArrayList<Calendar> practicedCalendars = (ArrayList<Calendar>) msg.obj;
				if (practicedCalendars != null) {
					calendarView.setPracticedDates(practicedCalendars);
				}
				break;
			case 1:
				ArrayList<Calendar> unpracticedCalendars = (ArrayList<Calendar>) msg.obj;
				if (unpracticedCalendars != null) {
					calendarView.setUnpracticedDates(unpracticedCalendars);
				}
				break;
			}
		}
	};

	@Override
	protected void bindListeners() {
		calendarView.setListener(new MonthView.OnDateClickListener() {
			@Override
			public void onDateClick(CalendarDay day) {
				//如果返回的是"" 字符串，就不跳转
				if (!StringUtil.isEmpty(DayTestMainActivity.selectedDate)) {
					try {
						// Formatting the tapped day and parsing it back drops its time of day, so
						// the comparison below works on whole days: a tap on the limit day itself
						// passes, and a tap on the day after is refused.
						Date endSelectedDate = dateFormat
								.parse(DayTestMainActivity.selectedDate);
						String calendarString = dateFormat
								.format(day.getDate());
						Date calendarDate = dateFormat.parse(calendarString);
						if (calendarDate.getTime() > endSelectedDate.getTime()) {// 选择日期大于正在做的最新一天
							ToastUtil.show(activity, "时间还没到哦");
						} else {
							String str = dateFormat.format(calendarDate);
							Intent it = new Intent(
									DayTestCalendarActivity.this,
									DayTestMainActivity.class);
							it.putExtra("selectedDay", str);
							// 22122 is the result code DayTestMainActivity.onActivityResult checks
							// before it reads "selectedDay".
							DayTestCalendarActivity.this.setResult(22122, it);
							DayTestCalendarActivity.this.finish();
						}
					} catch (ParseException e) {
						Logger.d("DayTestCalendarActivity", "日期解析异常");
					}
				}
			}
		});
		titleBar
				.getLeftButton()
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ViewClickTracker.onClick(v);
								DayTestCalendarActivity.this.finish();
							}
						});
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initData() {
		subjectId = getIntent().getStringExtra("subjectid");
		subjectName = getIntent().getStringExtra("subjectname");
		practiceDate = getIntent().getStringExtra("practiceDate");
		titleBar.getTitleView().setText(subjectName);
		try {
			// On failure selectedDate keeps its previous value, which is null on first start, and
			// onPageSelected builds the next month from it.
			selectedDate = dateFormat.parse(practiceDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The first request covers a fixed start through today; later requests from onPageSelected
		// cover a single month.
		this.startDate = "2012-01-01";
		this.endDate = dateFormat.format(new Date());
		this.userId = AppState.getUserId();
		loadCalendarInfo();// 加载日历信息
	}

	/**
	 * 加载日历信息
	 */
	public void loadCalendarInfo() {
		// The dialog is shown before the network check, so each branch below dismisses it:
		// success, server failure and no network.
		ProgressDialogUtil.show(activity, "正在获取日历信息...");
		if (NetworkUtil.isConnected(activity)) {
			RequestType requestType = DayTestRequestType.DAYTEST_GETCALENDARINFO;
			requestType.addParam("subjectID", this.subjectId);
			requestType.addParam("startDate", this.startDate);
			requestType.addParam("endDate", this.endDate);
			new CalendarInfoRequest(requestType,
					new ResponseCallback<CalendarInfo>() {
						@Override
						public void onResponse(ApiResponse<CalendarInfo> calendarInfoList) {
							if (calendarInfoList.isSuccess()) {
								ProgressDialogUtil
										.dismiss(DayTestCalendarActivity.this.activity);
								// success
								// Both lists and the view's marks are cleared before
								// refilling, so marks from the previous range do not remain.
								practicedDates.clear();
								unpracticedDates.clear();
								calendarView.clearUnpracticedDates();
								calendarView.clearPracticedDates();
								if (calendarInfoList.getResult() != null
										&& calendarInfoList.getResult().size() != 0) {
									for (int i = 0; i < calendarInfoList.getResult()
											.size(); i++) {
										CalendarInfo getCalendarInfo = calendarInfoList
												.getResult().get(i);
										// If the date cannot be parsed, this Calendar keeps the
										// current time and is still added to one of the lists.
										Calendar selectCalendar = Calendar
												.getInstance();
										try {
											selectCalendar
													.setTime(dateFormat
															.parse(getCalendarInfo
																	.getDate()));
										} catch (ParseException e) {
											e.printStackTrace();
										}
										// Only the status "1" counts as practiced; any other
										// value, including null, lands in unpracticedDates.
										if ("1".equals(getCalendarInfo.getStatus())) {
											practicedDates.add(selectCalendar);
										} else {
											unpracticedDates.add(selectCalendar);
										}
									}
									// A message is sent only for a non-empty list, so after the
									// clears above, a range with no days of one kind leaves that
									// kind unmarked.
									if (practicedDates.size() > 0) {
										Message msg = Message.obtain();
										msg.what = 0;
										msg.obj = practicedDates;
										handler.sendMessage(msg);
									}
									if (unpracticedDates.size() > 0) {
										Message msg = Message.obtain();
										msg.what = 1;
										msg.obj = unpracticedDates;
										handler.sendMessage(msg);
									}
								}
							} else {
								ToastUtil.show(DayTestCalendarActivity.this.activity,
										"获取日历信息失败");
								ProgressDialogUtil
										.dismiss(DayTestCalendarActivity.this.activity);
							}
						}
					}).send();
		} else {
			ProgressDialogUtil.dismiss(activity);
			ToastUtil.show(activity, "请连接网络");
		}
	}

	// Sets startDate and endDate to the first and last day of the month containing selectedDay. A
	// day in February of a non-leap year gives the 1st and the 28th, because the 1st plus one
	// month minus one day is the month's last day. A null or unparseable day leaves both fields
	// unchanged.
	private void setMonthRange(String selectedDay) {
		if (selectedDay != null) {
			try {
				Date selectedDate = dateFormat.parse(selectedDay);
				Calendar cal = Calendar.getInstance();
				cal.setTime(selectedDate);
				cal.set(Calendar.DATE, 1);
				startDate = dateFormat.format(cal.getTime());
				cal.add(Calendar.MONTH, 1);
				cal.add(Calendar.DATE, -1);
				endDate = dateFormat.format(cal.getTime());
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		Calendar cal = Calendar.getInstance();
		// Only a move of exactly one page from currentPosition is handled; a jump of several pages
		// leaves selectedDate, the range and currentPosition as they are.
		if (arg0 == (currentPosition + 1)) {// 选择的月份大于显示的月份
			cal.setTime(selectedDate);
			cal.add(Calendar.MONTH, 1);
			Date nextDate = cal.getTime();
			// setMonthRange must run before loadCalendarInfo, which reads startDate and endDate to
			// build the request.
			setMonthRange(dateFormat.format(nextDate));
			loadCalendarInfo();
			selectedDate = nextDate;
			currentPosition = arg0;
		} else if (arg0 == (currentPosition - 1)) {// 选择的月份小于显示的月份
			cal.setTime(selectedDate);
			cal.add(Calendar.MONTH, -1);
			Date nextDate = cal.getTime();
			setMonthRange(dateFormat.format(nextDate));
			loadCalendarInfo();
			selectedDate = nextDate;
			currentPosition = arg0;
		}
	}

	@Override
	protected void refreshTitle() {
		titleBar.getTitleView().setText(subjectName);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		// activity is set first because the dialog, toast and network calls in this class pass it.
		activity = this;
		setContentView(R.layout.daytest_calendar_actvity);
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBarLayout = (LinearLayout) findViewById(R.id.ll_bar_title);
		calendarView = (CalendarView) findViewById(R.id.daytest_calendar_view);
		// The count given here is one more than the starting currentPosition of 119.
		calendarView.setCount(120);
		footLayout = (LinearLayout) findViewById(R.id.foot_layout);
		if (StringUtil.isEmpty(AppState.getUserId())) {
			footLayout.setVisibility(View.GONE);
		} else {
			footLayout.setVisibility(View.VISIBLE);
		}

	}
}
