/*
 * Serializable entry with many fields and two sets of accessors: its own getters and setters, and
 * alias methods, listed in the block comment above getCwareName, that read and write the same
 * fields under other names. A value set through one name is what the other name returns, e.g.
 * setCourseOpenState("1") makes getProgress return "1". Counters default to 0, several strings to
 * "" and progress to "0"; every other field starts null.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class CourseItem implements Serializable {

	/**
	 * Counters start at 0 and these strings at "", so a reader asking before any setter runs gets
	 * 0 or "" rather than null.
	 */
	private int totalCount;
	private double rating = 0;
	private int viewCount;
	private int likeCount = 0;
	private int commentCount = 0;
	private String statusText = "";
	private String extraInfo = "";
	private String tagText = "";
	private String category = "";
	private String coverUrl = "";
	private String subtitle = "";
	/**
	 * free is also the download selection mark read by isCwareSelected, so setting one changes the
	 * other.
	 */
	private boolean free;
	private int sortOrder;

	/**
	 * lessonTitle doubles as the cware id: setCwareId writes it and getCwareId returns it.
	 */
	public String getLessonTitle() {
		return lessonTitle;
	}

	private String lessonTitle;

	/**
	 * nodeName doubles as the picture address, written by setCwareImage and setImageUrl and read
	 * by getTeacherImageUrl.
	 */
	private String nodeName;

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterName() {
		return chapterName;
	}

	private String chapterName;

	private String coverImage;

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * The same rating value is returned by getStudyProgress.
	 */
	public double getRating() {
		return rating;
	}

	/**
	 * getStatus returns this same count.
	 */
	public int getViewCount() {
		return viewCount;
	}

	/**
	 * setIsMobileClass writes this field, so its value replaces any like count.
	 */
	public int getLikeCount() {

		return likeCount;
	}

	public String getCoverUrl() {

		return coverUrl;
	}

	public CourseItem() {
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	/**
	 * getLiveId returns this same subtitle string.
	 */
	public String getSubtitle() {

		return this.subtitle;
	}

	/**
	 * setClassOrder writes the same commentCount field that this setter does.
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * getLiveTime returns the same lessonName value.
	 */
	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	private String lessonName;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * getLiveState returns this same category string.
	 */
	public String getCategory() {
		return this.category;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	private String endTime;

	public String getEndTime() {
		return endTime;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	private String startTime;

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public boolean isFree() {
		return free;
	}

	private String lessonId;

	/**
	 * teacherId also carries the subject name, returned by getSubjectName.
	 */
	private String teacherId;

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	/**
	 * getLabelFlag returns the same tagText.
	 */
	public String getTagText() {
		return tagText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * videoUrl also holds the course-open explanation: setCourseOpenExplain writes it and
	 * getStateText reads it.
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * getLiveTip returns this same downloadUrl value.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * note defaults to "" while remark, videoUrl and downloadUrl start null.
	 */
	private String note = "";

	private String remark;

	private String videoUrl;

	private String downloadUrl;

	public void setNote(String note) {
		this.note = note;
	}

	public int getCommentCount() {

		return commentCount;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNote() {

		return note;
	}

	/**
	 * sectionId also takes the class name from setCwClassName; sectionName is the fallback for
	 * getCwareName.
	 */
	private String sectionId;

	private String sectionName;

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionName() {
		return sectionName;
	}

	/**
	 * chapterId also holds the year, written by setCwYear and read by getLabel.
	 */
	private String chapterId;

	private String nodeId;

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeId() {
		return nodeId;
	}

	/**
	 * videoId holds the cware name through setCwareName; videoName holds the cware URL through
	 * setCwareUrl, read back by getCwareUrl and getWebUrl.
	 */
	private String videoId;

	private String videoName;

	private String playUrl;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * getCreateDate returns this same playUrl value.
	 */
	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * Defaults to "0" and also serves as the open state: setCourseOpenState writes it and
	 * getOpenState reads it.
	 */
	private String progress = "0";

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getProgress() {
		return progress;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseId() {
		return courseId;
	}

	/**
	 * courseId is also written by setSubjectId and setEduSubjectId, so the last of the three
	 * setters called wins.
	 */
	private String courseId;

	private String teacherName;

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}


	/*
	 * Names the other screens and DAOs use for the fields above, as the course list parsers fill
	 * them: cwareName is videoId (downloads keep the title in sectionName), cwareId lessonTitle,
	 * the download store's cwID teacherName, cwareUrl videoName, the picture nodeName, the
	 * subject's name teacherId and its id courseId, the year chapterId, the class name sectionId,
	 * isMobileClass likeCount, classOrder
	 * commentCount, specialFlag viewCount, mobileCourseOpen progress, courseOpenExplain videoUrl,
	 * the study progress rating, the update time playUrl, liveFlag category, zbCode subtitle, the
	 * live start time lessonName and the live tip downloadUrl. A download selection mark is free.
	 */
	public String getCwareName() {
		// Uses videoId when it is non-null, else sectionName: videoId null and sectionName "Unit
		// 3" gives "Unit 3", but an empty videoId "" is returned as is, since only null triggers
		// the fallback.
		return videoId != null ? videoId : sectionName;
	}

	public void setCwareName(String cwareName) {
		this.videoId = cwareName;
	}

	/**
	 * Delegates to getCwareName, so it shares the null fallback to sectionName.
	 */
	public String getTitle() {
		return getCwareName();
	}

	public String getCwareId() {
		return lessonTitle;
	}

	public void setCwareId(String cwareId) {
		this.lessonTitle = cwareId;
	}

	public void setCwareUrl(String cwareUrl) {
		this.videoName = cwareUrl;
	}

	/**
	 * Returns videoName, the value last stored by setCwareUrl or setVideoName.
	 */
	public String getWebUrl() {
		return videoName;
	}

	public void setCwareImage(String image) {
		this.nodeName = image;
	}

	public void setImageUrl(String image) {
		this.nodeName = image;
	}

	public String getTeacherImageUrl() {
		return nodeName;
	}

	public String getSubjectName() {
		return teacherId;
	}

	public void setSubjectId(String subjectId) {
		this.courseId = subjectId;
	}

	public void setEduSubjectId(String eduSubjectId) {
		this.courseId = eduSubjectId;
	}

	/** The course's teaching-side id and the ware's short id, kept with the item handed to the player. */
	private String courseEduId;
	private String cwId;

	public void setCourseEduId(String courseEduId) {
		this.courseEduId = courseEduId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public void setCwYear(String year) {
		this.chapterId = year;
	}

	public String getLabel() {
		return chapterId;
	}

	/** "1" when the year is shown with the title. */
	public String getLabelFlag() {
		return tagText;
	}

	public void setCwClassName(String className) {
		this.sectionId = className;
	}

	public void setIsMobileClass(int isMobileClass) {
		this.likeCount = isMobileClass;
	}

	public void setClassOrder(int classOrder) {
		this.commentCount = classOrder;
	}

	public int getStatus() {
		return viewCount;
	}

	public String getOpenState() {
		return progress;
	}

	public void setCourseOpenExplain(String explain) {
		this.videoUrl = explain;
	}

	public String getStateText() {
		return videoUrl;
	}

	public void setCourseOpenState(String state) {
		this.progress = state;
	}

	public double getStudyProgress() {
		return rating;
	}

	public String getCreateDate() {
		return playUrl;
	}

	public String getLiveState() {
		return category;
	}

	public String getLiveId() {
		return subtitle;
	}

	public String getLiveTime() {
		return lessonName;
	}

	public String getLiveTip() {
		return downloadUrl;
	}

	/** The live room's type: 1 unless the lesson names another. */
	public String getRoomType() {
		// Reads no field, so every item returns "1".
		return "1";
	}

	public boolean isCwareSelected() {
		return free;
	}

	/**
	 * Same field as getWebUrl and getVideoName.
	 */
	public String getCwareUrl() {
		return videoName;
	}

	/** For lessons offered with a book: "1" when it can be played free, else tipText says why. */
	private String canPlay;
	private String tipText;

	public String getCanPlay() {
		return canPlay;
	}

	public String getTipText() {
		return tipText;
	}
}
