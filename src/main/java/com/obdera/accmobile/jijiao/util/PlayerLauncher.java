/*
 * Decides whether and how to open JijiaoPlayerActivty for a lesson. playVideo looks up the
 * lesson's download state, then either starts the player with that state as its type or, for state
 * -1, checks network conditions first. buildArguments packs the lesson, subject and chapter list
 * into the Bundle that startPlayer attaches to the launch Intent.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.download.DownloadHelper;
import com.obdera.accmobile.jijiao.player.JijiaoPlayerActivty;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class PlayerLauncher {
	private Context context;
	
	public PlayerLauncher(Context context) {
		this.context = context;
	}
	
	/**
	 * 加载视频界面
	 * @param type
	 * @param lessonItem
	 * @param topic
	 * @param videoChapters
	 */
	private void startPlayer(int type, LessonItem lessonItem,
			NavItem topic, List<CwareGroup> videoChapters) {
		Intent item = new Intent(context, JijiaoPlayerActivty.class);
		Bundle extras = buildArguments(type, lessonItem, topic,videoChapters);
		item.putExtras(extras);
		context.startActivity(item);
	}

	/**
	 * 构建bundle数据
	 * @param type
	 * @param lessonItem
	 * @param topic
	 * @param videoChapters
	 */
	private Bundle buildArguments(int type, LessonItem lessonItem,NavItem topic, List<CwareGroup> videoChapters) {
		Bundle bundle = new Bundle();
		if(lessonItem!=null){
			// A null lessonItem leaves out these five keys, while type, studyID and isFree are
			// always present.
			bundle.putString("cwID", lessonItem.getTeacher());
			bundle.putString("cwareID", lessonItem.getDescription());
			bundle.putString("cwareUrl", lessonItem.getImageUrl());
			bundle.putString("videoChapterID", lessonItem.getExtra2());
			bundle.putString("videoID", lessonItem.getExtra1());
		}
		bundle.putInt("type", type);
		// topic must not be null, since its subtitle is always read.
		bundle.putString("studyID", topic.getSubtitle());
		bundle.putBoolean("isFree", false);
		if(videoChapters!=null){
			// The cast throws ClassCastException if the list's class does not implement
			// Serializable.
			bundle.putSerializable("videoChapters",(Serializable) videoChapters);
		}
		return bundle;
	}
	
	/**
	 * 获取该课的下载状态
	 * @param lessonItem
	 * @return
	 */
	public int getDownloadState(LessonItem lessonItem){
		// Uses the same teacher and extra1 values that buildArguments stores as cwID and videoID.
		return   DownloadHelper.getDownloadState(lessonItem.getTeacher(),lessonItem.getExtra1());
	}
	
	/**
	 * 播放器入口方法
	 * @param lessonItem 课程
	 * @param topic 科目
	 * @param videoChapter 视频章节
	 */
	public void playVideo(LessonItem lessonItem,NavItem topic,List<CwareGroup> videoChapter) {
		int state = getDownloadState(lessonItem);
		// Any state other than -1 is passed straight through as the player type, with no network
		// checks.
		if(state!= -1){
			startPlayer(state,lessonItem,topic,videoChapter);
		}else{
			if(NetworkUtil.isNetworkAvailable(context)){
				// Off Wi-Fi, playback starts only when the play-check preference is off; otherwise
				// the user is told to change the setting and nothing opens.
				if(NetworkUtil.isWifiConnected(context)|| !AppPreferences.getInstance().isPlayCheck()){// 直接跳转 不弹出提示
					startPlayer(AppConfig.getInstance().getPlayType(),lessonItem,topic,videoChapter);
				}else{
					ToastUtil.showToast(context, "修改网络播放设置");
				}
			}else{//无网络
				ToastUtil.showToast(context, "请连接网络");
			}
		}
	}
}
