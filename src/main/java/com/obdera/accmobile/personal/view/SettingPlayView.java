/*
 * Playback settings panel inflated from a layout, whose controls mirror AppPreferences: the play
 * check, continue-from-last-position, and a row showing the default media mode. initView inflates
 * the layout and calls bindViews, which looks up the views, loads the current values with
 * refreshState, and then attaches the check and click listeners. That order keeps the initial
 * setChecked calls from writing back to preferences. The play-default row opens a
 * ResolutionDialog, and the more row opens SettingPlayMore.
 */
package com.obdera.accmobile.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.personal.activity.SettingPlayMore;

/**
 * 播放设置view
 */
public class SettingPlayView extends LinearLayout {

	private CheckBox goOnCheck;
	private RelativeLayout playDefaultLayout, morePlayLayout;
	private TextView playModelText;
	private CheckBox playCheck;
	private Context context;

	@SuppressLint("NewApi")
	public SettingPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public SettingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SettingPlayView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View playView = LayoutInflater.from(getContext()).inflate(R.layout.setting_play_layout, this, true);
		bindViews(playView);
	}

	/**
	 * 刷新状态
	 */
	public void refreshState() {
		// A media value of 0 shows the video label; any other value shows the audio label.
		if (AppPreferences.getInstance().getMediacheck() == 0) {
			playModelText.setText(R.string.setting_play_video);
		} else {
			playModelText.setText(R.string.setting_play_audio);
		}

		// 初始化开关状态
		if (AppPreferences.getInstance().isPlayCheck()) {
			// Called again after the listeners are attached, a real change fires them and writes
			// the same value back; for playCheck becoming checked, that also writes play mode 0.
			playCheck.setChecked(true);
		} else {
			playCheck.setChecked(false);
		}

		if (AppPreferences.getInstance().isPlayContinuation()) {
			goOnCheck.setChecked(true);
		} else {
			goOnCheck.setChecked(false);
		}

	}

	/**
	 * Besides binding, this loads the state and attaches the listeners, so an override that skips
	 * super leaves the panel unwired.
	 */
	protected void bindViews(View playView) {
		playCheck = (CheckBox) playView.findViewById(R.id.play_check);
		morePlayLayout = (RelativeLayout) playView.findViewById(R.id.more_setting_play);
		goOnCheck = (CheckBox) playView.findViewById(R.id.play_goon_check);
		playModelText = (TextView) playView.findViewById(R.id.play_model);
		playDefaultLayout = (RelativeLayout) playView.findViewById(R.id.play_default);

		refreshState();
		setCheckListeners();
		setClickListeners();
	}

	/**
	 * 绑定监听事件
	 */
	public void setCheckListeners() {
		// 是否从上次播放处继续播放
		goOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
				// Each toggle is written to AppPreferences at once, with no separate save step.
				if (isChecked) {
					AppPreferences.getInstance().setPlayContinuation(true);
				} else {
					AppPreferences.getInstance().setPlayContinuation(false);
				}
			}
		});
		// 选中时同时将播放模式设为0
		playCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked) {
					AppPreferences.getInstance().setPlayCheck(true);
					AppPreferences.getInstance().setPlayMode(0);
				} else {
					// Unchecking clears only the flag; the play mode written when it was checked
					// stays as it is.
					AppPreferences.getInstance().setPlayCheck(false);
				}

			}
		});
	}

	/**
	 * 绑定点击事件
	 */
	public void setClickListeners() {

		// 去往更多设置界面
		morePlayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent activity = new Intent(getContext(), SettingPlayMore.class);
				getContext().startActivity(activity);
			}
		});

		// 弹出默认选择播放视频还是音频
		playDefaultLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				final ResolutionDialog cancelDialog = new ResolutionDialog(context, R.style.MyDialogStyle);
				// Passes mode 1 with the video and audio labels and playModelText;
				// SettingDownloadView passes mode 2 for its download format.
				cancelDialog.showOptions(1, new String[] { "视频", "音频" }, playModelText);
				cancelDialog.show();
			}
		});
	}

}
