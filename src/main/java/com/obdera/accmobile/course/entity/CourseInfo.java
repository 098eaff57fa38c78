/*
 * Serializable course record of nine strings, each with a setter and most with a getter; there is
 * no logic, so values are stored and returned exactly as given.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/**
 * 课程实体
 */
public class CourseInfo implements Serializable {

	/**
	 * No field has an initializer, so each value never set reads as null, and an empty string
	 * passed to a setter is kept as empty rather than turned into null.
	 */
	private String cwareId; // 课程id
	private String cwareName; // 课程名称
	private String cwareTitle;// 课程标题
	private String teacherName; // 老师名字
	private String cwareImage;// 课程图片路径
	private String cwareDesc; // 课程描述
	private String cwareLevel; // 课程级别
	private String cwareStatus; // 课程状态
	private String cwareUrl; //课程网址

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwareStatus() {
		return cwareStatus;
	}

	public void setCwareStatus(String cwareStatus) {
		this.cwareStatus = cwareStatus;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareTitle() {
		return cwareTitle;
	}

	public void setCwareTitle(String cwareTitle) {
		this.cwareTitle = cwareTitle;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCwareImage() {
		return cwareImage;
	}

	public void setCwareImage(String cwareImage) {
		this.cwareImage = cwareImage;
	}

	public String getCwareDesc() {
		return cwareDesc;
	}

	public void setCwareDesc(String cwareDesc) {
		this.cwareDesc = cwareDesc;
	}

	public void setCwareLevel(String cwareLevel) {
		this.cwareLevel = cwareLevel;
	}

}
