/*
 * Runs a one-question quiz screen inside an activity whose layout already holds all the looked-up
 * views. It picks a random question id for the paper from ExamRecordDao, builds lettered or 对/错
 * option rows into helpDialog, and keeps the chosen option indexes in selectedAnswers, keyed by
 * question id. A java.util.Timer task counts seconds on a background thread and posts messages 101
 * and 102 to a Handler, which updates the elapsed-time label and shows a one-minute hint.
 * Submitting joins the selected option names, compares them with the question's getUpdateTime
 * value, switches to the result panel and saves the outcome through
 * ExamRecordDao.insertExamUpload. Continue and back stop the timer and call the registered
 * callbacks, while again loads another random question; construction and setup bind views before
 * listeners and data, because those steps use the bound views.
 */
package com.obdera.accmobile.jijiao.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.bean.MenuItem2;
import com.obdera.accmobile.jijiao.bean.ModuleInfo;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.ExamRecordDao;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频考试界面
 * 
 */
public class ExamQuestionView {

	private Activity activity;
	/**
	 * The no-argument Handler binds to the Looper of the thread that runs initHandler, so the
	 * constructor or setup must run on the UI thread for handleMessage to update views there.
	 */
	private Handler handler;

	public static int sCount = 0;
	public static int sIndex = 0;

	/**
	 * 布局节点
	 */
	private TextView continueButton, againButton;
	private RelativeLayout titleLayout;
	private LinearLayout resultLayout;
	private TextView titleText;
	private TextView resultText;
	private Button submitButton;
	private TextView backText;
	private TextView useTimeText;
	private LinearLayout helpDialog;
	private Button helpShowButton;
	private RelativeLayout resolveLayout;
	private TextView resolveText;
	private TextView resolveAnswerText;
	private TextView resolveAnalysisText;
	private TextView partNameText;
	private TextView topicText;
	private RelativeLayout examLayout;
	/**
	 * 类型
	 */
	private String mode;

	private String paperId;

	private String extraId;

	private String recordId;

	private String titleString;

	/**
	 * 选中的题目
	 */
	private HashMap<Integer, ArrayList<Integer>> selectedAnswers;

	/**
	 * 标记是否做过题
	 */
	private boolean answered;

	/**
	 * The key under which the current question's selections are stored in selectedAnswers;
	 * initData and againListener reassign it.
	 */
	private int questionId;

	/**
	 * Fields are read by role here: getStatus gives the type ("1" single, "2" multiple, "3"
	 * judge), getUpdateTime the expected answer, getCreateTime the HTML stem, getCreator the
	 * analysis, and getSortNo the option count.
	 */
	private ModuleInfo currentQuestion;

	/**
	 * A non-null value means a tick task is scheduled, so loadQuestion only resets the counter;
	 * stopTimer sets it back to null.
	 */
	private UseTimeTask timerTask;

	/**
	 * Set to null after cancel because a cancelled Timer cannot schedule new tasks, which forces
	 * loadQuestion to create a fresh one.
	 */
	private Timer timer;
	// 答题时间(秒)
	private volatile int elapsedSeconds = 0;
	// 答题结果
	private int result;
	// 选项内容
	private ArrayList<MenuItem2> optionItems;

	/**
	 * 回调
	 */
	private OnContinueListener continueCallback;
	private OnBackListener backCallback;

	public interface OnContinueListener {
		public void onContinue();
	}

	public interface OnBackListener {
		public void onBack();
	}

	public ExamQuestionView(Activity activity, String mode, String paperId,
			String extraId, String titleString, String recordId) {
		super();
		this.activity = activity;
		this.mode = mode;
		this.paperId = paperId;
		this.extraId = extraId;
		this.titleString = titleString;
		this.recordId = recordId;
		bindViews();
		bindListeners();
		initHandler();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// loadQuestion appends to optionItems and never clears it, so the list must be empty
		// before each load or the old options would pile up.
		optionItems = new ArrayList<MenuItem2>();
		// Math.random() is in [0,1), so the truncated product is a valid index: with 5 ids and
		// 0.93 it gives 4.65, then 4. An empty id list makes get(0) throw
		// IndexOutOfBoundsException.
		questionId = ExamRecordDao.listQuestionIds(paperId).get(
				(int) (Math.random() * ExamRecordDao.listQuestionIds(paperId)
						.size()));
		loadQuestion(questionId);
		titleText.setText(titleString);

	}

	/**
	 * 选择选项
	 * 
	 * @param precentTextView
	 */
	private void selectOption(LinearLayout linearLayout, TextView precentTextView) {
		// Each row's view id equals its option index, set in renderOptions, so it indexes both
		// optionItems and the stored selections. A progress of 3 marks a selected option and 0 an
		// unselected one. Single-choice and judge questions replace the stored list with the new
		// index after clearing the previous option's progress.
		if (currentQuestion.getStatus().equals("1")
				|| currentQuestion.getStatus().equals("3"))// 单选
		{
			if (selectedAnswers.get(questionId) != null) {
				optionItems.get(selectedAnswers.get(questionId).get(0))
						.setProgress(0);
			}
			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(linearLayout.getId());
			selectedAnswers.put(questionId, list);
			optionItems.get(linearLayout.getId()).setProgress(3);
		} else if (currentQuestion.getStatus().equals("2"))// 多选
		{
			// Multiple choice toggles: a stored index is removed and unmarked, a new one is
			// appended, and the first pick creates the list.
			if (selectedAnswers.get(questionId) != null) {
				if (selectedAnswers.get(questionId)
						.contains(linearLayout.getId())) {
					// The Integer cast selects remove(Object) instead of remove(int index);
					// without it, clicking option 2 would remove whatever sits at list position 2.
					selectedAnswers.get(questionId).remove(
							(Integer) linearLayout.getId());
					optionItems.get(linearLayout.getId()).setProgress(0);
				} else {
					selectedAnswers.get(questionId)
							.add(linearLayout.getId());
					optionItems.get(linearLayout.getId()).setProgress(3);
				}
			} else {
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(linearLayout.getId());
				selectedAnswers.put(questionId, list);
				optionItems.get(linearLayout.getId()).setProgress(3);
			}
		}

	}

	// 格式化传入的秒数为mm:ss或hh:mm:ss
	public static String formatTime(int secons) {
		// Examples: 75 gives min 1 and sec 15, so "01:15". 3725 gives min 62, hour 1, min 2 and
		// sec 3725-3600-120=5, so "01:02:05". Zero or negative input gives "00:00", and 360000
		// seconds or more is capped at "99:59:59".
		String time = "00:00";
		if (secons <= 0)
			time = "00:00";
		else {
			int min = secons / 60;
			if (min < 60) {
				int sec = secons % 60;
				time = padTwo(min) + ":" + padTwo(sec);
			} else {
				int hour = min / 60;
				if (hour > 99) {
					time = "99:59:59";
				} else {
					min = min % 60;
					int sec = secons - hour * 3600 - min * 60;
					time = padTwo(hour) + ":" + padTwo(min) + ":" + padTwo(sec);
				}
			}
		}
		return time;
	}

	/**
	 * Only 0–9 get a leading zero: 7 gives "07", while 123 and -4 are returned unchanged.
	 */
	public static String padTwo(int i) {
		if (i >= 0 && i < 10)
			return "0" + Integer.toString(i);
		else
			return "" + i;
	}

	/**
	 * 做题计时
	 */
	private class UseTimeTask extends TimerTask {
		/**
		 * Runs on the Timer's background thread, so it never touches useTimeText directly and
		 * posts message 101 for the Handler to update it.
		 */
		public void run() {

			int seconds;
			// The increment shares the lock with the reset in loadQuestion, so a tick and a reset
			// do not interleave and lose the zero.
			synchronized (ExamQuestionView.this) {
				seconds = ++elapsedSeconds;
			}
			handler.sendEmptyMessage(101);

			// 在特定的时间显示提交提示（1分钟）
			int appearTime = 60;
			// Fires once per question because loadQuestion resets the counter to 0, and only while
			// titleLayout is shown, which stops after a submit hides it.
			if (seconds == appearTime && titleLayout.isShown()) {
				handler.sendEmptyMessage(102);
			}
		}
	}

	/**
	 * 响应事件处理
	 */
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 101:// 设置时间
					// Reads the field when the message is handled, so the label can show a count
					// newer than the tick that posted it.
					useTimeText.setText(formatTime(elapsedSeconds));
					break;
				case 102:
					ToastUtil.show(activity, "点击”提交“后，可判断做题结果");
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * 绑定布局节点
	 */
	private void bindViews() {

		titleLayout = (RelativeLayout) activity.findViewById(R.id.titleLayout);
		resultLayout = (LinearLayout) activity.findViewById(R.id.resultLayout);
		resultText = (TextView) activity.findViewById(R.id.resultTextView);
		useTimeText = (TextView) activity.findViewById(R.id.viewUseTime);
		backText = (TextView) activity.findViewById(R.id.Button_back);
		backText.setVisibility(View.VISIBLE);
		helpDialog = (LinearLayout) activity.findViewById(R.id.help_dialog);
		helpShowButton = (Button) activity.findViewById(R.id.btn_help_show);
		submitButton = (Button) activity.findViewById(R.id.Button_Submit);
		continueButton = (TextView) activity
				.findViewById(R.id.Button_continue);
		againButton = (TextView) activity.findViewById(R.id.Button_again);
		titleText = (TextView) activity.findViewById(R.id.titlebarTextView);
		resolveLayout = (RelativeLayout) activity
				.findViewById(R.id.questionResolveLayout);
		resolveText = (TextView) activity
				.findViewById(R.id.questionResolveTextView);
		resolveAnswerText = (TextView) activity
				.findViewById(R.id.questionResolveTextView2);
		resolveAnalysisText = (TextView) activity
				.findViewById(R.id.questionResolveTextView4);
		partNameText = (TextView) activity
				.findViewById(R.id.paperPartNameTextView);
		topicText = (TextView) activity
				.findViewById(R.id.questionTopicTextView);
		examLayout = (RelativeLayout) activity.findViewById(R.id.Exam);
		// Made visible here because the continue and back handlers hide it.
		examLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(submitListener);
		continueButton.setOnClickListener(continueClickListener);
		againButton.setOnClickListener(againListener);
		backText.setOnClickListener(backClickListener);
		helpShowButton.setOnClickListener(helpToggleListener);
	}

	/**
	 * 提交答案，记录练习记录
	 */
	private OnClickListener submitListener = new OnClickListener() {
		public void onClick(View arg0) {
			ViewClickTracker.onClick(arg0);
			// 登录状态异常，需要用户重新登录
			if (UserPrefs.getUid() == null || "".equals(UserPrefs.getUid())) {
				ToastUtil.show(activity, "登录状态异常，请重新登录！");
				return;
			}
			StringBuffer sb = new StringBuffer();
			// Names are joined in option order, not click order: picking C and then A gives "AC".
			for (int i = 0; i < optionItems.size(); i++) {
				if (selectedAnswers.get(questionId) != null
						&& selectedAnswers.get(questionId).contains(i)) {
					sb.append(optionItems.get(i).getName());
				}
			}
			String anser = sb.toString();
			// An empty string means no option was selected; answered stays false so the rows
			// remain clickable.
			if (anser == null || anser.isEmpty()) {
				ToastUtil.show(activity.getApplicationContext(), "请答题");
				answered = false;
				return;
			}

			// Judge answers are turned into Y or N so they can be compared with the stored answer
			// form.
			if ("对".equals(anser)) {
				anser = "Y";
			} else if ("错".equals(anser)) {
				anser = "N";
			}

			// Mode "2" shows continue, again and the analysis panel for both outcomes. In other
			// modes a wrong answer hides continue and skips showResult, so only again is left.
			if ("2".equals(mode)) {
				titleLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.VISIBLE);
				againButton.setVisibility(View.VISIBLE);
				if (currentQuestion.getUpdateTime().equals(anser)) {
					resultText.setText("可以继续学习啦！");
					result = 1;
					showResult(result);
				} else {
					resultText.setText("推荐你重新测验一下");
					result = 0;
					showResult(result);
				}

			} else {
				// 回答了题目
				answered = true;
				if (currentQuestion.getUpdateTime().equals(anser)) {
					titleLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					continueButton.setVisibility(View.VISIBLE);
					againButton.setVisibility(View.VISIBLE);
					result = 1;
					showResult(result);
					resultText.setText("可以继续学习啦！");

				} else {

					titleLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					continueButton.setVisibility(View.GONE);
					againButton.setVisibility(View.VISIBLE);
					result = 0;
					resultText.setText("重新做题后才能继续学习！");
				}
			}

			// The outcome is saved with a "yyyy-MM-dd HH:mm:ss" timestamp and a test id looked up
			// from recordId, extraId and paperId.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = formatter.format(new Date());
			String testId = ExamRecordDao.getKnowledgeTestId(recordId, extraId,
					paperId);
			ExamRecordDao.insertExamUpload(currentQuestion,
					UserPrefs.getName(), UserPrefs.getUid(),
					String.valueOf(result), nowTime, recordId, testId);

		}
	};

	/**
	 * 点击隐藏按钮
	 */
	private android.view.View.OnClickListener helpToggleListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// The animation starts before the visibility changes, so the close animation plays
			// while the view is hidden.
			if (helpDialog.isShown()) {
				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.ji_exam_help_close);
				helpDialog.startAnimation(animation);
				helpDialog.setVisibility(View.GONE);
			} else {
				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.ji_exam_help_show);
				helpDialog.startAnimation(animation);
				helpDialog.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * 单击继续
	 */
	private OnClickListener continueClickListener = new OnClickListener() {
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// Puts the panels back to their initial state and stops the timer before the callback,
			// so no ticks reach the Handler afterwards.
			examLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			againButton.setVisibility(View.GONE);
			stopTimer();
			if (continueCallback != null) {
				continueCallback.onContinue();
			}
		}
	};
	/**
	 * 单击重新做题
	 */
	private OnClickListener againListener = new OnClickListener() {
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// A fresh list is needed because loadQuestion appends options. The running timer is
			// reused, and loadQuestion only resets the counter because timerTask is still set.
			optionItems = new ArrayList<MenuItem2>();
			questionId = ExamRecordDao.listQuestionIds(paperId).get(
					(int) (Math.random() * ExamRecordDao
							.listQuestionIds(paperId).size()));
			loadQuestion(questionId);
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			againButton.setVisibility(View.GONE);
			answered = false;
		}
	};
	/**
	 * 单击返回
	 */
	private OnClickListener backClickListener = new OnClickListener() {
		public void onClick(View v) {
			ViewClickTracker.onClick(v);
			// Does the same reset as continue, then notifies backCallback instead.
			examLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			againButton.setVisibility(View.GONE);
			stopTimer();
			if (backCallback != null) {
				backCallback.onBack();
			}
		}
	};

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
	}

	/**
	 * 显示参考答案
	 */
	private void showResult(int answerResult) {
		// Setting answered locks the option rows against further clicks.
		answered = true;
		if (answerResult == 1) {
			resolveText.setText(Html
					.fromHtml("<font color='#357f3a'>您回答正确</font>"));

		} else {
			resolveText.setText(Html
					.fromHtml("<font color='#E13D3D'>您回答错误</font>"));
		}

		// Stored Y and N are shown as 对 and 错; other answers such as "AC" are shown unchanged.
		String question = currentQuestion.getUpdateTime();

		if (currentQuestion.getUpdateTime().equals("N")) {
			question = "错";
		} else if (currentQuestion.getUpdateTime().equals("Y")) {
			question = "对";
		}

		resolveAnswerText.setText(question);

		// This local shadows the resolveText view field, so the analysis text goes to
		// resolveAnalysisText; an empty value shows "无解析".
		String resolveText = currentQuestion.getCreator();

		if (StringUtil.isNotEmpty(resolveText)) {
			resolveAnalysisText.setText(Html.fromHtml(resolveText));
		} else {
			resolveAnalysisText.setText(Html.fromHtml("无解析"));
		}
		resolveLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * 生成选项
	 */
	private void renderOptions() {
		// Rows from the previous question are removed before the new ones are built.
		helpDialog.removeAllViews();
		for (int i = 0; i < optionItems.size(); i++) {

			final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
					activity).inflate(R.layout.ji_exam_opions_item, null);
			final TextView valueView = (TextView) itemLayout
					.findViewById(R.id.valueTextView);
			valueView.setText(optionItems.get(i).getName());
			// The id is the option index that selectOption and the restyling loop use to reach
			// optionItems.
			itemLayout.setId(i);
			itemLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					if (answered) {
						return;
					}
					selectOption(itemLayout, valueView);
					// Every row is restyled from its progress after each click, because a
					// single-choice pick also clears a different row.
					for (int i = 0; i < helpDialog.getChildCount(); i++) {
						LinearLayout item = (LinearLayout) helpDialog
								.getChildAt(i);
						TextView textView = (TextView) item
								.findViewById(R.id.valueTextView);
						if (optionItems.get(item.getId()).getProgress() == 0) {
							item.setBackgroundResource(R.drawable.ji_video_exam_btn_small_normal);
							textView.setTextColor(Color.BLACK);
						} else if (optionItems.get(item.getId()).getProgress() == 3) {
							item.setBackgroundResource(R.drawable.ji_video_exam_btn_small_highlight);
							textView.setTextColor(Color.WHITE);
						}
					}
					return;
				}
			});
			helpDialog.addView(itemLayout);
		}
		// Shows the option panel with the show animation only if it is hidden, so an open panel is
		// not animated again.
		if (!helpDialog.isShown()) {
			Animation currentAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.ji_exam_help_show);
			helpDialog.startAnimation(currentAnimation);
			helpDialog.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置数据
	 */
	public void setup(Activity activity, String mode, String paperId,
			String extraId, String titleString, String recordId) {
		// Repeats the constructor sequence: it rebinds the views, re-attaches the listeners,
		// creates a new Handler and loads a random question.
		this.activity = activity;
		this.mode = mode;
		this.paperId = paperId;
		this.extraId = extraId;
		this.titleString = titleString;
		this.recordId = recordId;
		bindViews();
		bindListeners();
		initHandler();
		initData();
	}

	/**
	 * 设置返回按钮监听
	 * 
	 * @param listener
	 */
	public void setOnBackListener(OnBackListener listener) {
		this.backCallback = listener;
	}

	/**
	 * 设置继续按钮监听
	 * 
	 * @param listener
	 */
	public void setOnContinueListener(OnContinueListener listener) {
		this.continueCallback = listener;
	}

	/**
	 * 加载试题
	 * 
	 * @param arg
	 */
	public void loadQuestion(int arg) {

		// The timer is scheduled only when none is running, ticking every second after a one-second
		// delay. Later questions only reset the counter.
		if (timerTask == null) {
			timerTask = new UseTimeTask();
			if (timer == null) {
				timer = new java.util.Timer();
			}
			timer.schedule(timerTask, 1000, 1000);
		}
		synchronized (this) {
			elapsedSeconds = 0;
		}

		// Resetting these clears the previous question's lock, hides its analysis panel and
		// discards its selections.
		answered = false;
		resolveLayout.setVisibility(View.GONE);
		selectedAnswers = new HashMap<Integer, ArrayList<Integer>>();
		currentQuestion = ExamRecordDao.loadQuestion(arg);
		// A status other than "1", "2" or "3" leaves the previous type label in place.
		if (currentQuestion.getStatus().equals("1")) {
			partNameText.setText("单选题");
			partNameText.invalidate();
		} else if (currentQuestion.getStatus().equals("2")) {
			partNameText.setText("多选题");
			partNameText.invalidate();
		} else if (currentQuestion.getStatus().equals("3")) {
			partNameText.setText("判断题");
			partNameText.invalidate();
		}

		topicText.setText(Html.fromHtml(currentQuestion.getCreateTime()));

		MenuItem2 item = new MenuItem2();
		String[] tags = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z", };
		String[] judge_tags = new String[] { "对", "错" };
		// The count comes from getSortNo, so "4" gives options A–D. A value over 26 throws
		// ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
		int sortNo = Integer.valueOf(currentQuestion.getSortNo());
		if (!"3".equals(currentQuestion.getStatus())) {
			for (int i = 0; i < sortNo; i++) {
				item = new MenuItem2();
				item.setItemType(i);
				item.setName(tags[i]);
				item.setContent("");
				item.setProgress(0);
				optionItems.add(item);
			}
		} else {
			// Judge questions always get exactly two options, 对 and 错.
			for (int i = 0; i < 2; i++) {
				item = new MenuItem2();
				item.setItemType(i);
				item.setName(judge_tags[i]);
				item.setContent("");
				item.setProgress(0);
				optionItems.add(item);
			}
		}

		// selectedAnswers was replaced with an empty map above, so get(arg) is null here and every
		// option ends with progress 0.
		for (int i = 0; i < optionItems.size(); i++) {
			item = optionItems.get(i);

			if (selectedAnswers.get(arg) != null) {
				if (selectedAnswers.get(arg).contains(i)) {
					item.setProgress(3);
				} else {
					item.setProgress(0);
				}
			} else {
				item.setProgress(0);
			}

		}
		renderOptions();
	}

}
