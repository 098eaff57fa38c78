/*
 * Serializable holder for account fields: nickname, login name, contact details, address, sign and
 * avatar URL, plus the share title, icon and page address. nickName, mobile, email and qq can be
 * set but not read through this class. title, iconUrl and url have getters but no setters here, so
 * the class itself never changes them from null.
 */
package com.obdera.accmobile.personal.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	// 分享活动：标题、图标和页面地址（不带 http://）
	private String title;
	private String iconUrl;
	private String url;

	private String nickName;
	private String loginName;
	private String mobile;
	private String email;
	private String qq;
	private String address;
	private String sign;
	private String avatarUrl;

	/**
	 * @return the avatarUrl
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * @param avatarUrl
	 *            the avatarUrl to set
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return loginName;
	}

	/**
	 * @param loginName
	 *            the loginName to set
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getAddress() {
		return address;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSign() {
		return sign;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getUrl() {
		return url;
	}
}
