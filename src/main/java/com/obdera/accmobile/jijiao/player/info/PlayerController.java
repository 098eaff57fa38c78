/*
 * Keeps a chapter and lesson index cursor over a list of lesson groups and tracks the lesson to
 * play. moveToNext and moveToPrevious step the cursor across chapter boundaries and refresh
 * currentLesson through selectLesson. getNextLesson and getPreviousLesson only peek at the
 * neighbour without moving the cursor. updatePlayMode picks a play state and a title or path for
 * the current lesson and stores it on that lesson. Most getters return an empty string when there
 * is no current lesson, but getDuration, getTotalTime and getLessonId read it directly, so a
 * lesson must be selected first.
 */
package com.obdera.accmobile.jijiao.player.info;

import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 视频控制器
 */
public class PlayerController {
	private int chapterIndex;// 章节下标
	private int lessonIndex;// 讲次下标
	private CwareItem currentLesson;// 当前要播放的讲
	private CwareGroup currentChapter;
	private ArrayList<CwareGroup> chapterList;// 章节列表
	private ArrayList<CwareItem> chapters;
	/**
	 * -1 means no position has been set; updatePlayMode then lets the app's start mode decide.
	 */
	private int playedPosition = -1;// 播放位置
	private int playMode;// 播放模式
	

	public PlayerController(int chapterIndex, int lessonIndex,
			ArrayList<CwareGroup> chapterList) {
		this.chapterIndex = chapterIndex;
		this.lessonIndex = lessonIndex;
		this.chapterList = chapterList;
		// currentLesson is filled before currentChapter is read; with indexes outside the lists,
		// selectLesson leaves it null.
		this.currentLesson = selectLesson(this.chapterIndex, this.lessonIndex);
		this.currentChapter = this.chapterList.get(this.chapterIndex);
		Logger.log("test", "JiJiaoMedia------------------");

	}

	/**
	 * 设置播放状态并返回路径
	 */
	private String playNextAndGetUrl() {
		String videoPath = getLessonPath();
		setPlayState(1);
		return videoPath;
	}

	/**
	 * 设置播放状态并返回标题
	 */
	private String playCurrentAndGetUrl() {
		String title = getLessonTitle();
		setPlayState(0);
		return title;
	}

	public CwareItem getCurrentLesson() {
		return currentLesson;
	}

	/**
	 * 选择讲次
	 * 
	 * @param chapterIndex
	 * @param lessonIndex
	 */
	public CwareItem selectLesson(int chapterIndex, int lessonIndex) {
		// Looks up the lesson without changing chapterIndex or lessonIndex, but it overwrites
		// chapters and currentLesson; with an invalid index it returns whatever currentLesson
		// already held.
		if (chapterList != null && chapterIndex > -1
				&& chapterIndex < chapterList.size()) {
			this.chapters = chapterList.get(chapterIndex).getItems();
			if (this.chapters != null && lessonIndex > -1
					&& lessonIndex < chapters.size()) {
				currentLesson = this.chapters.get(lessonIndex);
			}
		}
		return currentLesson;
	}

	public void setPlayState(int state) {
		if (currentLesson != null) {
			currentLesson.setPlayState(state);
		}
	}

	public String getPlayUrl() {
		return (currentLesson != null) ? StringUtil.formatUrl(currentLesson.getVideoUrl())
				: "";
	}

	public void setPosition(int position) {
		this.playedPosition = position;
	}

	/**
	 * Stores the mode and position, then sets the lesson's play state and the string passed to
	 * setPlayUrl. Mode 1 gives the path with state 1 and mode 2 gives the title with state 0. Mode
	 * 0 with a real position uses that position as the state, so updatePlayMode(120, 0) sets state
	 * 120 and the title. Any other mode stores null.
	 */
	public void updatePlayMode(int position, int playMode) {
		String url = null;
		this.playMode = playMode;
		this.setPosition(position);
		if (this.playMode == 0) {
			if (position == -1) {
				// 位置为 -1 时按启动模式决定
				url = (AppConfig.getInstance().getStartMode() == 0) ? playCurrentAndGetUrl() : playNextAndGetUrl();
			} else {
				setPlayState(position);
				url = getLessonTitle();
			}
		} else if (playMode == 1) {
			url = playNextAndGetUrl();
		} else if (playMode == 2) {
			url = playCurrentAndGetUrl();
		}
		// currentLesson must be non-null here, because unlike the getters this line has no check.
		currentLesson.setPlayUrl(url);
	}

	public String getLessonTitle() {
		return (currentLesson != null) ? currentLesson.getTitle() : "";
	}

	public String getLessonPath() {
		return (currentLesson != null) ? currentLesson.getPath() : "";
	}
	
	public int getDuration(){
		return currentLesson.getDuration();
	}
	
	public int getTotalTime(){
		return currentLesson.getTotalTime();
	}

	public String getLessonId() {
		return currentLesson.getId();
	}
	
	public String getLessonLink() {
		return (currentLesson != null) ? currentLesson.getLink() : "";
	}

	/**
	 * 移动到前一讲
	 */
	public boolean moveToPrevious() {
		if (chapterList != null && chapterIndex > -1
				&& chapterIndex < chapterList.size()) {
			chapters = chapterList.get(chapterIndex).getItems();
			if (chapters != null) {
				// Steps back within the chapter. At lesson 0 of a later chapter it moves to the
				// last lesson of the previous chapter, so (2,0) becomes (1,n-1) when chapter 1 has
				// n lessons. At (0,0) neither branch runs, and the method still returns true with
				// the same lesson.
				if (lessonIndex > 0 && lessonIndex < chapters.size()) {
					lessonIndex--;
				} else if (lessonIndex == 0 && chapterIndex > 0) {
					chapterIndex--;
					chapters = chapterList.get(chapterIndex).getItems();
					lessonIndex = chapters.size() - 1;
					currentChapter = chapterList.get(chapterIndex);
				}
				currentLesson = selectLesson(chapterIndex, lessonIndex);
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取前一讲
	 * 
	 */
	public CwareItem getPreviousLesson() {
		// Leaves the indexes and currentLesson alone: selectLesson's change of currentLesson is
		// undone. Returns null at the very first lesson.
		CwareItem playLesson = null;
		if (chapterList != null && chapterIndex >= 0
				&& chapterIndex < chapterList.size()) {
			if (chapterList.get(chapterIndex).getItems() != null) {
				int playChapterPosition = 0;
				int playLessonPosition = 0;
				// Mirrors moveToPrevious on local copies; at (0,0) or with an out-of-range lesson
				// it returns null.
				if (lessonIndex > 0
						&& lessonIndex < chapterList.get(chapterIndex)
								.getItems().size()) {
					playChapterPosition = chapterIndex;
					playLessonPosition = lessonIndex - 1;
				} else {
					if (lessonIndex == 0 && chapterIndex > 0) {
						playChapterPosition = chapterIndex - 1;
						playLessonPosition = chapterList.get(
								playChapterPosition).getItems().size() - 1;
					} else {
						return null;
					}
				}
				CwareItem current = currentLesson;
				playLesson = selectLesson(playChapterPosition,
						playLessonPosition);
				currentLesson = current;
			}
		}
		return playLesson;
	}

	/**
	 * 移动到下一个讲
	 */
	public boolean moveToNext() {
		if (chapterList != null && chapterIndex > -1
				&& chapterIndex <= chapterList.size() - 1) {
			chapters = chapterList.get(chapterIndex).getItems();
			if (chapters != null) {
				// At the last lesson of a chapter it moves to lesson 0 of the next chapter; at the
				// last lesson of the last chapter it returns false and leaves the cursor as it
				// was.
				if (lessonIndex > -1 && lessonIndex < chapters.size() - 1) {
					lessonIndex++;
				} else if (lessonIndex == chapters.size() - 1) {
					if (chapterIndex < chapterList.size() - 1) {
						chapterIndex++;
						chapters = chapterList.get(chapterIndex).getItems();
						lessonIndex = 0;
						currentChapter =  chapterList.get(chapterIndex);
					} else {
						return false;
					}
				}
				currentLesson = selectLesson(chapterIndex, lessonIndex);
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取下一讲
	 */
	public CwareItem getNextLesson() {
		// Like getPreviousLesson, this leaves the indexes and currentLesson alone.
		CwareItem playLesson = null;
		if (chapterList != null && chapterIndex > -1
				&& chapterIndex <= chapterList.size() - 1) {
			if (chapterList.get(chapterIndex).getItems() != null) {
				int playChapterPosition = 0;
				int playLessonPosition = 0;
				// If lessonIndex is past the chapter's end, neither branch sets the targets, so
				// they stay 0 and the first lesson of the first chapter is returned.
				if (lessonIndex > -1
						&& lessonIndex < chapterList.get(chapterIndex)
								.getItems().size() - 1) {
					playChapterPosition = chapterIndex;
					playLessonPosition = lessonIndex + 1;
				} else if (lessonIndex == chapterList.get(chapterIndex)
						.getItems().size() - 1) {
					// Past the final chapter there is no next lesson, so null is returned.
					if (chapterIndex >= chapterList.size() - 1) {
						return null;
					}
					playChapterPosition = chapterIndex + 1;
					playLessonPosition = 0;
					
				}
				CwareItem current = currentLesson;
				playLesson = selectLesson(playChapterPosition,
						playLessonPosition);
				currentLesson = current;
			}
		}
		return playLesson;
	}
	
	public boolean isLast(){
		// True only at the last lesson of the last chapter, such as (2,4) when there are 3
		// chapters and the last one has 5 lessons.
		return chapterIndex ==  chapterList.size() -1  && lessonIndex ==  chapterList.get(chapterIndex).getItems().size() -1;
	}

	public boolean isFirst() {
		return lessonIndex == 0 && chapterIndex ==0;
	}
	public int getPlayedPosition() {
		return playedPosition;
	}

}
