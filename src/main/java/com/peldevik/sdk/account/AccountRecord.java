/*
 * Holds one account's fields as public mutable values, which the store and the migrator read and
 * fill directly.
 */
package com.peldevik.sdk.account;

public class AccountRecord {

	public int userId;
	public String loginName;
	public String nickname;
	public String password;
	public String remark;
	public int autoLogin;
	public long lastLoginTime;
	public int userType;
	public int status;
	
}
