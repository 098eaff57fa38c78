/*
 * Shows the continuing-education user's profile. On each resume it sets a cached round avatar, the
 * user name and a day count, then fills key/value rows. The rows come from a signed network
 * request, or from the local store when offline or when the request fails. loadUserInfo,
 * showLocalInfo and showInfoRows share the userInfos list, and each show method makes one of three
 * views visible (loading, error or rows) and hides the other two. The avatar dialog starts the
 * camera or gallery, and onActivityResult passes the chosen image back through setAvatar. The back
 * key, the left title button and a horizontal swipe each finish the page with the same exit
 * animation.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.bean.KeyValue;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.UserDataDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.accmobile.jijiao.util.ImageCache;
import com.obdera.accmobile.jijiao.util.SwipeDetector;
import com.obdera.accmobile.jijiao.view.Circle;
import com.obdera.accmobile.jijiao.view.InfoRowView;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.accmobile.jijiao.view.PhotoDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继续教育的个人信息页面
 */

public class PersonalInfoActivity extends BaseModelActivity implements View.OnClickListener {
	private Circle avatarCircle;
	private TextView nameText, daysText;
	private LinearLayout infoLayout;// 保存个人信息，有几条显示几排
	/**
	 * Rows to render; loadUserInfo or showLocalInfo replaces this list before showInfoRows reads
	 * it.
	 */
	private List<KeyValue> userInfos;
	private Bitmap avatarBitmap;
	private ImageView avatarView;// 显示头像
	// 加载完成之前要显示开始加载的view
	private LoadingView loadingView;
	// 加载失败时显示的页面
	private LoadError errorView;

	/**
	 * Builds a GET URL from uid, timestamp, app version and an MD5 signature and queues it on the
	 * app-wide Volley queue. A code of "1" saves every list entry locally and then shows the rows;
	 * any other code, a JSON error or a network error falls back to showLocalInfo.
	 */
	private void loadUserInfo() {

		String uid = UserPrefs.getUid();
		String timestamp = DateUtils.formatDate(new Date(),
				"yyyy-MM-dd HH:mm:ss");
        String versionCode = DeviceUtil.getVersionName(this);
		Map<String, String> params = new HashMap<String, String>() {
		};
		// The hash covers the same uid, version and time values that are sent as parameters below,
		// concatenated in the order uid, version, time after a fixed prefix.
		String code = Md5Util.md5Sign("YOUR_PKEY_SECRET" + uid + versionCode + timestamp);
		params.put("pkey", code);
		params.put("platformSource", "1");
		params.put("time", timestamp);
		params.put("uid", uid);
		params.put("version", versionCode);
		String url = StringUtil.buildUrl(
				"http://edu.example/mobileapi/user/getuserdata", params);

		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Logger.debug("request", response);
					JSONObject json = new JSONObject(response);
					String code = json.optString("code");
					if ("1".equals(code)) {// 请求成功时code为1
						JSONArray array = json.getJSONArray("list");
						List<KeyValue> infos = new ArrayList<KeyValue>();
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								KeyValue keyValue = new KeyValue();
								keyValue.setKey(jsonObject.optString("key"));
								keyValue.setValue(jsonObject.optString("value"));

								// 更新保存到数据库
								UserDataDao.saveUserDate(keyValue);
								infos.add(keyValue);
							}
						}
						// An empty list still counts as success, so showInfoRows shows an empty
						// row area rather than the error view.
						userInfos = infos;
						showInfoRows();
					} else {
						showLocalInfo();
					}
				} catch (JSONException e) {
					Logger.error("userInfo", "获取网络数据失败");
					showLocalInfo();
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Logger.error("userInfo", "获取网络数据失败");
				// 失败则加载本地数据
				showLocalInfo();
			}

		});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Reads the saved rows; an empty result switches to the error view instead of showing rows.
	 */
	private void showLocalInfo() {
		userInfos = UserDataDao.listUserDates();
		if (userInfos.size() > 0)
			// 取本地数据库中保存的个人信息，取不到就显示加载失败
			showInfoRows();
		else
			showLoadError();
	}

	/**
	 * Clears earlier rows first so that repeated resumes don't append duplicates, then adds one
	 * InfoRowView per entry in list order.
	 */
	private void showInfoRows() {
		infoLayout.removeAllViews();
		infoLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		for (int i = 0; i < userInfos.size(); i++) {
			InfoRowView row = new InfoRowView(context);
			KeyValue kv = userInfos.get(i);
			row.setContent(kv.getKey(), kv.getValue());
			infoLayout.addView(row);
		}
	}

	private void showLoadingState() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
	}

	private void showLoadError() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ji_personal_info_layout);
	}

	@Override
	protected void initViews() {
		infoLayout = (LinearLayout) this.findViewById(R.id.info_linearlayout);
		loadingView = (LoadingView) findViewById(R.id.personal_info_loading);
		errorView = (LoadError) findViewById(R.id.personal_loading_error);

		titleBar.getTitleView().setText("个人信息");
		titleBar.getRightButton().setText("修改");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);

		avatarCircle = (Circle) findViewById(R.id.user_circle);
		nameText = (TextView) findViewById(R.id.user_name_text);
		daysText = (TextView) findViewById(R.id.user_course_close);

		avatarView = (ImageView) findViewById(R.id.user_image);
	}

	/**
	 * Looks up the current subject's end date in the local course store. It returns the
	 * DateUtils.daysBetween result from today to that date when the result is zero or more, so 10
	 * is shown as "10 天". It returns 29 when no date is stored or the difference is negative.
	 */
	private int calculateDays() {
		NavItem item = CourseDao.getSubject(UserPrefs.getUid(), UserPrefs.getSubjectId());
		String lastEndMonth = CourseDao.getSubjectEndDate(UserPrefs.getUid(), item.getSubtitle());
		// 如果本地数据库有数据就进行计算日期差异
		if (!"".equals(lastEndMonth)) {
			// Stored end dates are parsed as yyyy/MM/dd, unlike the dash format used for request
			// timestamps.
			Date lastDay = DateUtils.parseDate(lastEndMonth, "yyyy/MM/dd");
			Date currDay = new Date();
			int days = DateUtils.daysBetween(currDay, lastDay);
			if (days >= 0)
				return days;
		}
		return 29;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);

	}

	@Override
	protected void prepare() {
	}

	@Override
	protected void cleanup() {
	}

	/**
	 * A non-null bitmap is rounded through ImageCache before display. A null bitmap hides the
	 * circle frame instead and leaves the image view as it was.
	 */
	public void setAvatar(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap bitmapRound = ImageCache.getInstance()
					.toRoundedBitmap(bitmap);
			avatarView.setImageBitmap(bitmapRound);
		} else {
			avatarCircle.setVisibility(View.INVISIBLE);
		}

	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void setDaysText(String text) {
		daysText.setText(text);
	}

	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 9528 (camera) and 28 (gallery) are the two request codes that onActivityResult handles.
		startActivityForResult(intent, 9528);
	}

	public void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				28);

	}

	/**
	 * 左右滑动退出activity
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A horizontal swipe consumes the event and closes the page with the same exit animation
		// as the back key; all other events go through normal dispatch.
		boolean isTrue;
		if (SwipeDetector.isHorizontalSwipe(ev, true)) {
			finish();// 执行finish方法
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			isTrue = true;
		} else {
			isTrue = super.dispatchTouchEvent(ev);
		}
		return isTrue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results share one path. A non-OK result, such as a cancel, does
		// nothing. Otherwise ImageCache decodes the image from the returned intent, keyed by the
		// user name, and it becomes the avatar.
		switch (requestCode) {
		case 28:
		case 9528:
			if (resultCode != RESULT_OK)
				break;
			ImageCache cache = ImageCache.getInstance();
			Bitmap bitmap = cache.loadBitmapFromIntent(UserPrefs.getName(),
					data, context);
			setAvatar(bitmap);
			ToastUtil.showToast(this, "头像上传成功！");
			break;
		}
	}

	/**
	 * Runs the full refresh on every resume, so coming back from another screen reloads the
	 * profile rows. The loading view stays up until the request or the local read chooses between
	 * rows and the error view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取是否已经有用户图片
		ImageCache cache = ImageCache.getInstance();
		avatarBitmap = cache.loadCachedBitmap(UserPrefs.getName(), context);
		setAvatar(avatarBitmap);
		String days = calculateDays() + "";
		String name = UserPrefs.getName();
		// A missing stored name falls back to a generic greeting.
		if (name == null) {
			setName("学员，你好!");
		} else {
			setName(name);
		}
		setDaysText(days + " 天");
		userInfos = new ArrayList<KeyValue>();

		// 判断网络，有网络就通过网络请求信息,正在加载的时候显示正在加载
		showLoadingState();
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadUserInfo();
		} else {// 没网络就取本地数据，取到就显示信息，取不到就显示加载失败
			showLocalInfo();
		}
	}

	/**
	 * Opens the camera/gallery chooser dialog for the avatar.
	 */
	private View.OnClickListener avatarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            ViewClickTracker.onClick(v);
			showAvatarDialog();
		}

	};

	/**
	 * Offers two items; the clicked view's id chooses camera or gallery, and the superclass
	 * onClick runs afterwards.
	 */
	private void showAvatarDialog() {
		new PhotoDialog(this)
				.setCancelButton("取消", null)
				.setItems(new PhotoDialog(this).new ItemClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.camera:
							openCamera();
							break;
						case R.id.select:
							openGallery();
							break;
						}

						super.onClick(view);
					}
				}, "拍照", "从相册中选择").showDialog();
	}

	/**
	 * The left title button closes the page with the exit animation. The right button opens
	 * PersonalWebActivity, although initViews leaves that button invisible.
	 */
	@Override
	public void onClick(View v) {
         ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.bar_left_btn:
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			break;
		case R.id.bar_right_btn:
			startActivity(new Intent(PersonalInfoActivity.this,
					PersonalWebActivity.class));
			overridePendingTransition(R.anim.ji_anim_left_in,
					R.anim.ji_anim_left_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue;
		// Back closes the page with the same animation as the swipe and the title button, and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
			isTrue = true;
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}
}
