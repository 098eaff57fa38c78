/*
 * Serializable user profile with contact, school and status fields, course and medal lists of
 * CourseEntity, and follow and fan counts. getIconUrl and getSign are aliases that read avatar and
 * signature. uid, address, school, major and status can be set but not read here, while userName,
 * cardType, medalList and both counts have getters but no setters in this class.
 */
package com.obdera.accmobile.personal.model;

import com.obdera.accmobile.home.entity.CourseEntity;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

	private String				uid;
	private String				nickname;
	private String				address;
	private String				signature;
	private String				school;
	private String				grade ;
	private String				phone;
	private String				email;
	private String				sex;
	private String				avatar;
	private String				major;
	private String				status;
	private String				birthday;
	private String				level;
	/**
	 * null until setCourses is called; getCourses returns the stored list itself.
	 */
	private List<CourseEntity>	courses;
	// 用户名、会员卡类型（0 普通，1-3 各级会员卡）、勋章、关注数和粉丝数
	private String				userName;
	/**
	 * Kept as a string; the class does not check it against the card types listed above.
	 */
	private String				cardType;
	private List<CourseEntity>	medalList;
	private String				followCount;
	private String				fansCount;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSex() {
		return sex;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGrade() {
		return grade;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLevel() {
		return level;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<CourseEntity> getCourses() {
		return courses;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCourses(List<CourseEntity> courses) {
		this.courses = courses;
	}

	public String getIconUrl() {
		return avatar;
	}

	public String getSign() {
		return signature;
	}

	public String getUserName() {
		return userName;
	}

	public String getCardType() {
		return cardType;
	}

	public List<CourseEntity> getMedalList() {
		return medalList;
	}

	public String getFollowCount() {
		// Only null becomes "0". An empty string is returned unchanged, and getFansCount follows
		// the same rule.
		return followCount == null ? "0" : followCount;
	}

	public String getFansCount() {
		return fansCount == null ? "0" : fansCount;
	}
}
