/*
 * Serializable user detail record whose string fields all start as empty strings, except uid,
 * which starts as null. Getters therefore return "" until a setter stores something else. toString
 * builds a bracketed key=value summary of nickName, sex, address, birthday, name, phone, email,
 * sign and percent. It leaves out uid, userId, avatar, account, remark and memo, and logs the
 * summary's length under tag "test" on every call.
 */
package com.obdera.accmobile.personal.model;

import android.util.Log;

import java.io.Serializable;

public class UserDetail implements Serializable {

	private String uid;
	private String userId = "";
	private String nickName = ""; // 昵称
	private String sex = ""; // 性别
	private String address = ""; // 地址
	private String birthday = ""; // 生日
	private String name = ""; // 名称
	private String phone = ""; // 手机号码
	private String email = ""; // 邮箱
	private String sign = ""; // 签名
	private String avatar = ""; // 头像
	private String account = ""; // 账号

	private int percent = 0;
	/**
	 * remark and memo have no accessors in this class.
	 */
	private String remark = "";// 备注
	private String memo = "";

	public String getBirthday() {
		return birthday;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPercent() {
		return percent;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSign() {
		return sign;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUid() {
		return uid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String toString() {

		// With every string field empty and percent 0, the result is
		// "[nickName=,sex=,address=,birthday=,name=,phone=,email=,sign=,percent=0]".
		StringBuilder sb = new StringBuilder();
		sb.append("[")//
		.append("nickName=" + nickName)//
		.append(",sex=" + sex)//
		.append(",address=" + address)//
		.append(",birthday=" + birthday)//
		.append(",name=" + name)//
		.append(",phone=" + phone)//
		.append(",email=" + email)//
		.append(",sign=" + sign)//
		.append(",percent=" + percent)//
				.append("]");

		String info = sb.toString();
		Log.d("test", "info length=" + info.length());
		return info;
	}

}
