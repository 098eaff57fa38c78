/*
 * Profile screen for the user given by the "uid" extra, with a header showing avatar, name,
 * signature and follow and fan counts above a two-page ViewPager holding UserProfileFragment and
 * UserDetailFragment. updateUI fetches the profile over the network, and updateHomeInfo fills the
 * header and the first page. Changing the avatar runs the camera or gallery, then
 * CropImageActivity, then an image upload, then a modify-user-data request, and ends with a
 * message to handler that reloads the avatar. init must run before findViews, because findViews
 * hands uid and handler to the fragments.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.request.FaqCallback;
import com.obdera.accmobile.faq.net.request.FaqImageUploadRequest;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.accmobile.message.ui.MessageMyFollowActivity;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.personal.model.EmptyModel;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.net.api.PersonalApiFactory;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.request.PersonalInfoRequest;
import com.obdera.accmobile.personal.net.task.ModifyUserDataRequest;
import com.obdera.accmobile.personal.ui.UserDetailFragment;
import com.obdera.accmobile.personal.ui.UserProfileFragment;
import com.obdera.accmobile.personal.util.RequestResultListener;
import com.obdera.accmobile.personal.util.UploadResultParser;
import com.obdera.accmobile.personal.view.InfoVisibilityDialog;
import com.obdera.accmobile.shopping.conants.InternalStorageContentProvider;
import com.obdera.accmobile.shopping.view.AvatarPickDialog;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.picture.cache.PictureCacheManager;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 个人信息首页
 */
public class MyInfoMainActivity<S> extends BaseModelFragmentActivity implements
		OnClickListener, ResponseCallback<S> {
	private TextView homeTab, detailTab;
	private ViewPager viewPager;
	/**
	 * Created in init and passed to detailFragment. A message with arg1 == 1 means the avatar
	 * changed; any other message carries a new signature String in obj.
	 */
	public Handler handler;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private UserDetailFragment detailFragment;
	private UserProfileFragment homeFragment;
	private Context context;
	private TextView userNameView, signView, followCountView, fansCountView;
	private CircleImageView avatarView;
	private ImageView closeButton, showButton;
	/**
	 * Set from the crop result; it only decides whether uploadPicture runs.
	 */
	private Bitmap avatarBitmap;
	/**
	 * The camera writes its photo here, and the crop screen reads it back by path.
	 */
	private File tempPhotoFile;
	/**
	 * Null until it is read from the intent or loaded by updateUI; while null, the visibility
	 * dialog is not shown.
	 */
	UserProfile homeInfo;
	/**
	 * 0 for the home page and 1 for the detail page; tab clicks and swipes both write it, and
	 * updateTabColors reads it.
	 */
	private int currentTab = 0;
	private String uid;
	/**
	 * 修改数据类 对应三个字段
	 */
	public static class ModifyInfo implements Serializable {
		public int modifyKind;
		public String modifyText;
		public int modifyNumber;
	}

	/**
	 * fragment 适配器
	 */
	public class FragmentListPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fragments;

		/**
		 * Pages are served by list position, so list order is tab order: index 0 is the home page
		 * and index 1 is the detail page.
		 */
		public FragmentListPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onResponse(ApiResponse<S> response) {
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	/**
	 * ViewPager滑动改变事件
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			// Keeps currentTab in step with swipes. updateTabColors then sets the same item again,
			// which leaves the shown page as it is.
			currentTab = position;
			updateTabColors();
		}
	}

	/**
	 * 根据选定的页卡 设置字体高亮
	 */
	private void updateTabColors() {

		// Only 0 and 1 are handled; any other value leaves the colors and the page unchanged.
		switch (currentTab) {
		case 0:
			homeTab.setTextColor(getResources().getColor(R.color.main_color));
			detailTab.setTextColor(getResources().getColor(R.color.black));
			viewPager.setCurrentItem(0);
			break;

		case 1:
			detailTab.setTextColor(getResources().getColor(R.color.main_color));
			homeTab.setTextColor(getResources().getColor(R.color.black));
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void findViews() {
		viewPager = (ViewPager) findViewById(R.id.myinfo_vp);
		closeButton = (ImageView) findViewById(R.id.close_img);
		showButton = (ImageView) findViewById(R.id.isShow_img);
		DensityUtil.expandTouchArea(closeButton, 100,
				100, 100, 100);
		userNameView = (TextView) findViewById(R.id.user_name_tv);
		signView = (TextView) findViewById(R.id.tv_sign);
		followCountView = (TextView) findViewById(R.id.carenum_tv);

		fansCountView = (TextView) findViewById(R.id.fans_tv);
		avatarView = (CircleImageView) findViewById(R.id.iv_user_touxiang);

		homeTab = (TextView) findViewById(R.id.myhome_tv);
		detailTab = (TextView) findViewById(R.id.mydetail_tv);

		// Both fragments receive uid here, so init must already have read it. detailFragment also
		// gets handler, whose non-avatar branch writes the signature text.
		homeFragment = new UserProfileFragment(uid);
		detailFragment = new UserDetailFragment(handler,uid);
		fragments.add(homeFragment);
		fragments.add(detailFragment);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),
				(ArrayList<Fragment>) fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// The avatar becomes clickable only when uid equals AppState.getServerUrl(); for any other
		// uid the avatar pick dialog cannot be opened.
		if (AppState.getServerUrl().equals(uid)) {
			avatarView.setOnClickListener(this);
		}

	}

	@Override
	protected void init() {
		context = this;
		Intent intent = getIntent();
		// homeInfo is taken from the intent only when uid is non-empty and equals
		// AppState.getServerUrl(); otherwise it stays null until updateUI loads it.
		uid = intent.getStringExtra("uid");
		if (StringUtil.isNotEmpty(uid)) {
			if (uid.equals(AppState.getServerUrl())) {
				homeInfo = (UserProfile) intent
						.getSerializableExtra("homeInfo");
			}
		}
		// The photo goes to external storage when it is mounted, else to the app's files dir.
		// takePhoto checks the same state to choose the camera's output target.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// refreshCallback sends arg1 == 1 after the avatar update succeeds. The new URL is
				// shown, the cached avatar is cleared and the home page is refreshed.
				if (msg.arg1 == 1) {
					// uploadCallback saved the URL under AppState.getServerUrl(). Reading it by
					// uid finds it because the avatar can only be changed when the two are equal.
					String avatarURL = AppPreferences.getInstance().getAvatarUrl(uid);
					Glide.with(context).load(avatarURL).into(avatarView);

					// 删除图片缓存
					PictureCacheManager.getInstance().clearAvatarCache(uid,
							context);

					if(homeFragment!=null){
						homeFragment.refresh();
					}
				} else {
					String sign = (String) msg.obj;
					signView.setText(sign);
				}

			}
		};

	}

	/**
	 * 系统相机回来时的操作，裁剪图片
	 */
	private void launchCropActivity(Intent data) {
		// A null data means a camera result, so the crop screen gets tempPhotoFile's path.
		// Non-null data is a gallery result and is forwarded whole. Both come back under request
		// code 958.
		Intent intent = new Intent(MyInfoMainActivity.this,
				CropImageActivity.class);
		if (data != null) {
			intent.putExtra("type", "gallery");
			intent.putExtra("intent", data);
		} else {
			intent.putExtra("path", tempPhotoFile.getPath());
			intent.putExtra("type", "camera");
		}

		startActivityForResult(intent, 958);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return here without reaching super.onActivityResult.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 9528 is the code takePhoto uses. The photo is already in tempPhotoFile, so no data is
		// passed on.
		case 9528:
			launchCropActivity(null);
			break;
		// Results under code 28 carry the picked image in data, which goes to the crop screen as a
		// gallery result.
		case 28:
			launchCropActivity(data);
			break;
		case 958:
			// 得到bitmap
			avatarBitmap = (Bitmap) data.getExtras().getParcelable(
					"extra-data");
			// The cropped image arrives as the "extra-data" parcelable, and the upload starts only
			// when it is present.
			if (avatarBitmap != null) {
				uploadPicture();
			}
			break;
		case 9076:
			// Applies the edited field to the detail page, then sends the member import request.
			ModifyInfo modInfo = (ModifyInfo) data.getSerializableExtra("modify_info");
			detailFragment.applyModifyInfo(modInfo);
			importMemberInfo();
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Receives the upload response text, and the first URL parsed from it becomes the new avatar.
	 * It is stored before the modify request so that the handler can read it back once
	 * refreshCallback succeeds.
	 */
	private FaqCallback<String> uploadCallback=new FaqCallback<String>() {

		@Override
		public void onSuccess(String url) {
			String address=AppState.getServerUrl();
			String avatarUrl=UploadResultParser.parseUrls(url).get(0);
			AppLogger.log(">>>>>>>>>>>>>>>>>>>"+avatarUrl);
			AppPreferences.getInstance().saveAvatarUrl(address, avatarUrl);
			uploadAvatar(avatarUrl);
		}

		@Override
		public void onFailure() {
			// Closes the progress dialog opened by uploadPicture; the avatar stays unchanged.
			ProgressDialogUtil.dismiss(MyInfoMainActivity.this);
			ToastUtil.show(MyInfoMainActivity.this, "网络异常，上传图片失败");
		}
		
	};
	/**
	 * Sends the uploaded image URL as type "imgurl" in a modify-user-data request.
	 * PersonalApiFactory builds both the URL and the parameter map from the same params, and
	 * refreshCallback receives the outcome.
	 */
	private void uploadAvatar(String avatarUrl){
		RequestParams params=PersonalRequestType.Modify_UserData_ICON;
		params.addParam("type","imgurl");
		params.addParam("value",avatarUrl);
		String unencryptedString=new PersonalApiFactory().getInstance().getUrl(params);
		Map<String,String>paramsMap=new PersonalApiFactory().getInstance().getParams(params);
		ModifyUserDataRequest request=new ModifyUserDataRequest(unencryptedString,paramsMap);
		request.setListener(refreshCallback);
		request.start();
	}
	/**
	 * 上传图片
	 */
	private void uploadPicture() {
		// Shows a progress dialog that uploadCallback or refreshCallback later dismisses. The file
		// sent is the one PictureCacheManager.getAvatarFile returns for AppState.getServerUrl(),
		// wrapped in a one-item list. Any exception is only logged.
		try {
			if (NetworkUtil.isConnected(this)) {
				ProgressDialogUtil.show(this,"正在上传图片...");
				String avatar_url=PictureCacheManager.getInstance().getAvatarFile(AppState.getServerUrl(),this).toString();
				List<String> uriList=new ArrayList<String>();
				uriList.add(avatar_url);
				String url = null;
				FaqImageUploadRequest faqRequest = new FaqImageUploadRequest(uriList, url, context);
				faqRequest.setCallback(uploadCallback);
				faqRequest.upload();
			} else {
				// When offline, a toast is shown and no progress dialog is opened.
				Toast.makeText(getApplicationContext(),
						R.string.global_no_internet, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			Logger.error(tag, e.toString());
		}

	}
	 /**
	  * Both outcomes close the progress dialog, but only success sends the arg1 == 1 message that
	  * refreshes the avatar.
	  */
	 private RequestResultListener<String> refreshCallback = new RequestResultListener<String>() {
		
		@Override
		public void onResult(String result) {
			ProgressDialogUtil.dismiss(MyInfoMainActivity.this);
			Message msg=new Message();
			msg.arg1=1;
			handler.sendMessage(msg);

		}

		@Override
		public void onFail(String error) {
			ProgressDialogUtil.dismiss(MyInfoMainActivity.this);

		}
	 };
	 /**
	  * The outcome of this request is only logged. A failed or empty response leaves res null, and
	  * the failure log then reports "is null" instead of a server message.
	  */
	 private void importMemberInfo() {
			CollectionRequest<S> i_mApiRequest = new CollectionRequest<S>(
					MessageType.MESSAGE_IMPORT_MEMBER,
					new ResponseCallback<S>() {
						@Override
						public void onResponse(ApiResponse<S> response) {
							GsonCommonRes res = null;
							if (response.isSuccess() && response.getResult().size() > 0) {
								res = (GsonCommonRes) response.getResult().get(0);
								if (res.getCode() == 0 || res.getCode() == 1) { // code
																				// 为0或1都是成功
									Logger.info(tag, "imImportMember: IM 导入网校用户信息成功");
									return;
								}
							}
							Logger.info(tag,
									"imImportMember: IM 导入网校用户信息失败 "
											+ "msg : "
											+ (res == null ? "is null" : res
													.getMsg()));
						}
					});
			i_mApiRequest.send();
	 }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each click is reported to ViewClickTracker before it is dispatched by view id.
		ViewClickTracker.onClick(v);
		switch (v.getId()) {
		case R.id.close_img:
			this.finish();
			break;
		case R.id.isShow_img:
			final InfoVisibilityDialog dialog = new InfoVisibilityDialog(context,
					R.style.MyDialogStyle);
			// The dialog opens only after homeInfo is loaded. A stored visibility value sets its
			// initial state, and that value must parse as an int or Integer.parseInt throws.
			if (homeInfo != null) {
				String isShow = AppPreferences.getInstance().getInfoVisibility();
				if (StringUtil.isNotEmpty(isShow)) {
					dialog.initState(context,Integer.parseInt(isShow));
				}
				dialog.show();
			}
			break;
		// This view has this activity as its listener only when findViews enabled it.
		case R.id.iv_user_touxiang:// 点击头像
			new AvatarPickDialog(context).show();
			break;
		case R.id.myhome_tv:
			currentTab = 0;
			ZhugeTracker.trackEventWithProperty("点击-我的页面-个人信息", "个人主页", "nil");
			updateTabColors();
			break;
		case R.id.mydetail_tv:
			currentTab = 1;
			ZhugeTracker.trackEventWithProperty("点击-我的页面-个人信息", "详细信息", "nil");
			updateTabColors();
			break;
		case R.id.carenum_tv:
			// When uid equals AppState.getServerUrl(), MessageMyFollowActivity opens. Otherwise
			// the follow and fans screen opens with 0, while the fans view below passes 1.
			if (AppState.getServerUrl().equals(uid)) {
				Intent intent=new Intent(this, MessageMyFollowActivity.class);
				startActivity(intent);
				
			}else {
				startActivity(MessageUserFollowAndFansActivity.createIntent(this, uid, 0));
			}
			break;
		case R.id.fans_tv:
			startActivity(MessageUserFollowAndFansActivity.createIntent(this, uid, 1));
		}

	}


	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_myinfo_detail);
	}

	@Override
	protected void setListeners() {
		closeButton.setOnClickListener(this);
		showButton.setOnClickListener(this);
		homeTab.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		followCountView.setOnClickListener(this);
		fansCountView.setOnClickListener(this);
	}

	/**
	 * Asks a camera app to write into tempPhotoFile when external storage is mounted, else into
	 * InternalStorageContentProvider.CONTENT_URI. The result comes back to onActivityResult under
	 * 9528, and a failure to start is only logged.
	 */
	public void takePhoto() {
		String storageState = android.os.Environment.getExternalStorageState();
		Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					android.os.Environment.MEDIA_MOUNTED.equals(storageState) ? Uri
							.fromFile(tempPhotoFile)
							: InternalStorageContentProvider.CONTENT_URI);
			intent2.putExtra("return-data", true);
			startActivityForResult(intent2, 9528);
		} catch (Exception e) {
			Log.d(tag, "cannot take picture", e);
		}

	}

	@Override
	protected void updateUI() {
		// When online, loads the profile for uid. The first item of a successful result becomes
		// homeInfo and fills the header through updateHomeInfo. An empty list changes nothing, and
		// a failed response shows a toast.
		if (NetworkUtil.isConnected(context)) {
			RequestParams params = PersonalRequestType.MYINFO_URL;
			params.addParam("uid", uid);
			PersonalInfoRequest<Object> request = new PersonalInfoRequest<Object>(
					params, new ResponseCallback<Object>() {
						@Override
						public void onResponse(ApiResponse<Object> response) {
							if (response.isSuccess()) {
								List list = response.getResult();
								if (list != null && list.size() > 0) {
									homeInfo = (UserProfile) list.get(0);
									if (homeInfo != null) {
										updateHomeInfo(homeInfo);
									}
								}
							} else {
								ToastUtil.show(context, "获取失败");
							}
						}
					});
			request.send();
		} else {
			ToastUtil.show(this, "请连接网络");
		}
	}

	/**
	 * Pushes the profile to the home page, then fills the header. Glide is given the application
	 * context, so the image load follows the application's lifecycle rather than this activity's.
	 */
	public void updateHomeInfo(UserProfile userProfile) {
		if (homeFragment != null) {
			homeFragment.setHomeInfo(userProfile);
		}
		userNameView.setText(userProfile.getNickname());
		// The default avatar is def_nv when the profile's sex is "女", and def_nan otherwise.
		int defaultAvatar = "女".equals(userProfile.getSex()) ? R.drawable.def_nv
				: R.drawable.def_nan;
		Glide.with(ModelApplication.getInstance().getApplicationContext()).load(userProfile.getIconUrl()).placeholder(defaultAvatar)
				.into(avatarView);

		// An empty signature shows a hint instead of text.
		if (StringUtil.isNotEmpty(userProfile.getSign())) {
			signView.setText(userProfile.getSign());
		} else {
			signView.setHint("主人很懒，什么也没有留下");
		}
		// Each count follows a label; for example, a follow count of 12 gives "关注  12".
		String flwstr = "关注  " + userProfile.getFollowCount();
		followCountView.setText(flwstr);
		fansCountView.setText("粉丝  " + userProfile.getFansCount());
	}

	/**
	 * Any event posted with the tag "person_refresh" reloads the profile through updateUI.
	 */
	@Subscriber(tag = "person_refresh")
	public void onEventMainThread(EmptyModel emptyModel) {
		updateUI();

	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
