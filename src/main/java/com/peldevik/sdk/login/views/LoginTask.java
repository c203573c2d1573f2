/*
 * Performs the account login for the popup's countdown timer. The timer's owner supplies the
 * activity, context, callback and UI, and the timer's username and password are what gets sent.
 * doInBackground calls requestLogin, and onResult passes the reply to onLoginResult.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.response.UserLoginResult;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Login task
 */
class LoginTask extends BackgroundTask {

	final LoginCountDownTimer timer;

	LoginTask(LoginCountDownTimer outer) {
		this.timer = outer;
	}

	@Override
	public Activity getActivity() {
		return timer.owner.activity;
	}

	/**
	 * Handles the login response. A null result or a nonzero code dismisses the popup and reopens
	 * login through startLogin with the auto flag true. Code 0 records the credentials and timestamp,
	 * then reports success.
	 */
	protected void onLoginResult(UserLoginResult result) {
		if (result == null) {
			timer.owner.showMessage(ResourceUtil.getString(timer.owner.getContext(), ResUtil.getStringId(timer.owner.activity, "slyx_netwrok_error")));
			timer.owner.dismissPopup();
			LoginActivity.startLogin(timer.owner.activity, timer.owner.loginMode, true, timer.owner.callback, false);
		} else {
			if (result.code == 0) {
				timer.owner.dismissPopup();
				// The popup is dismissed before the credentials are saved with the server
				// timestamp, so response must be non-null whenever code is 0.
				AccountStorage.saveAccount(timer.owner.activity, timer.username, timer.password, result.response.timestamp);

				String uuid = SessionEntity.getSessionD(timer.owner.activity);
				// Without a stored session D value, the uuid falls back to session C as text; for
				// example, 1024 becomes "1024".
				if (uuid == null || "".equals(uuid)) {
					uuid = "" + SessionEntity.getSessionC(timer.owner.activity);
				}

				// Argument order: uuid, session username, session key, then userId, timestamp and
				// sign from the response.
				LoginResult loginResult = new LoginResult(uuid,
						SessionEntity.getSessionB(timer.owner.activity),
						SessionEntity.getSessionA(timer.owner.activity),
						result.response.userId,
						result.response.timestamp,
						result.response.sign);

				//login success
				BaseInfoStore.debugMode = false;
				SdkConfig.loggedIn = true;
				timer.owner.onLoginSuccess(loginResult);
			} else {
				// The failure is logged even when the message is empty, but a toast appears only
				// for a non-empty message.
				Logger.error("login failed:" + result.message);
				if (result.message != null && !"".equals(result.message)) {
					timer.owner.showMessage(result.message);
				}
				timer.owner.dismissPopup();
				LoginActivity.startLogin(timer.owner.activity, timer.owner.loginMode, true, timer.owner.callback, false);
			}
		}
	}

	@Override
	protected void onResult(Object result) {
		onLoginResult((UserLoginResult) result);
	}

	@Override
	protected Object doInBackground() {
		return requestLogin();
	}

	@Override
	protected void onSkipped() {

	}

	protected UserLoginResult requestLogin() {
		// Username and password come straight from the timer, and the last two arguments are
		// fixed.
		return LoginApi.getInstance(timer.owner.getContext()).doUserLogin(timer.username,
				timer.password, 1, null);
	}
}
