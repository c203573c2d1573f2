/*
 * Reports the outcome of binding a phone to an account, together with the account's identity and
 * phone.
 */
package com.peldevik.sdk;

/**
 * Phone binding result: code 0 when bound, -2 when the account already has a phone, -1 when it
 * has none; then the user id, the user name and the bound phone.
 */
public interface IBindPhoneCallback {

	void callback(int resultCode, int userId, String userName, String phone);

}
