/*
 * Shows one FAQ answer in a web view and lets the user ask a follow-up or open related questions.
 * The extras read in init() supply the IDs for the FAQ list URL that updateUI() loads. When
 * questionFlag is "0", updateUI() also fetches the original exam question, which onResponse() puts
 * in a fragment. The ask button sends Handler messages: a user who has bought the course goes
 * straight to openAskPage(), and any other user first goes through the free-quota check. The
 * page's script calls back through jsInterface to play or stop answer audio through voicePlayer.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.ui.fragment.ExamQuestionFragment;
import com.obdera.accmobile.faq.answer.FaqManager;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request.FaqCallback;
import com.obdera.accmobile.faq.request.FaqQuotaChecker;
import com.obdera.accmobile.faq.voice.FaqVoicePlayer;
import com.obdera.accmobile.faq.http.api.FaqApiEndpoints;
import com.obdera.accmobile.faq.http.api.FaqListRequest;
import com.obdera.accmobile.faq.net.task.FaqExamRequest;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.accmobile.faq.utils.JsonParser;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.List;

/**
 * S is the result type that FaqExamRequest passes back to onResponse(), which casts the first
 * element to Question.
 */
public class FaqQuestionInfoActivity<S> extends BaseModelFragmentActivity implements ResponseCallback<S> {
	private String source;

	/**
	 * Handler message codes: 600 runs the free-quota check, 500 opens the ask page, and 300 and
	 * 400 only log the text of the mark-as-read result.
	 */
	private static final int PLAYERBUY = 600;

	private static final int BUYCONFORM = 500;

	private static final int SUCCESS = 300;

	private static final int FAIL = 400;

	private String boardName;

	private String boardId;
	private String categoryId; // 问题类型主ID
	private String categoryType;
	private String majorId; // 专业ID
	private String questionTitle; // 问题标题
	private String questionId; // 问题编号
	private String faqId;
	private String questionFlag;
	private String topicId;

	/**
	 * When the extra is absent this stays 0, and buildFaqListUrl() then adds the topic, FAQ and
	 * user parameters.
	 */
	private int fromType = 0;
	/**
	 * Read from the "isEsse" extra; when true, findViews() hides the bottom bar with the ask and
	 * related-question buttons.
	 */
	private boolean isEssence = false;

	private TitleBar titleBar;
	private TextView titleText;
	private X5ProgressWebView webView;
	private LinearLayout bottomLayout;
	private Button askButton, aboutButton;
	private LinearLayout fragmentContainer;
	private ExamQuestionFragment answerFragment;
	private FaqVoicePlayer voicePlayer;

	@Override
	public void onResponse(ApiResponse<S> response) {
		// Only the first result is shown; a successful but empty list leaves the fragment
		// container as it was.
		if (response.isSuccess()) {
			List<S> result = response.getResult();
			if (result.size() > 0) {
				new ExamQuestionFragment<>();
				answerFragment = ExamQuestionFragment.newInstance((Question) result.get(0), true, false);
				replace(answerFragment, R.id.fragment_container);
			}
		} else {
			ToastUtil.showToast(this, "获取数据失败");
		}
	}

	/** 答疑中声音播放 */
	private ShareBridge jsInterface = new ShareBridge() {
		// Called from the page's script with a JSON payload; a non-empty voice field is passed to
		// voicePlayer, and parse errors are only printed.
		@JavascriptInterface
		public void startPlayVoice(String jsonString) {
			AppLogger.log(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
			if (StringUtil.isNotNull(jsonString)) {
				try {
					FaqVoicePlayResponse response = JsonParser.parse(jsonString, FaqVoicePlayResponse.class);
					if (!TextUtils.isEmpty(response.getVoice())) {
						voicePlayer.play(response.getVoice());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				FaqToast.show("您还没有提问过，点击提问吧");
			}

		}

		@JavascriptInterface
		public void stopPlayVoice(String jsonString) {
			AppLogger.log(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
			// Stops whatever voicePlayer is playing, whatever the payload.
			voicePlayer.stop();
		}

		// Both jump callbacks only log their payload and do not navigate.
		@JavascriptInterface
		public void jumpDYDetailClass(String jsonString) {
			AppLogger.log(">>>>>>>>>>>>jumpDYDetailClass jsonString" + jsonString);
		}

		@JavascriptInterface
		public void jumpAskboard(String jsonString) {
			AppLogger.log(">>>>>>>>>>>>jumpAskboard jsonString" + jsonString);
		}
	};

	/** 检查是否还有免费提问次数 */
	private void checkFreeQuota() {
		FaqQuotaChecker.judgeForFreeFaq(new FaqCallback<Integer>() {
			@Override
			public void onSuccess(Integer quota) {
				AppLogger.log(">>>>>>>>>judgeForFreeFaq successCallback" + quota);
				// A remaining free quota posts BUYCONFORM, so the user reaches the same ask page
				// as a buyer; a zero quota or a failed check shows the "quota used up" toast
				// instead.
				if (quota > 0) {
					Message msg = handler.obtainMessage();
					msg.what = BUYCONFORM;
					handler.sendMessage(msg);
				} else {
					FaqToast.show("免费答疑次数已用完，购买该课程后可以继续提问");
				}
			}

			@Override
			public void onFailure() {
				FaqToast.show("免费答疑次数已用完，购买该课程后可以继续提问");
			}
		});
	}

	/**
	 * Ask flow: the button posts PLAYERBUY or BUYCONFORM, PLAYERBUY runs checkFreeQuota(), and
	 * that posts BUYCONFORM when quota remains, which ends in openAskPage().
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PLAYERBUY:
					AppLogger.log(">>>>>>>>>>>>>未购课");
					checkFreeQuota();
					break;
				case BUYCONFORM:
					AppLogger.log(">>>>>>>>>>>>>已经购课");
					openAskPage();
					break;
				case SUCCESS:
					AppLogger.log(">>>>>>>>>>>>>" + (String) msg.obj);
					break;
				case FAIL:
					AppLogger.log(">>>>>>>>>>>>>" + (String) msg.obj);
					break;
				default:
					break;
			}
		}
	};

	/** 前往相关问题页面 */
	private void openRelatedQuestions() {
		Intent intent = new Intent(this, FaqQuestionAboutActivity.class);
		// The related-questions screen gets only the current FAQ id and a fixed title.
		intent.putExtra("faq_id", faqId);
		intent.putExtra("faq_title", "相关问题");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 is the one openAskPage() uses; a result code of 2 from the ask screen
			// reloads the page and question through updateUI().
			case 1:
				if (2 == resultCode) {
					updateUI();
				}
				break;
		}
	}

	@Override
	protected void findViews() {
		// titleBar is created in createTitleBar(), and questionFlag and isEssence come from
		// init(), so both must run before this method.
		titleBar.getRightButton().setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.faq_ques_title_tv);
		webView = (X5ProgressWebView) findViewById(R.id.faq_ques_web);
		askButton = (Button) findViewById(R.id.btn_faq_details_ask);
		aboutButton = (Button) findViewById(R.id.btn_faq_details_about);
		fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_faq_details_bottom);
		// Flag "0" means the screen shows the original exam question, so the title changes to
		// match.
		if ("0".equals(questionFlag)) {
			titleBar.getTitleView().setText("查看原题");
		} else {
			titleBar.getTitleView().setText("答疑详情");
		}
		if (isEssence) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		titleText.setVisibility(View.GONE);
		// The player is bound to the inner web view; onPause() stops it so audio does not go on
		// after the screen leaves the foreground.
		voicePlayer = new FaqVoicePlayer(webView.x5WebView, this);
	}

	@Override
	protected void init() {
		readIntentExtras();
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		titleBar = new TitleBar(this);
		return titleBar;
	}

	private String buildFaqListUrl() {
		RequestParams params = FaqApiEndpoints.FAQ_GETFAQLIST;
		// FAQ_GETFAQLIST is a shared params object, so it is cleared first to keep values from an
		// earlier call out of this URL.
		params.getParams().clear();
		params.addParam("siteCourseID", boardId);
		params.addParam("qNo", questionId);
		// For example, with fromType 1 the URL carries only siteCourseID and qNo.
		if (fromType == 0) {
			params.addParam("topicID", topicId);
			params.addParam("faqID", faqId);
			params.addParam("userID", AppState.getServerUrl());
		}
		return new FaqListRequest().getUrl(params);
	}

	private void requestExamQuestion() {
		RequestParams requestParams = FaqApiEndpoints.FAQ_EXAM_QUESTION;
		// The answer comes back asynchronously to this activity's onResponse().
		requestParams.addParam("questionID", questionId);
		requestParams.addParam("userID", AppState.getServerUrl());
		FaqExamRequest<S> faqExamRequest = new FaqExamRequest<S>(requestParams, this);
		faqExamRequest.startRequest();
	}

	/** 读取Intent传递过来的各种extras */
	private void readIntentExtras() {
		boardId = getIntent().getStringExtra("boardID");
		boardName = getIntent().getStringExtra("boardName");
		categoryId = getIntent().getStringExtra("categoryID");
		categoryType = getIntent().getStringExtra("faq_category_type");
		majorId = getIntent().getStringExtra("majorID");
		questionTitle = getIntent().getStringExtra("title");
		questionId = getIntent().getStringExtra("questionID");
		faqId = getIntent().getStringExtra("faqID");
		source = getIntent().getStringExtra("source");
		questionFlag = getIntent().getStringExtra("questionFlag");
		topicId = getIntent().getStringExtra("topicID");
		fromType = getIntent().getIntExtra("fromType", 0);
		isEssence = getIntent().getBooleanExtra("isEsse", false);

		// 标记答疑为已读
		if (!TextUtils.isEmpty(faqId)) {
			markFaqAsRead(faqId);
		}

	}

	/** 标记问题为已读 */
	private void markFaqAsRead(String faqId) {
		FaqManager.getInstance().updateFaqIsRead(faqId, new ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				// A null or empty result list is ignored and sends no message.
				if (response.getResult() != null && !response.getResult().isEmpty()) {
					UpdateFaqIsReadResponse result = (UpdateFaqIsReadResponse) response.getResult().get(0);
					// isDestroyed() exists only from API 17, so older devices check isFinishing()
					// alone; either way the result is dropped once the screen is closing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						if (isFinishing() || isDestroyed()) {
							return;
						}
					} else {
						if (isFinishing()) {
							return;
						}
					}
					// Code 1 counts as success; any other code or a null entry posts FAIL, and
					// both cases only log the message text.
					if (result != null && result.getCode() == 1) {
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						msg.obj = result.getMsg();
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = FAIL;
						msg.obj = result == null ? null : result.getMsg();
						handler.sendMessage(msg);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		voicePlayer.stop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_faq_question_info);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewClickTracker.onClick(arg0);
				Intent upIntent = new Intent();
				FaqQuestionInfoActivity.this.setResult(RESULT_OK, upIntent);
				finish();
			}
		});
		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Nothing happens without a network connection except a toast.
				if (NetworkUtil.isNetworkAvailable(FaqQuestionInfoActivity.this)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						if (isFinishing() || isDestroyed()) {
							return;
						}
					} else {
						if (isFinishing()) {
							return;
						}
					}

					// Buyers skip the free-quota check; everyone else goes through PLAYERBUY
					// first.
					if (CourseBuyChecker.isCourseBought(AppState.getServerUrl())) {
						Message msg = handler.obtainMessage();
						msg.what = BUYCONFORM;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = PLAYERBUY;
						handler.sendMessage(msg);
					}
				} else {
					FaqToast.show("请连接网络");
				}
			}
		});
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				openRelatedQuestions();
			}
		});
	}

	private void openAskPage() {
		FaqAskInfo askInfo = new FaqAskInfo();
		askInfo.setAskType(0);
		askInfo.setBoardId(boardId);
		askInfo.setTopicId(topicId);
		askInfo.setSessionToken(AppState.getSessionToken());
		// A non-empty source overrides the question title as the ask title.
		askInfo.setTitle(TextUtils.isEmpty(source) ? questionTitle : source);
		askInfo.setCategoryId(categoryId);
		askInfo.setMajorId(majorId);
		askInfo.setCategoryType(categoryType);
		// The ask screen opens only when the course id is non-null and not "0", with request code
		// 1 so that onActivityResult() can reload on return.
		if (StringUtil.isNotNull(askInfo.getCourseId()) && !askInfo.getCourseId().equals("0")) {
			Intent intent = new Intent(this, FaqAskActivity.class);
			intent.putExtra("askinfo", askInfo);
			startActivityForResult(intent, 1);
		} else {
			FaqToast.show("暂时无法提问，请向在线客服反馈");
		}

	}

	@Override
	protected void updateUI() {
		// With flag "0" the exam question is fetched as well as the page; otherwise its container
		// is hidden and only the web page shows.
		if (StringUtil.isNotNull(questionFlag) && "0".equals(questionFlag)) {
			// 查看原题
			requestExamQuestion();
		} else {
			fragmentContainer.setVisibility(View.GONE);
		}
		webView.x5WebView.loadUrl(WebUrlHelper.formatUrl(buildFaqListUrl()));
		// The page script reaches jsInterface under the name "JavaScriptInterface".
		webView.x5WebView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
	}

}
