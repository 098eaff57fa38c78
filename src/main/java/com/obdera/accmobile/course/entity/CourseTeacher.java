/*
 * Teacher profile of string fields plus an int rank, filled and read through plain setters and
 * getters with no checks or derived values. Unlike the course entities it does not implement
 * Serializable, so Java serialization of an instance fails with NotSerializableException.
 */
package com.obdera.accmobile.course.entity;

public class CourseTeacher {

	/**
	 * Every string field starts null; there is no default text, so a reader must handle null for
	 * any value never set.
	 */
	private String teacherId;
	private String teacherName;
	private String teacherTitle;
	private String teacherPhoto;
	private String teacherDesc;
	/**
	 * Rank defaults to 0 until setTeacherRank runs.
	 */
	private int teacherRank;

	/**
	 * Level through address are set only by their own setters; none is derived from another field.
	 */
	private String teacherLevel;
	private String teacherSubject;
	private String teacherEmail;
	private String teacherSite;
	private String teacherAddress;
	private String teacherIntro;
	/**
	 * teacherAvatar and teacherPhoto are separate fields, so setting one leaves the other
	 * unchanged.
	 */
	private String teacherAvatar;

	public String getTeacherAvatar() {
		return teacherAvatar;
	}

	public void setTeacherRank(int teacherRank) {
		this.teacherRank = teacherRank;
	}

	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}

	public String getTeacherIntro() {
		return teacherIntro;
	}

	public void setTeacherIntro(String teacherIntro) {
		this.teacherIntro = teacherIntro;
	}

	public String getTeacherLevel() {
		return teacherLevel;
	}

	public void setTeacherLevel(String teacherLevel) {
		this.teacherLevel = teacherLevel;
	}

	public String getTeacherSubject() {
		return teacherSubject;
	}

	public void setTeacherSubject(String teacherSubject) {
		this.teacherSubject = teacherSubject;
	}

	public String getTeacherEmail() {
		return teacherEmail;
	}

	public void setTeacherEmail(String teacherEmail) {
		this.teacherEmail = teacherEmail;
	}

	public String getTeacherSite() {
		return teacherSite;
	}

	public void setTeacherSite(String teacherSite) {
		this.teacherSite = teacherSite;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherTitle() {
		return teacherTitle;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPhoto() {
		return teacherPhoto;
	}

	public void setTeacherTitle(String teacherTitle) {
		this.teacherTitle = teacherTitle;
	}

	public String getTeacherDesc() {
		return teacherDesc;
	}

	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}

	public void setTeacherDesc(String teacherDesc) {
		this.teacherDesc = teacherDesc;
	}

	public String getTeacherAddress() {
		return teacherAddress;
	}

	public void setTeacherAddress(String teacherAddress) {
		this.teacherAddress = teacherAddress;
	}

}
