/*
 * Registers an account through BackgroundTask and handles the answer. doInBackground calls
 * LoginApi.doUserRegister with the entered account, password, code and type, plus the owner's
 * registeredAccount. onResult then casts the returned object to UserRegResult. The handler first
 * closes the loading that RegisterView.doRegister opened. On code 0 it saves the account, builds a
 * LoginResult from session values and the response, and hands it to LoginActivity when the host is
 * one.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.UserRegResult;
import com.peldevik.sdk.utils.ResUtil;

class RegisterTask extends BackgroundTask {

	final RegisterView owner;
	final String account;
	final String password;
	final String vcode;
	final int regType;

	RegisterTask(RegisterView owner, String account, String password, String vcode, int regType) {
		this.owner = owner;
		this.account = account;
		this.password = password;
		this.vcode = vcode;
		this.regType = regType;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}


	/**
	 * Nothing is done when the task is skipped.
	 */
	@Override
	protected void onSkipped() {
		// ignore
	}

	protected UserRegResult requestRegister() {
		return LoginApi
				.getInstance(owner.getContext()).doUserRegister(account , password , owner.registeredAccount , vcode , regType);
	}

	protected void onRegisterResult(UserRegResult userRegResult) {
		// Closed before any branch, so the loading ends on success, on server error and on a null
		// result alike.
		owner.activity.onClose();
		if (userRegResult != null) {
			if (userRegResult.code == 0) {
				/*
				 * 保存用户信息
				 */
				AccountStorage.saveAccount(owner.activity, account, password,userRegResult.response.timestamp);
				owner.activity.onText(ResourceUtil.getString(owner.getContext(), ResUtil.getStringId(owner.activity, "cmge_reg_succeeded")));

				String mToken = SessionEntity.getSessionD(owner.activity);
				// With no stored user id text, the user id as a string is used instead, e.g. 12345
				// becomes "12345".
				if (mToken == null || "".equals(mToken)) {
					mToken = SessionEntity.getSessionC(owner.activity) + "";
				}
				String mCmgeUserId = SessionEntity.getSessionB(owner.activity);
				String mExtra = SessionEntity.getSessionA(owner.activity);
				String mNetData = userRegResult.response.userId;
				long mTimestamp = userRegResult.response.timestamp;
				String mSign = userRegResult.response.sign;

				LoginResult result = new LoginResult(mToken, mCmgeUserId, mExtra, mNetData, mTimestamp, mSign);
				BaseInfoStore.debugMode = false;
				// When the host is some other BaseActivity, the success text is shown but no login
				// result is delivered.
				if (owner.activity instanceof LoginActivity) {
					((LoginActivity)owner.activity).finishLogin(result);
				}
			} else {
				// Server errors are shown only when they carry a non-empty message; otherwise the
				// failure is silent.
				if (userRegResult.message != null && !"".equals(userRegResult.message)) {
					owner.activity.onText(userRegResult.message);
				}
			}
		} else {
			// A null result is treated as a network failure.
			owner.activity.onText(ResourceUtil.getString(owner.getContext(),
					ResUtil.getStringId(owner.activity, "cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		onRegisterResult((UserRegResult) result);
	}

	@Override
	protected Object doInBackground() {

		return requestRegister();
	}
}
