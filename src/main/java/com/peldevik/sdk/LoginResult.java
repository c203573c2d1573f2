/*
 * Carries a successful login's data in public fields, each set once by the constructor in
 * parameter order.
 */
package com.peldevik.sdk;

/**
 * What a successful login hands to ILoginCallback: the user id and name, the session key, the
 * reply's own id or extra value, and the reply's timestamp and sign.
 */
public class LoginResult {
	public String userId;
	public String userName;
	public String sessionKey;
	public String extra;
	/**
	 * The only numeric field; a caller building a text message from the result must convert it.
	 */
	public long timestamp;
	public String sign;

	public LoginResult(String userId, String userName, String sessionKey, String extra,
			long timestamp, String sign) {
		this.userId = userId;
		this.userName = userName;
		this.sessionKey = sessionKey;
		this.extra = extra;
		this.timestamp = timestamp;
		this.sign = sign;
	}
}
