/*
 * Holds one stored account: its name, password and account type, the last login time, and whether
 * to remember it. The shorter constructors leave lastLoginTime at 0, and rememberMe starts false.
 */
package com.peldevik.sdk.common.entity;

public class AccountInfo {
	public String userName;
	public String password;
	public int accountType;
	/** 最后登录时间 */
	public long lastLoginTime;
	/** 是否记住账号 */
	public boolean rememberMe = false;

	public AccountInfo() {
	}

	public AccountInfo(String userName, String password, int accountType) {
		this.userName = userName;
		this.password = password;
		this.accountType = accountType;
	}

	public AccountInfo(String userName, String password, int accountType, long lastLoginTime) {
		this(userName, password, accountType);
		this.lastLoginTime = lastLoginTime;
	}
}
