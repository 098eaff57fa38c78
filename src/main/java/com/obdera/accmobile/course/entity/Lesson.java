/*
 * Lesson record with string fields, a duration and a sort index, plus date handling: setRawDate
 * stores the raw timestamp and at once derives displayDate through formatDate, which uses isToday
 * to show the current day as "今天". displayDate has no setter, so setRawDate is the one way to
 * change it.
 */
package com.obdera.accmobile.course.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 课程信息
 */
public class Lesson {

	private String lessonId;
	private String lessonName;
	private String lessonCode;
	private String unitName; // 所属单元名称
	private String lessonType; // 课程类型
	private String lessonStatus; // 课程状态
	private String lessonTeacher;
	private String lessonSummary; // 课程介绍
	private String rawDate;

	/**
	 * Null until setRawDate runs; after that it holds either "今天" or a yyyy/MM/dd string.
	 */
	private String displayDate;
	private double duration;
	private String videoPath; // 视频路径

	private String videoUrl;

	private String thumbUrl;

	/**
	 * remark starts as "" while the other strings start null.
	 */
	private String remark = "";

	private int sortIndex;

	private String chapterTitle;

	public String getLessonTeacher() {
		return lessonTeacher;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setLessonTeacher(String lessonTeacher) {
		this.lessonTeacher = lessonTeacher;
	}

	public String getLessonType() {
		return lessonType;
	}

	public void setLessonType(String lessonType) {
		this.lessonType = lessonType;
	}

	public String getLessonSummary() {
		return lessonSummary;
	}

	public void setLessonSummary(String lessonSummary) {
		this.lessonSummary = lessonSummary;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonCode(String lessonCode) {
		this.lessonCode = lessonCode;
	}

	public String getLessonCode() {
		return lessonCode;
	}

	// 格式化日期，把年月日时分秒改为yyyy/MM/dd格式，当天显示为"今天"
	private String formatDate(String s) {
		// New formatters are built on every call, so no SimpleDateFormat instance is shared
		// between calls or threads.
		final String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat datatime = new SimpleDateFormat(format);
		SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd");
		String result;
		try {
			Date dateTime = datatime.parse(s);
			// Input in yyyy-MM-dd HH:mm:ss form that falls on the current day gives "今天"; any
			// other day gives just its yyyy/MM/dd part, dropping the time.
			result = isToday(dateTime) ? "今天" : date.format(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// A string that does not parse falls back to the current date in yyyy/MM/dd form, not
			// "今天", and the stack trace is printed.
			result = date.format(new Date());// 异常就设置为当前时间
		}
		return result;
	}

	/**
	 * 判断是否是今天
	 */
	public static boolean isToday(Date date) {
		// Both calendars use the default time zone, so the day boundary follows the JVM's default
		// zone.
		Calendar current = Calendar.getInstance();
		current.setTime(new Date(System.currentTimeMillis()));
		Calendar today = Calendar.getInstance();
		today.setTime(date);
		// Same year and same day of year means the same calendar day.
		return today.get(Calendar.YEAR) == current.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR)
				- current.get(Calendar.DAY_OF_YEAR) == 0;

	}

	public void setRawDate(String rawDate) {
		this.rawDate = rawDate;
		// formatDate runs here, so displayDate reflects the day setRawDate is called and does not
		// change later: a lesson set on its own day still reads "今天" the next day.
		this.displayDate = formatDate(rawDate);
	}

	public double getDuration() {
		return duration;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public String getRemark() {
		return remark;
	}

	public String getDisplayDate() {
		return displayDate;
	}

	public String getLessonStatus() {
		return lessonStatus;
	}


	private String videoName;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/** A record's course is its courseware, named by lessonName. */
	public String getCourseName() {
		return lessonName;
	}
}
