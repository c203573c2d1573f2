/*
 * Performs the username/password login on a background task and applies the outcome to the owning
 * LoginView. The work runs through doInBackground and requestLogin, and the result comes back
 * through onResult to handleResult. On success, handleResult either shows a captcha challenge or
 * saves the account and hands a LoginResult to the activity. A failure code of -1 also fetches a
 * fresh captcha. A null result means no response was obtained and shows the network error text.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.VcodeSender;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.UserLoginResult;
import com.peldevik.sdk.utils.ResUtil;

class LoginRequest extends BackgroundTask {
	final String password;
	final String username;
	final LoginView owner;

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	@Override
	protected void onResult(Object result) {
		handleResult((UserLoginResult) result);
	}

	@Override
	protected void onSkipped() {
	}

	@Override
	protected Object doInBackground() {
		return requestLogin();
	}

	protected UserLoginResult requestLogin() {
		// loginExtra holds the captcha text that LoginView.login read just before starting this
		// request, so a retried login sends the code the user typed.
		return LoginApi.getInstance(owner.getContext()).doUserLogin(username, password,
				1, owner.loginExtra);
	}

	protected void handleResult(UserLoginResult userLoginResult) {
		// Pairs with the onOpen call LoginView makes when it starts this request, and runs before
		// any branch so every outcome gets it.
		owner.activity.onClose();
		if (userLoginResult != null) {
			if (userLoginResult.code == 0) {
				// The captcha flag is static state in VcodeSender, not a field of the result. A
				// code of 0 with the flag set shows the decoded image and a hint instead of
				// completing the login.
				if (VcodeSender.captchaRequired) {
					Bitmap vcodeBitmap = VcodeSender
							.decodeBase64Bitmap(userLoginResult.response.captchaImage);
					owner.verifyCodeLayout.setVisibility(View.VISIBLE);
					owner.verifyCodeImage.setBackgroundDrawable(new BitmapDrawable(
							vcodeBitmap));
					owner.submitButton.setText(ResUtil.getStringId(
								owner.activity, "slyx_login_vcode_submit"));
					owner.activity.onText(owner.activity.getString(ResUtil
								.getStringId(owner.activity, "slyx_login_vcode_land_hint")));
				} else {
					AccountStorage.saveAccount(owner.activity, username, password,
							userLoginResult.response.timestamp);
					// The id falls back to getSessionC turned into text by concatenation when
					// getSessionD gives null or an empty string.
					String id = SessionEntity.getSessionD(owner.activity);
					if (id == null || "".equals(id)) {
						id = "" + SessionEntity.getSessionC(owner.activity);
					}
					LoginResult result = new LoginResult(id,
							SessionEntity.getSessionB(owner.activity),
							SessionEntity.getSessionA(owner.activity),
							userLoginResult.response.userId, userLoginResult.response.timestamp,
							userLoginResult.response.sign);
					BaseInfoStore.debugMode = false;
					// The result is only delivered when the hosting activity is a LoginActivity;
					// otherwise the success branch ends after saving the account.
					if (owner.activity instanceof LoginActivity) {
						((LoginActivity) owner.activity).finishLogin(result);
					}
				}
			} else if (userLoginResult.code == -1) {
				Logger.error("login failed:" + userLoginResult.message);
				if (userLoginResult.message != null && !"".equals(userLoginResult.message)) {
					owner.activity.onText(userLoginResult.message);
				}
				// After a -1 failure a new captcha image is requested, so the user never retries
				// against a stale code.
				owner.getVcode();
			} else {
				Logger.error("login failed:" + userLoginResult.message);
				if (userLoginResult.message != null && !"".equals(userLoginResult.message)) {
					owner.activity.onText(userLoginResult.message);
				}
			}
		} else {
			owner.activity.onText(ResourceUtil.getString(owner.getContext(),
					ResUtil.getStringId(owner.activity, "slyx_netwrok_error")));
		}
	}

	LoginRequest(LoginView owner, String username, String password) {
		super();
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

}
