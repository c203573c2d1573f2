/*
 * Delivers each login attempt's outcome with its code and description.
 */
package com.peldevik.sdk;

/**
 * Login result: code 0 with the user on success, -2 when the user quit the login screens.
 */
public interface ILoginCallback {

	void callback(int resultCode, String resultDescription, LoginResult result);

}
