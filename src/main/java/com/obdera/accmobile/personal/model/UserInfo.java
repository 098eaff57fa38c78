/*
 * Serializable login state holding a token, a loggedIn flag, a level, a nickname and a user id,
 * each with a getter and a setter. loggedIn starts false and level starts at 0 until they are set.
 */
package com.obdera.accmobile.personal.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private String token;
	private boolean loggedIn;

	private int level;

	private String nickName;
	private String userId;

	public String getToken() {
		return token;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public int getLevel() {
		return level;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

}
