/*
 * Note record for a video: six strings with plain setters and getters, and a toString that prints
 * all of them.
 */
package com.obdera.accmobile.course.entity;

/**
 * 点播笔记的实体类
 */
public class Note {
	/**
	 * 课程ID
	 */
	private String cwareId;
	/**
	 * 视频ID
	 */
	private String videoId;
	/**
	 * 记录节点ID
	 */
	private String nodeId;
	/**
	 * 笔记标题
	 */
	private String title;
	/**
	 * 笔记内容
	 */
	private String content;
	/**
	 * 用户ID
	 */
	private String userId;

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Fields go into the string as they are, so an unset field prints as "null" and the full
		// content text appears; e.g. only title "A" set gives "Note [CwareID=null, VideoID=null,
		// NodeID=null, title=A, content=null, userid=null]".
		return "Note [CwareID=" + cwareId + ", VideoID=" + videoId + ", NodeID="
				+ nodeId + ", title=" + title + ", content=" + content
				+ ", userid=" + userId + "]";
	}

}
