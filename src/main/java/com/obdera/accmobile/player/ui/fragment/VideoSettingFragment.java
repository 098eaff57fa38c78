/*
 * Drives the player's settings panel: volume, screen brightness, playback speed, paper font size,
 * day or night paper colors, and the switch between the system player and Vitamio. init inflates
 * the layout, registers with EventBus, binds views, attaches listeners and syncs every control
 * from AppPreferences, PlayerSettings and the system. onClick applies each press, mostly through
 * the host's PaperListener, saving paper settings into PlayerSettings and posting
 * "change_speed_player" or "notifyPaperChanger" where needed. An addon download receiver is
 * registered on each resume and removed on destroy.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.player.listener.AddonDownloadReceiver;
import com.obdera.accmobile.player.listener.PaperListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.framework.util.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;

public class VideoSettingFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * 设置的主界面
	 */
	private LinearLayout videoSettingLayout;

	/**
	 * 底部透明区域
	 */
	private LinearLayout translucentLayout;

	/**
	 * 音量调节控制条
	 */
	private SeekBar voiceSeekBar;

	/**
	 * 亮度调节控制条
	 */
	private SeekBar lightSeekBar;

	/**
	 * 播放速度按钮
	 */
	private Button speed08Btn, speed10Btn, speed12Btn, speed13Btn, speed15Btn,
			speed18Btn;

	/**
	 * 字体大小按钮
	 */
	private Button tsizeSmallBtn, tsizeBtn, tsizeBigBtn;

	/**
	 * 背景模式按钮
	 */
	private Button paperDayBtn, paperNightBtn;

	/**
	 * 更换播放器按钮
	 */
	private TextView playerTypeVivView, playerTypeSysView;

	/**
	 * Row holding the speed buttons; shown only while Vitamio is the selected player.
	 */
	private View speedRoot;

	/**
	 * 系统的最大音量
	 **/
	protected int maxVolume;

	/**
	 * 系统当前音量
	 **/
	protected int currentVolume;
	/**
	 * 屏幕亮度
	 */
	protected float brightness = -1;

	/**
	 * System brightness read in initViewState; stays 0 when the setting is not found, and then the
	 * brightness bar keeps its layout default.
	 */
	private int screenBrightness;
	/**
	 * Set in initViewState and reused by setScreenBrightness, so brightness changes must not
	 * happen before init.
	 */
	ContentResolver contentResolver;

	/**
	 * The host activity, taken in init; setScreenBrightness casts it to Activity.
	 */
	private Context context;

	private String cpuAbi;

	/**
	 * Host callback for the paper view and the speed index; it may be unset, so each use checks it
	 * for null.
	 */
	private PaperListener playerSettingListener;

	/**
	 * Non-null only between registerAddonReceiver and unregisterAddonReceiver.
	 */
	private AddonDownloadReceiver addonReceiver;
	private LocalBroadcastManager localBroadcastManager;

	protected AudioManager audioManager;

	/**
	 * The bar runs 0 to 100; only user drags change the volume, so the setProgress call in
	 * initViewState does not feed back into the stream.
	 */
	private SeekBar.OnSeekBarChangeListener voiceSeekListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
			ViewClickTracker.onStopTrackingTouch(this, seekBar);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				setVolumeLevel(progress / 100.0F);
			}
		}
	};

	/**
	 * Brightness is applied once when the finger lifts, not during the drag; progress runs 0 to
	 * 255 as set in initViewState.
	 */
	private SeekBar.OnSeekBarChangeListener lightSeekListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
			ViewClickTracker.onStopTrackingTouch(this, seekBar);
			int percent = seekBar.getProgress();
			setScreenBrightness(percent);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	/**
	 * Must run after setContentView in init, since every lookup is in that layout.
	 */
	private void bindViews() {
		videoSettingLayout = (LinearLayout) findViewById(R.id.video_setting_lin);
		translucentLayout = (LinearLayout) findViewById(R.id.translucentLayout);
		playerTypeVivView = (TextView) findViewById(R.id.player_type_viv);
		playerTypeSysView = (TextView) findViewById(R.id.player_type_sys);
		voiceSeekBar = (SeekBar) findViewById(R.id.voice_sbar);
		lightSeekBar = (SeekBar) findViewById(R.id.light_sbar);
		speed08Btn = (Button) findViewById(R.id.speedbtn08);
		speed10Btn = (Button) findViewById(R.id.speedbtn10);
		speed12Btn = (Button) findViewById(R.id.speedbtn12);
		speed13Btn = (Button) findViewById(R.id.speedbtn13);
		speed15Btn = (Button) findViewById(R.id.speedbtn15);
		speed18Btn = (Button) findViewById(R.id.speedbtn18);
		tsizeSmallBtn = (Button) findViewById(R.id.tsize_small_btn);
		tsizeBtn = (Button) findViewById(R.id.tsize_btn);
		tsizeBigBtn = (Button) findViewById(R.id.tsize_big_btn);
		speedRoot = findViewById(R.id.speed_root);
		paperDayBtn = (Button) findViewById(R.id.paper_day_btn);
		paperNightBtn = (Button) findViewById(R.id.paper_night_btn);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
	}

	private void setListeners() {
		// Giving the panel body a listener makes it clickable, so taps on it are consumed and fall
		// into onClick's default branch, which does nothing.
		videoSettingLayout.setOnClickListener(this);
		translucentLayout.setOnClickListener(this);
		speed08Btn.setOnClickListener(this);
		speed10Btn.setOnClickListener(this);
		speed12Btn.setOnClickListener(this);
		speed13Btn.setOnClickListener(this);
		speed15Btn.setOnClickListener(this);
		speed18Btn.setOnClickListener(this);
		tsizeSmallBtn.setOnClickListener(this);
		tsizeBtn.setOnClickListener(this);
		tsizeBigBtn.setOnClickListener(this);
		paperDayBtn.setOnClickListener(this);
		paperNightBtn.setOnClickListener(this);
		playerTypeSysView.setOnClickListener(this);
		playerTypeVivView.setOnClickListener(this);
		voiceSeekBar.setOnSeekBarChangeListener(voiceSeekListener);
		lightSeekBar.setOnSeekBarChangeListener(lightSeekListener);
	}

	/**
	 * Reads current values and highlights the matching buttons without posting events or calling
	 * the listener; the only thing written back is the paper text color in PlayerSettings.
	 */
	private void initViewState() {
		voiceSeekBar.setMax(100);
		lightSeekBar.setMax(255);
		// 初始化音量
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Integer math maps the stream volume to the 0–100 bar: 7 of a maximum 15 gives 700 / 15 =
		// 46.
		voiceSeekBar.setProgress(currentVolume * 100 / maxVolume);

		// 取得当前亮度
		contentResolver = context.getContentResolver();
		// A missing setting is only logged; screenBrightness stays 0 and the check below leaves
		// the bar untouched.
		try {
			screenBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (screenBrightness != 0) {
			lightSeekBar.setProgress(screenBrightness);
		}
		updatePlayerTypeViews();

		int speed = AppPreferences.getInstance().getPlaySpeed();
		// Stored speed codes do not follow speed order: per the branch notes 7 is 0.8x, 1 is 1.0x,
		// 2 is 1.2x, 5 is 1.3x, 3 is 1.5x and 4 is 1.8x. Any other value leaves the speed buttons
		// as laid out.
		if (speed == 7) {
			// 0.8
			resetSpeedButtons();
			speed08Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed08Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else if (speed == 1) {
			// 1.0
			resetSpeedButtons();
			speed10Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed10Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else if (speed == 2) {
			// 1.2
			resetSpeedButtons();
			speed12Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed12Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}else if (speed == 5) {
			// 1.3
			resetSpeedButtons();
			speed13Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed13Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}else if (speed == 3) {
			// 1.5
			resetSpeedButtons();
			speed15Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed15Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}else if (speed == 4) {
			// 1.8
			resetSpeedButtons();
			speed18Btn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			speed18Btn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}

		String backcolor = PlayerSettings.getInstance().getBackgroundColor();
		// White or the light grey background counts as day and forces dark text; any other color
		// counts as night with grey text. The text color is saved back, so opening the panel can
		// change the stored value.
		if (backcolor.equalsIgnoreCase("#ffffff")
				|| backcolor.equalsIgnoreCase("#ecedee")) {
			PlayerSettings.getInstance().setTextColor("#222222");
			resetPaperButtons();
			paperDayBtn
					.setTextColor(context.getResources().getColor(R.color.main_color));
			paperDayBtn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else {
			PlayerSettings.getInstance().setTextColor("#777777");
			resetPaperButtons();
			paperNightBtn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			paperNightBtn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}
		
		int fontSize = PlayerSettings.getInstance().getFontSize();
		// Font sizes follow the steps onClick uses, 40, 70, 100, 130 and 160: 40 and 70 light the
		// small button, 100 the middle one, 130 and 160 the big one, and any other value falls
		// back to the middle.
		if (fontSize == 40 || fontSize == 70) {
			// small
			resetFontSizeButtons();
			tsizeSmallBtn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			tsizeSmallBtn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else if (fontSize == 100) {
			// mid
			resetFontSizeButtons();
			tsizeBtn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			tsizeBtn.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else if (fontSize == 160 ||fontSize == 130) {
			//big
			resetFontSizeButtons();
			tsizeBigBtn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			tsizeBigBtn
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
		} else {
			// mid
			resetFontSizeButtons();
			tsizeBtn.setTextColor(context.getResources().getColor(
					R.color.main_color));
			tsizeBtn.setBackgroundResource(R.drawable.speed_button_selected_shape);
		}
	}

	/**
	 * Drops any earlier receiver first, so repeated resumes never leave two registered; it listens
	 * on the local broadcast manager for the "com.obdera.libarm.downlaod" action only.
	 */
	private void registerAddonReceiver() {
		unregisterAddonReceiver();
		addonReceiver = new AddonDownloadReceiver(context);
		IntentFilter linkFilter = new IntentFilter();
		linkFilter.addAction("com.obdera.libarm.downlaod");
		localBroadcastManager.registerReceiver(addonReceiver, linkFilter);
	}

	/**
	 * Touches the manager only when a receiver is held, and clears the field in every case.
	 */
	private void unregisterAddonReceiver() {
		if (addonReceiver != null) {
			localBroadcastManager.unregisterReceiver(addonReceiver);
		}
		addonReceiver = null;
	}

	private boolean isVitamioPlayer() {
		return AppPreferences.getInstance().isVitamioEnabled();
	}

	/**
	 * Accepts Vitamio only when the ABI name contains "arm" in any case and
	 * CPUUtils.isVitamioSupport() agrees; otherwise it shows a toast and turns the preference off.
	 * When supported and not yet enabled it posts "change_speed_player" without changing the
	 * preference here; when already enabled it re-saves true and refreshes the buttons.
	 */
	private void switchToVitamioPlayer() {
		// 是否arm机器
		cpuAbi = Build.CPU_ABI;
		if (!cpuAbi.toLowerCase().contains("arm")) {
			ToastUtil.show(getHostContext(),
					R.string.player_device_not_support_speed);
			AppPreferences.getInstance().setVitamioEnabled(false);
		} else {
			if (!CPUUtils.isVitamioSupport()) {
				ToastUtil
						.show(getHostContext(),
								R.string.player_device_not_support_speed);
				AppPreferences.getInstance().setVitamioEnabled(false);
			} else {
				if (!AppPreferences.getInstance().isVitamioEnabled()) {
					Vitamio.isInitialized(BaseApplication.appContext);
					Bundle bundle = new Bundle();
					EventBus.getDefault().post(bundle, "change_speed_player");
				} else {
					AppPreferences.getInstance().setVitamioEnabled(true);
					updatePlayerTypeViews();
				}
			}
		}
	}

	/**
	 * Highlights the button for the saved player and shows the speed row only for Vitamio, so
	 * speed buttons are hidden with the system player.
	 */
	private void updatePlayerTypeViews() {
		if (AppPreferences.getInstance().isVitamioEnabled()) {
			playerTypeVivView.setTextColor(context.getResources().getColor(
					R.color.main_color));
			playerTypeVivView
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
			playerTypeSysView.setTextColor(context.getResources().getColor(
					R.color.white));
			playerTypeSysView
					.setBackgroundResource(R.drawable.speed_button_shape);
			speedRoot.setVisibility(View.VISIBLE);
		} else {
			playerTypeSysView.setTextColor(context.getResources().getColor(
					R.color.main_color));
			playerTypeSysView
					.setBackgroundResource(R.drawable.speed_button_selected_shape);
			playerTypeVivView.setTextColor(context.getResources().getColor(
					R.color.white));
			playerTypeVivView
					.setBackgroundResource(R.drawable.speed_button_shape);
			speedRoot.setVisibility(View.GONE);
		}
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		return null;
	}

	/**
	 * percent runs 0 to 1 and the index is truncated: 0.5 of a maximum of 15 gives 7. Flag 0
	 * changes the volume without showing the system volume UI or playing a sound.
	 */
	public void setVolumeLevel(float percent) {
		int index = (int) (maxVolume * percent);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	/**
	 * percent is the raw 0–255 bar value. Only this window's brightness attribute changes, not the
	 * system setting; the system value read into brightness is used only in the log line.
	 */
	public void setScreenBrightness(int percent) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		try {
			brightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("slide", "percent is " + percent + "____" + brightness);
		// Scales to 0–1 and clamps: 128 gives about 0.502, values above 255 are capped at 1, and
		// anything below 0.005 is raised to it, so a negative value, which would mean no override,
		// never reaches the window.
		lp.screenBrightness = Float.valueOf((float) percent) / 255f;
		if (lp.screenBrightness > 1) {
			lp.screenBrightness = 1;
		}
		if (lp.screenBrightness < 0.005f) {
			lp.screenBrightness = 0.005f;
		}
		((Activity) context).getWindow().setAttributes(lp);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Order matters: initViewState needs context, and views must be bound before listeners and
		// state are set.
		setContentView(R.layout.video_setting_popwindow);
		context = this.getActivity();
		EventBus.getDefault().register(this);
		bindViews();
		setListeners();
		initViewState();
	}

	/**
	 * Without a listener the speed, font and paper buttons do nothing, except 1.0x, which still
	 * moves its highlight.
	 */
	public void setPlayerSettingListener(PaperListener playerSettingListener) {
		this.playerSettingListener = playerSettingListener;
	}

	/**
	 * Puts both paper buttons into the unselected look so the caller can highlight one.
	 */
	public void resetPaperButtons() {
		paperDayBtn.setTextColor(context.getResources().getColor(R.color.white));
		paperDayBtn.setBackgroundResource(R.drawable.speed_button_shape);
		paperNightBtn.setTextColor(context.getResources().getColor(
				R.color.white));
		paperNightBtn
		.setBackgroundResource(R.drawable.speed_button_shape);
	}

	/**
	 * Clears all three font size highlights before the caller marks one.
	 */
	public void resetFontSizeButtons() {
		// tsize
		tsizeSmallBtn.setBackgroundResource(R.drawable.speed_button_shape);
		tsizeSmallBtn.setTextColor(context.getResources().getColor(
				R.color.white));
		tsizeBtn.setBackgroundResource(R.drawable.speed_button_shape);
		tsizeBtn.setTextColor(context.getResources().getColor(R.color.white));
		tsizeBigBtn.setBackgroundResource(R.drawable.speed_button_shape);
		tsizeBigBtn.setTextColor(context.getResources().getColor(R.color.white));
	}

	/**
	 * Clears all six speed highlights before the caller marks one.
	 */
	public void resetSpeedButtons() {
		speed08Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed08Btn.setBackgroundResource(R.drawable.speed_button_shape);
		speed10Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed10Btn.setBackgroundResource(R.drawable.speed_button_shape);
		speed12Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed12Btn.setBackgroundResource(R.drawable.speed_button_shape);
		speed13Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed13Btn.setBackgroundResource(R.drawable.speed_button_shape);
		speed15Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed15Btn.setBackgroundResource(R.drawable.speed_button_shape);
		speed18Btn.setTextColor(context.getResources().getColor(R.color.white));
		speed18Btn.setBackgroundResource(R.drawable.speed_button_shape);
	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		Bundle b;
		// Each case applies one setting and moves the highlight only after the change is accepted,
		// so a rejected speed press keeps the old highlight.
		switch (v.getId()) {
		case R.id.translucentLayout:
			if (playerSettingListener != null) {
				playerSettingListener.showPaper();
			}
			break;

		// Both player buttons post the same "change_speed_player" event, each only when the saved
		// preference differs from its own player.
		case R.id.player_type_sys:
			// 切换到系统播放器
			if (AppPreferences.getInstance().isVitamioEnabled()) {
				Bundle bundle = new Bundle();
				EventBus.getDefault()
						.post(bundle, "change_speed_player");
			}
			break;
		case R.id.player_type_viv:
			// 切换到vitamio
			switchToVitamioPlayer();
			break;
		case R.id.speedbtn08:
			// Speeds other than 1.0x need Vitamio: with the system player the press is ignored;
			// with Vitamio the listener must exist and report the paper as showing, or a
			// not-supported toast appears. setCurrentIndex receives the speed times ten, e.g. 8
			// for 0.8x.
			if (isVitamioPlayer()) {
				if (playerSettingListener != null
						&& playerSettingListener.isPaperShowing()) {
					resetSpeedButtons();
					speed08Btn.setTextColor(getResources().getColor(
							R.color.main_color));
					v.setBackgroundResource(R.drawable.speed_button_selected_shape);
					playerSettingListener.setCurrentIndex(8);
					// Breaking here skips the toast below.
					break;
				}
				ToastUtil.show(getHostContext(), R.string.player_device_not_support_speed);
			}
			break;
		// 1.0x is accepted with either player and without the paper check; only the listener call
		// needs a listener.
		case R.id.speedbtn10:
			resetSpeedButtons();
			speed10Btn.setTextColor(getResources()
					.getColor(R.color.main_color));
			v.setBackgroundResource(R.drawable.speed_button_selected_shape);
			if (playerSettingListener != null) {
				playerSettingListener.setCurrentIndex(10);
			}

			break;
		case R.id.speedbtn12:
			if (isVitamioPlayer()) {
				if (playerSettingListener != null
						&& playerSettingListener.isPaperShowing()) {
					resetSpeedButtons();
					speed12Btn.setTextColor(getResources().getColor(
							R.color.main_color));
					v.setBackgroundResource(R.drawable.speed_button_selected_shape);
					playerSettingListener.setCurrentIndex(12);
					break;
				}
				ToastUtil.show(getHostContext(), R.string.player_device_not_support_speed);
			}
			break;
		case R.id.speedbtn15:
			if (isVitamioPlayer()) {
				if (playerSettingListener != null
						&& playerSettingListener.isPaperShowing()) {
					resetSpeedButtons();
					speed15Btn.setTextColor(getResources().getColor(
							R.color.main_color));
					v.setBackgroundResource(R.drawable.speed_button_selected_shape);
					playerSettingListener.setCurrentIndex(15);
					break;
				}
				ToastUtil.show(getHostContext(), R.string.player_device_not_support_speed);
			}
			break;

		case R.id.speedbtn18:
			if (isVitamioPlayer()) {
				if (playerSettingListener != null
						&& playerSettingListener.isPaperShowing()) {
					resetSpeedButtons();
					speed18Btn.setTextColor(getResources().getColor(
							R.color.main_color));
					v.setBackgroundResource(R.drawable.speed_button_selected_shape);
					playerSettingListener.setCurrentIndex(18);
					break;
				}
				ToastUtil.show(getHostContext(), R.string.player_device_not_support_speed);
			}
			break;

		case R.id.speedbtn13:
			if (isVitamioPlayer()) {
				if (playerSettingListener != null
						&& playerSettingListener.isPaperShowing()) {
					resetSpeedButtons();
					speed13Btn.setTextColor(getResources().getColor(
							R.color.main_color));
					v.setBackgroundResource(R.drawable.speed_button_selected_shape);
					playerSettingListener.setCurrentIndex(13);
					break;
				}
				ToastUtil.show(getHostContext(), R.string.player_device_not_support_speed);
			}
			break;

		case R.id.tsize_small_btn:
			if (playerSettingListener == null
					|| playerSettingListener.getPaper() == null) {
				return;
			}
			
			// Steps one size down through 160, 130, 100, 70, 40, updating the paper and
			// PlayerSettings together. At 40 only a minimum toast appears; a size outside these
			// steps breaks out without touching highlights. The small button is highlighted after
			// any step down, even 160 to 130, which initViewState later shows as big.
			if (playerSettingListener.getPaper().getFontSize() == 70) {
				playerSettingListener.getPaper().setFontSize(40);
				PlayerSettings.getInstance().setFontSize(40);
			} else if (playerSettingListener.getPaper().getFontSize() == 100) {
				playerSettingListener.getPaper().setFontSize(70);
				PlayerSettings.getInstance().setFontSize(70);
			} else if (playerSettingListener.getPaper().getFontSize() == 130) {
				playerSettingListener.getPaper().setFontSize(100);
				PlayerSettings.getInstance().setFontSize(100);
			} else if (playerSettingListener.getPaper().getFontSize() == 160) {
				playerSettingListener.getPaper().setFontSize(130);
				PlayerSettings.getInstance().setFontSize(130);
			} else if (playerSettingListener.getPaper().getFontSize() == 40) {
				ToastUtil.show(getHostContext(),  getString(R.string.player_min_font));
				PlayerSettings.getInstance().setFontSize(40);
			} else {
				break;
			}
			resetFontSizeButtons();
			v.setBackgroundResource(R.drawable.speed_button_selected_shape);
			tsizeSmallBtn.setTextColor(getResources().getColor(
					R.color.main_color));
			playerSettingListener.hidePaper();
			
			break;
		case R.id.tsize_btn:
			if (playerSettingListener == null
					|| playerSettingListener.getPaper() == null) {
				return;
			}
			playerSettingListener.getPaper().setFontSize(100);
			PlayerSettings.getInstance().setFontSize(100);
			resetFontSizeButtons();
			v.setBackgroundResource(R.drawable.speed_button_selected_shape);
			tsizeBtn.setTextColor(getResources().getColor(R.color.main_color));
			playerSettingListener.hidePaper();
			break;
		case R.id.tsize_big_btn:
			if (playerSettingListener == null
					|| playerSettingListener.getPaper() == null) {
				return;
			}
			// Mirror of the small button: steps up through 40, 70, 100, 130, 160, with a maximum
			// toast at 160.
			if (playerSettingListener.getPaper().getFontSize() == 40) {
				playerSettingListener.getPaper().setFontSize(70);
				PlayerSettings.getInstance().setFontSize(70);
			} else if (playerSettingListener.getPaper().getFontSize() == 70) {
				playerSettingListener.getPaper().setFontSize(100);
				PlayerSettings.getInstance().setFontSize(100);
			} else if (playerSettingListener.getPaper().getFontSize() == 100) {
				playerSettingListener.getPaper().setFontSize(130);
				PlayerSettings.getInstance().setFontSize(130);
			} else if (playerSettingListener.getPaper().getFontSize() == 130) {
				playerSettingListener.getPaper().setFontSize(160);
				PlayerSettings.getInstance().setFontSize(160);
			} else if (playerSettingListener.getPaper().getFontSize() == 160) {
				ToastUtil.show(getHostContext(), getString(R.string.player_max_font));
				
				PlayerSettings.getInstance().setFontSize(160);
			} else {
				break;
			}
			resetFontSizeButtons();
			v.setBackgroundResource(R.drawable.speed_button_selected_shape);
			tsizeBigBtn.setTextColor(getResources()
					.getColor(R.color.main_color));
			playerSettingListener.hidePaper();
			break;

		// Day mode sets a white background with dark text on the paper and in PlayerSettings, then
		// posts "notifyPaperChanger" with an empty Bundle once the panel is updated. Nothing
		// happens without a listener and paper.
		case R.id.paper_day_btn:
			if (playerSettingListener != null
					&& playerSettingListener.getPaper() != null) {
				playerSettingListener.getPaper().setIBackgroundColor("#ffffff");
				playerSettingListener.getPaper().setTextColor("#222222");
				PlayerSettings.getInstance().setBackgroundColor("#ffffff");
				PlayerSettings.getInstance().setTextColor("#222222");
				
				resetPaperButtons();
				v.setBackgroundResource(R.drawable.speed_button_selected_shape);
				paperDayBtn.setTextColor(getResources().getColor(
						R.color.main_color));
				playerSettingListener.hidePaper();
				
				b = new Bundle();
				EventBus.getDefault().post(b, "notifyPaperChanger");
			}
			break;
		// Same steps as day mode with a dark background and grey text, matching the night branch
		// in initViewState.
		case R.id.paper_night_btn:
			if (playerSettingListener != null
					&& playerSettingListener.getPaper() != null) {
				playerSettingListener.getPaper().setIBackgroundColor("#222222");
				playerSettingListener.getPaper().setTextColor("#777777");
				
				PlayerSettings.getInstance().setBackgroundColor("#222222");
				PlayerSettings.getInstance().setTextColor("#777777");
				
				resetPaperButtons();
				v.setBackgroundResource(R.drawable.speed_button_selected_shape);
				paperNightBtn.setTextColor(getResources().getColor(
						R.color.main_color));
				playerSettingListener.hidePaper();

				b = new Bundle();
				EventBus.getDefault().post(b, "notifyPaperChanger");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterAddonReceiver();
		// Cleared only after unregisterAddonReceiver, which still needs it.
		localBroadcastManager = null;
	}

	@Override
	public void onResume() {
		// The receiver is registered on every resume and stays until onDestroy.
		super.onResume();
		registerAddonReceiver();
	}
}
