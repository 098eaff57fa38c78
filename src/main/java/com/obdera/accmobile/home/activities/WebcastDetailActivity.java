/*
 * Shows one webcast's detail page in a web view and sets the two bottom buttons from the webcast's
 * live type and status and from the user's login, purchase and follow state. The network calls for
 * play flag, follow query, purchase query, follow or reminder toggle and cart order either refresh
 * the buttons directly or post numbered messages to the shared handler. The handler rewrites the
 * button labels and the local alarm cache. The labels are the state: click handling compares the
 * current label with fixed strings, so every label the handler sets must match one of those
 * strings exactly. The webcast comes from the launching intent; if it is absent, the detail and
 * play-flag loads do nothing.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.crypto.digest.DigestUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.course.cache.AlarmClockCache;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.net.api.ApiUrlBuilder;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.net.request.PlayFlagRequest;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.player.ui.widget.BuyCourseDialog;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 直播详情界面
 * 
 */
public class WebcastDetailActivity extends BaseModelActivity implements View.OnClickListener {
	private LinearLayout bottomLayout;												// 底部布局
	private TextView leftView, rightView;											// 底部左右部分
	private View dividerLine;
	private LoadingDialog loadingDialog;											// 加载动画
	private WebCastBean webcastBean;																// 直播实体
	/**
	 * Set from message 1: 1 means bought and 2 means not bought. Every failed purchase query
	 * forces 2.
	 */
	private int isBuy;																// 是否购买
	private Handler handler;
	private String webUrl;															// 回放路径,提交给视频播放器
	private X5ProgressWebView webView;
	private CartRequest cartRequest;
	/**
	 * Read from Build.CPU_ABI only when "进入直播" is clicked, to decide whether live playback is
	 * offered.
	 */
	private String cpuAbi;
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_webcast_detail_layout);
	}
	
	@Override
	protected void initHandler() {
		// Message codes are 1 for the purchase result, 3 and 4 for follow or reminder toggle
		// success and failure, and 5 and 6 for follow-query success and failure. Each message
		// carries its details in a Bundle.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					isBuy = data.getInt("isBuy");
					// Any isBuy other than 1 or 2, such as 0 from a missing field, leaves the left
					// label unchanged.
					if (isBuy == 1) {
						refreshAfterPurchase();
					} else if (isBuy == 2) {
						leftView.setText("立即购买  (¥" + webcastBean.getPrice() + ")");
					}
					break;
				// Ended webcasts (status 3) keep follow on the right button. Other statuses use
				// the left button as a reminder, which also needs the alarm cache and service.
				case 3:
					Bundle resultData = msg.getData();
					if (resultData != null) {
						String isFollow = resultData.getString("isFollow");
						String type = resultData.getString("type");
						if ("1".equals(isFollow)) { //添加关注
							if (webcastBean.getStatus() == 3) { //录播直播只有关注
								rightView.setText("取消关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
							} else { //提醒和关注
								// The follow state is stored on the bean before it is cached, so
								// the saved alarm entry is marked "1" and the started service can
								// pick it up.
								webcastBean.setFollowState("1");
								AlarmClockCache.saveAlarmClock(webcastBean);
								Intent intent = new Intent(getApplicationContext(), AlarmClockService.class);
								startService(intent);
								leftView.setText("取消提醒");
							}
							// type comes back unchanged from toggleFollowReminder: "0" is a
							// reminder and anything else a follow. Only the toast wording depends
							// on it.
							if ("0".equals(type)) { //提醒
								ToastUtil.showMessage(activity, "添加提醒成功");
							} else { //关注
								ToastUtil.showMessage(activity, "添加关注成功");
							}
						} else { //取消关注
							if (webcastBean.getStatus() == 3) {
								rightView.setText("添加关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
							} else {
								leftView.setText("添加提醒");
								// Setting "2" and removing the cache entry keeps later cache
								// lookups from reporting the reminder as active.
								webcastBean.setFollowState("2");
								AlarmClockCache.deleteAlarmClock(webcastBean.getId());
							}
							if ("0".equals(type)) { //提醒
								ToastUtil.showMessage(activity, "取消提醒成功");
							} else { //关注
								ToastUtil.showMessage(activity, "取消关注成功");
							}
						}
					}
					break;
				// Failure only shows a toast, so both labels keep their old text and the user can
				// retry with the same click.
				case 4:
					Bundle data4 = msg.getData();
					if (data4 != null) {
						String isFollow = data4.getString("isFollow");
						String type = data4.getString("type");
						if ("1".equals(isFollow)) { //添加关注
							if ("0".equals(type)) { //提醒
								ToastUtil.showMessage(activity, "添加提醒失败");
							} else { //关注
								ToastUtil.showMessage(activity, "添加关注失败");
							}
						} else { //取消关注
							if ("0".equals(type)) { //提醒
								ToastUtil.showMessage(activity, "取消提醒失败");
							} else { //关注
								ToastUtil.showMessage(activity, "取消关注失败");
							}
						}
					}
					break;
				// playFlag is the value passed to queryFollowStatus. "2" comes from a not-yet-live
				// webcast and drives the left reminder label. "3" comes from an ended one and
				// drives the right follow label.
				case 5:
					Bundle resultData5 = msg.getData();
					if (resultData5 != null) {
						String isFollow = resultData5.getString("isFollow");
						String playFlag = resultData5.getString("playFlag");
						if("1".equals(isFollow)) { //关注
							if("2".equals(playFlag)) { //提醒和关注
								leftView.setText("取消提醒");
								if(webcastBean != null) {
									webcastBean.setFollowState("1");
									AlarmClockCache.saveAlarmClock(webcastBean);
									Intent intent = new Intent(getApplicationContext(), AlarmClockService.class);
									startService(intent);
								}
							} else {
								rightView.setText("取消关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
								webcastBean.setFollowState("1");
							}
						} else { //取消关注
							if("2".equals(playFlag)) {
								leftView.setText("添加提醒");
								// Removes the alarm only if the cache holds a follow state for
								// this id.
								if(webcastBean != null && StringUtil.isNotEmpty(AlarmClockCache.getFollowState(webcastBean.getId() + ""))) {
									AlarmClockCache.deleteAlarmClock(webcastBean.getId());
								}
							} else {
								rightView.setText("添加关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
								webcastBean.setFollowState("2");
							}
						}
					}
					break;
				// When the query fails, a preview falls back to the cached follow state ("1" means
				// the reminder is set), and an ended webcast defaults to offering "添加关注".
				case 6: //查询失败
					Bundle data6 = msg.getData();
					if(data6 != null) {
						String playFlag = data6.getString("playFlag");
						if("2".equals(playFlag)) {
							String followState = AlarmClockCache.getFollowState(webcastBean.getId() + "");
							if(StringUtil.isNotEmpty(followState)) {
								if("1".equals(followState)) { //已添加提醒
									leftView.setText("取消提醒");
								} else { //未添加提醒
									leftView.setText("添加提醒");
								}
							} else { //未添加提醒
								leftView.setText("添加提醒");
							}
						} else {
							rightView.setText("添加关注");
							rightView.setVisibility(View.VISIBLE);
							dividerLine.setVisibility(View.VISIBLE);
							webcastBean.setFollowState("2");
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 查询是否关注过这个回放
	 * @param playFlag 直播状态 1：直播中, 2:未直播, 3:已结束, 4:开发中
	 */
	private void queryFollowStatus(final String playFlag) {
		RequestParams requestParams = HomeApi.GET_ISFOLLOW;
		requestParams.put("id", "" + webcastBean.getId());
		requestParams.put("userID", AppState.getUid());
		String url = ApiUrlBuilder.getInstance().buildUrl(requestParams);
		// An empty response returns without posting anything, so the label keeps its current text.
		// A code of "1" posts message 5 with isFollow, any other code posts 6, and a JSON parse
		// exception is only logged.
		StringRequest request = new StringRequest(url, response -> {
			Log.v(TAG,response);
			if (TextUtils.isEmpty(response)) return;
			try {
				JSONObject data = new JSONObject(response);
				if (data.has("code") && "1".equals(data.getString("code"))) {
					String isFollow = data.optString("isFollow");
							Message msg = new Message();
							msg.what = 5;
							Bundle b = new Bundle();
							b.putString("playFlag", playFlag);
							b.putString("isFollow", isFollow);
							msg.setData(b);
							handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 6;
					Bundle b = new Bundle();
					b.putString("playFlag", playFlag);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, error -> {
			Log.v(TAG,error.toString());
			Message msg = new Message();
			msg.what = 6;
			Bundle b = new Bundle();
			b.putString("playFlag", playFlag);
			msg.setData(b);
			handler.sendMessage(msg);
		});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 查询是否购买
	 * 
	 * @param courseId
	 *            课程id
	 */
	private void queryBuyStatus(String courseId, String zbId) {
		// When offline it shows a toast and posts no message, so the left label keeps whatever it
		// had.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.global_no_internet);
			return;
		}
		RequestParams requestParams = HomeApi.GET_ISBUYZBCOURSE;
		requestParams.put("selcourseId", courseId);
		requestParams.put("zbID", zbId);
		requestParams.put("userID", AppState.getUid());
		String url = ApiUrlBuilder.getInstance().buildUrl(requestParams);
		// Every failure path reports isBuy 2, so the button offers purchase. For example,
		// {"code":"1","isBuy":1} posts message 1 with 1 and leads to refreshAfterPurchase, while
		// {"code":"0"} posts 2.
		StringRequest request = new StringRequest(url, response -> {
			Log.v(TAG,response);
			if (TextUtils.isEmpty(response)) return;
			try {
				JSONObject data = new JSONObject(response);
				if (data.has("code") && "1".equals(data.getString("code"))) {
					int isBuy = data.optInt("isBuy");
					Message msg = new Message();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putInt("isBuy", isBuy);
					msg.setData(b);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putInt("isBuy", 2);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putInt("isBuy", 2);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}, error -> {
			Log.v(TAG,error.toString());
			Message msg = new Message();
			msg.what = 1;
			Bundle b = new Bundle();
			b.putInt("isBuy", 2);
			msg.setData(b);
			handler.sendMessage(msg);
		});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 添加或取消提醒、关注
	 * @param isFollow 1：添加，2：取消
	 * @param type 0：提醒，1：关注
	 */
	private void toggleFollowReminder(final String isFollow, final String type, final int webcastId) {
		// When offline nothing is sent and no message is posted, so the labels stay as they were.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showMessage(activity, R.string.global_no_internet);
			return;
		}
		String url = ApiUrlBuilder.getInstance().buildPostUrl(HomeApi.GET_FOLLOWANDCANCELZBCOURSE);
		StringRequestWithBody stringRequestWithBody = new StringRequestWithBody(url, response -> {
			Log.v(TAG,response);
			if (TextUtils.isEmpty(response)) return;
			try {
				JSONObject data = new JSONObject(response);
				// isFollow is normalized for the handler: "1" stays "1" and any other value is
				// sent back as "2". The same normalization repeats for failure and network error.
				if (data.has("code") && "1".equals(data.getString("code"))) {
					Message message = new Message();
					message.what = 3;
					Bundle b = new Bundle();
					b.putString("type", type);
					if ("1".equals(isFollow)) { //添加关注
						b.putString("isFollow", "1");
					} else { //取消关注
						b.putString("isFollow", "2");
					}
					message.setData(b);
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 4;
					Bundle b = new Bundle();
					b.putString("type", type);
					if ("1".equals(isFollow)) { //添加关注
						b.putString("isFollow", "1");
					} else { //取消关注
						b.putString("isFollow", "2");
					}
					message.setData(b);
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// A parse exception posts no message, so no toast appears and the labels are
				// unchanged.
				e.printStackTrace();
			}

		}, error -> {
			Log.v(TAG,error.toString());
			Message msg = new Message();
			msg.what = 4;
			Bundle b = new Bundle();
			b.putString("type", type);
			if ("1".equals(isFollow)) { //添加关注
				b.putString("isFollow", "1");
			} else { //取消关注
				b.putString("isFollow", "2");
			}
			msg.setData(b);
			handler.sendMessage(msg);
		});

		try {
			// The body parameters are put into the map returned by getParams after the request is
			// built. The AuthFailureError catch only logs, and the request is queued either way.
			Map<String, String> mapParam = stringRequestWithBody.getParams();
			String ltime = AppPreferences.getInstance().getLtime();
			String platformKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
			String userId = AppState.getUid();
			String version = DeviceUtil.getAppVersion(activity);
			String date = DateUtil.formatDate(new Date());
			String sessionKey = AppPreferences.getInstance().getSessionKey();
			int id = webcastId;
			int app = 1;
			// The signature digests the values concatenated in a fixed order with no separators.
			// For example, id 42, isFollow "1" and app 1 appear as the consecutive digits "4211".
			// The same id, isFollow, userid and platformSource values and the same time string
			// must be sent alongside it.
			String pkey = DigestUtil.digest(userId + id + isFollow + app + version + date + sessionKey + platformKey);
			mapParam.put("id", "" + id);
			mapParam.put("isFollow", isFollow);
			mapParam.put("userid", userId);
			mapParam.put("ltime", ltime);
			mapParam.put("platformSource", "" + app);
			mapParam.put("version", version);
			mapParam.put("time", date);
			mapParam.put("pkey", pkey);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Queued under TAG, grouping it with other requests tagged the same way.
		BaseApplication.getInstance().addToRequestQueue(stringRequestWithBody, TAG);
	}
	
	/**
	 * The cart request is built once and reused. Its four parameters are overwritten on each call,
	 * so only selectCourse changes between orders.
	 */
	private void submitCartOrder(String courseId) {
		ProgressDialogUtil.showProgressDialog(this, "正在生成订单...");
		if (cartRequest == null) {
			cartRequest = new CartRequest<>(CartApi.SHOPPING_GET_MOBILE_CART, new ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					ProgressDialogUtil.dismissProgressDialog(WebcastDetailActivity.this);
					// The progress dialog is dismissed only here. The cart page opens only when
					// the response succeeds and its first item has status "1"; otherwise nothing
					// further happens.
					if (response.isSuccess()) {
						List<CartItem> cartList = response.getData();
						if (cartList != null && cartList.size() > 0) {
							CartItem cartItem = cartList.get(0);
							if ("1".equals(cartItem.getStatus())) {
								Intent intent = new Intent(WebcastDetailActivity.this, ShoppingCartActivity.class);
								if (WebcastDetailActivity.this != null) {
									ZhugeTracker.trackEventWithProperty("进入-购物车页面", "跳转入口", WebcastDetailActivity.this.getClass().getName());
								}
								startActivity(intent);
							}
						}
					}
				}
			});
		}
		cartRequest.getParams().put("productids", "");
		cartRequest.getParams().put("selectCourse", courseId);//课程
		cartRequest.getParams().put("isCart", "0");
		cartRequest.getParams().put("isProductNum", "0");
		//请求执行
		cartRequest.execute();
	}

	/**
	 * 查询播放状态
	 */
	private void loadPlayFlag() {
		// Returns before the loading dialog is shown, so a missing webcast never leaves a dialog
		// on screen.
		if(webcastBean == null) return;
		showLoadingDialog();
		RequestParams requestParams = HomeApi.GET_ZB_PLAYFLAG;
		requestParams.put("zbID", webcastBean.getId() + "");
		String playFlagUrl = new ApiUrlBuilder().buildUrl(requestParams);
		PlayFlagRequest playFlagRequest = new PlayFlagRequest(playFlagUrl,new PlayFlagRequest.PlayFlagCallback() {
			@Override
			public void onSuccess(String playFlag) {
				// An empty flag keeps the bean's previous play flag. A non-empty one is stored and
				// the updated bean is posted on EventBus under the "refrse_zbplay" tag.
				if(!TextUtils.isEmpty(playFlag)) {
					int playState = Integer.parseInt(playFlag);
					webcastBean.setPlayFlag(playState);
					EventBus.getDefault().post(webcastBean, "refrse_zbplay");
				}
				// Both success and failure end in refreshButtonState, which also dismisses the
				// loading dialog.
				refreshButtonState();
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.showMessage(activity,message);
				refreshButtonState();
			}
		});
		playFlagRequest.execute();
	}

	/**
	 * 加载直播详情
	 */
	private void loadLiveDetail() {
		if(webcastBean != null) {
			RequestParams requestParams = HomeApi.GET_LIVEDETAIL;
			requestParams.put("id", "" + webcastBean.getId());
			// The built URL is kept in webUrl because the replay button passes it to the player.
			webUrl = ApiUrlBuilder.getInstance().buildUrl(requestParams);
			webView.x5WebView.loadUrl(WebUrlHelper.build(webUrl));
		}
	}

	/**
	 * The loading dialog is closed first, so it closes even when the webcast is null.
	 */
	private void refreshButtonState() {
		//取消加载动画
		dismissLoadingDialog();
		if(webcastBean == null) return;
		// Live type 1 chooses the label from status. Any other live type is treated as a paid
		// course whose label depends on the purchase query. A status outside 1 to 4 leaves the
		// label unchanged.
		if (webcastBean.getLiveType() == 1) { //正在直播和预播
			int status = webcastBean.getStatus(); //直播状态
			if (status == 1) { //直播中
				leftView.setText("进入直播");
			} else if(status == 2) { //预播
				// When logged in, a preview's left label is filled later by message 5 or 6 with
				// playFlag "2".
				if (AppState.isSyncing()) { //如果在登录状态
					//查询是否添加了关注
					queryFollowStatus("2");
				} else {
					leftView.setText("进入直播");
				}
			} else if(status == 3) { //已结束
				leftView.setText("进入录播");
				if (AppState.isSyncing()) {
					// The server-sent follow flag wins. Otherwise the local alarm cache is used,
					// and only when the cache has no entry is the server asked, with playFlag "3".
					String isFollow = webcastBean.getFollowFlag();
					if (StringUtil.isNotEmpty(isFollow) && isFollow.equals("1")) {
						rightView.setText("取消关注");
						rightView.setVisibility(View.VISIBLE);
						dividerLine.setVisibility(View.VISIBLE);
					} else {
						String followState = AlarmClockCache.getFollowState("" + webcastBean.getId());
						if(StringUtil.isNotEmpty(followState)) {
							if("1".equals(followState)) { //已添加提醒
								rightView.setText("取消关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
							} else {
								rightView.setText("添加关注");
								rightView.setVisibility(View.VISIBLE);
								dividerLine.setVisibility(View.VISIBLE);
							}
						} else {
							queryFollowStatus("3");
						}
					}
				}
			} else if(status == 4) { //开发中
				leftView.setText("制作中");
				// Grey text marks the placeholder label; clicking "制作中" does nothing.
				leftView.setTextColor(getResources().getColor(R.color.text_black3_color));
			}
		} else {
			if (AppState.isSyncing()) { //如果在登录状态
				queryBuyStatus(webcastBean.getCourseId(), "" + webcastBean.getId());
			} else { //如果没有登录
				leftView.setText("进入直播");
			}
		}
	}
	
	/**
	 * 底部左按钮点击事件
	 */
	private void onLeftButtonClick() {
		// When offline it returns silently. Logged-out users get the login dialog before any label
		// is looked at.
		if(!NetworkUtil.isNetworkAvailable(this)) return;
		if (!AppState.isSyncing()) { //如果没有登录
			showLoginDialog();
			return;
		}
		if(webcastBean == null) return;

		// The action is chosen from the visible label, so a label changed elsewhere changes what
		// the click does.
		String buttonText = leftView.getText().toString().trim();
		if(!StringUtil.isNotEmpty(buttonText)) return;

		if ("进入直播".equals(buttonText)) {//跳转到限定界面
			cpuAbi = Build.CPU_ABI;
			// Matching is on the lower-cased ABI. For example, "arm64-v8a" and "armeabi-v7a"
			// contain "arm" and open the live screen, while "x86" shows the unsupported-device
			// toast.
			if(cpuAbi.toLowerCase().contains("arm")) {
				ZhugeTracker.trackEventWithProperty("点击-直播页面-直播", "点击-直播页面-直播", webcastBean.getTitle() + "-进入直播");
				openLivingActivity();
			}else{
				ToastUtil.showMessage(this,"该设备暂不支持直播");
			}
		} else if ("进入录播".equals(buttonText)) {//跳转到播放器，进入回放
			ZhugeTracker.trackEventWithProperty("点击-直播页面-录播", "直播课程名称-点击类型", webcastBean.getTitle() + "-进入录播");
			Intent intent = new Intent(this, MediaPlayerActivity.class);
			intent.putExtra("title", webcastBean.getTitle());
			intent.putExtra("url", webcastBean.getVideoUrl());
			intent.putExtra("webUrl", webUrl);
			intent.putExtra("from", MediaPlayerActivity.FROM_WEBCAST);
			startActivity(intent);
		} else if ("添加提醒".equals(buttonText)) {
			ZhugeTracker.trackEventWithProperty("点击-直播页面-预告", "直播课程名称-点击类型", webcastBean.getTitle() + "-添加提醒");
			toggleFollowReminder("1", "0", this.webcastBean.getId());
		} else if ("取消提醒".equals(buttonText)) {
			ZhugeTracker.trackEventWithProperty("点击-直播页面-预告", "直播课程名称-点击类型", webcastBean.getTitle() + "-取消提醒");
			toggleFollowReminder("2", "0", this.webcastBean.getId());
		} else if ("制作中".equals(buttonText)) {
			//先不处理
		} else if(buttonText.contains("立即购买")) { //生成订单并进入购物车
			submitCartOrder(webcastBean.getCourseId());
		}
	}
	
	/**
	 * 直播中，进入直播
	 */
	private void openLivingActivity() {
		if(webcastBean != null) {
			Intent intent = new Intent(this, LivingLoadActivity.class);
			intent.putExtra("webCastBean", webcastBean);
			startActivity(intent);
		}
	}
	/**
	 * 未登录，弹出登录框
	 */
	private void showLoginDialog() {
		// The dialog is shown before its text and listeners are set.
		final BuyCourseDialog dialog = new BuyCourseDialog(this);
		dialog.show();
		dialog.setContent("您需要登录后才能使用");
		dialog.setCancelText("取消");
		dialog.setCancelTextColor(getResources().getColor(R.color.text_black1_color));
		dialog.setConfirmText("立即登录");
		dialog.setConfirmTextColor(getResources().getColor(R.color.main_color));
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
				Intent intent = new Intent(WebcastDetailActivity.this, LoginAccountActivity.class);
				// Request code 0 sends the login result back to onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 购买成功,刷新底部布局
	 */
	private void refreshAfterPurchase() {
		// For a preview, a successful purchase also turns the reminder on: it saves the alarm and
		// starts the alarm service, as message 3 does.
		if(webcastBean == null) return;
		int status = webcastBean.getStatus(); //直播状态
		if (status == 1) { //直播中
			leftView.setText("进入直播");
		} else if(status == 2) { //预播
			leftView.setText("取消提醒");
			webcastBean.setFollowState("1");
			AlarmClockCache.saveAlarmClock(webcastBean);
			Intent intent = new Intent(getApplicationContext(), AlarmClockService.class);
			startService(intent);
		} else if(status == 3) { //已结束
			leftView.setText("进入录播");
		} else if(status == 4) { //开发中
			leftView.setText("制作中");
			leftView.setTextColor(getResources().getColor(R.color.text_black3_color));
		}
	}
	
	/**
	 * 显示加载动画
	 */
	public void showLoadingDialog() {
		// Each call creates a new dialog and replaces the reference.
		if (activity == null || activity.isFinishing()) return;
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setMessage("正在更新直播状态，请稍候...").withCancelable(false).show();
	}
	/**
	 * 取消加载动画对话框
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			// Clearing the reference makes a second call do nothing.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void initViews() {
		// Both loads start once the views are bound, so the web page and the button state load in
		// parallel.
		webView = (X5ProgressWebView) findViewById(R.id.detail);
		titleBar.getTitleView().setText("课程详情");
		titleBar.getRightButton().setText("刷新");
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		leftView = (TextView) findViewById(R.id.leftView);
		rightView = (TextView) findViewById(R.id.rightView);
		dividerLine = findViewById(R.id.divider_line);
		loadLiveDetail();
		loadPlayFlag();
	}
	
	@Override
	protected void setListeners() {
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(this);
		// The refresh button only re-queries the play flag, which then recomputes the button
		// labels. The web page is not reloaded.
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				loadPlayFlag();
			}
		});
	}
	
	@Override
	protected void initData() {
		// Registered here and unregistered in onDestroy, keeping the EventBus subscription tied to
		// this activity's lifetime.
		webcastBean = (WebCastBean) getIntent().getSerializableExtra("webCastBean");
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from the login dialog. Result 1 shows a toast for a preview and
		// refreshes as after a purchase. Result 3 recomputes the labels.
		if (requestCode == 0) {
			if (resultCode == 1) {//成功
				if (webcastBean != null) {
					if (webcastBean.getStatus() == 2) {
						ToastUtil.showToast(activity,"支付成功，直播开始前10分钟闹钟提醒");
					}
				}
				refreshAfterPurchase();
			} else if (resultCode == 3) {
				refreshButtonState();
			}
		} else if (requestCode == 1) {
			if (resultCode == 2) {
				Toast.makeText(this, "你被请出了该教室!!!", Toast.LENGTH_SHORT).show();
			} else if (resultCode == 3) {
				Toast.makeText(this, "你的帐户在其他地方登录!!!", Toast.LENGTH_SHORT).show();
			} else if (resultCode == 4) {
				Toast.makeText(this, "请求异常!!!", Toast.LENGTH_SHORT).show();
			} else if (resultCode == 5) {
				Toast.makeText(this, "长连接连接异常!!!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.bar_left_btn:
			finish();
			break;
		case R.id.leftView:
			onLeftButtonClick();
			break;
		case R.id.rightView:
			// Any right label other than "添加关注" is treated as cancelling the follow.
			if(webcastBean == null) return;
			String buttonName = rightView.getText().toString();
			if("添加关注".equals(buttonName)) {
				ZhugeTracker.trackEventWithProperty("点击-直播页面-录播", "直播课程名称-点击类型", webcastBean.getTitle() + "-添加关注");
				toggleFollowReminder("1", "1", this.webcastBean.getId());
			} else {
				ZhugeTracker.trackEventWithProperty("点击-直播页面-录播", "直播课程名称-点击类型", webcastBean.getTitle() + "-取消关注");
				toggleFollowReminder("2", "1", this.webcastBean.getId());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy, matching the register call in initData.
		EventBus.getDefault().unregister(this);
	}
}
