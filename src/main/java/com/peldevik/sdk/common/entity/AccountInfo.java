package com.peldevik.sdk.common.entity;

public class AccountInfo {
	public String userName;
	public String password;
	public int accountType;
	/** 是否记住账号 */
	public boolean rememberMe = false;

	/**
	 * Leaves rememberMe false and the other fields at null or 0.
	 */
	public AccountInfo() {
	}

	public AccountInfo(String userName, String password, int accountType) {
		this.userName = userName;
		this.password = password;
		this.accountType = accountType;
	}
}
