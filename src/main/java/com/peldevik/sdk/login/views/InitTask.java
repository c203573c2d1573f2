/*
 * Runs the game init request for a LoginPopupView and decides what happens next. requestInit sends
 * a GameLoginRequest based on loginMode, and onResult passes the reply to onInitResult. A null
 * reply or a nonzero code shows a message, dismisses the popup and reopens the login screen
 * without auto login. Code 0 stores the result, saves contact info, sets autoLoginFlag, starts
 * RecNow if enabled, and begins the countdown with the saved account.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.GameLoginResult;
import com.peldevik.sdk.common.entity.LoginResponse;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Initialization task
 */
class InitTask extends BackgroundTask {

	final LoginPopupView owner;

	InitTask(LoginPopupView outer) {
		this.owner = outer;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	protected void onInitResult(GameLoginResult result) {
		if (result == null) {
			owner.showMessage(ResourceUtil.getString(owner.activity, ResUtil.getStringId(owner.activity,
					"cmge_sdk_init_network_server_error")));
			owner.dismissPopup();
			LoginActivity.startLogin(owner.activity, owner.loginMode, false, owner.callback,
					false, false);
		} else {
			if (result.code == 0) {
				// The mmConfig check below reads loginResp through this field, so loginResp
				// and its mmConfig must be non-null on success.
				owner.initResult = result;
				// ContactInfo receives base info C, A and B in that order, and DeviceUtil saves
				// it.
				ContactInfo info = new ContactInfo(BaseInfoStore.getBaseInfoC(owner.activity),
						BaseInfoStore.getBaseInfoA(owner.activity), BaseInfoStore.getBaseInfoB(owner.activity));
				DeviceUtil.saveContactInfo(owner.activity, info);
				if (owner.initResult.loginResp.mmConfig.getAppId() != null) {
					String valueStr = owner.initResult.loginResp.mmConfig.getAppId();
					if (!"".equals(valueStr)) {
					}
				}
				// Once this is set, CancelKeyListener reopens login with the auto flag true if the
				// user backs out.
				owner.autoLoginFlag = true;

				if ((result.loginResp.extraInfo != null && !result.loginResp.extraInfo
						.equals("")) && LoginResponse.featureFour) {
				}
				// RecNow starts only when LoginResponse.featureSixteen is true, and it is given
				// the application object.
				if (LoginResponse.featureSixteen) {
					RecNow.initializeWithApplication(owner.activity.getApplication(), new InitListener(this));
				}

				// accountEntity must be non-null here, since its stored name and password are
				// passed to startCountdown.
				owner.startCountdown(owner.accountEntity.userName, owner.accountEntity.password);
			} else {
				if (result.message != null && !"".equals(result.message)) {
					owner.showMessage(result.message);
				}
				owner.dismissPopup();
				LoginActivity.startLogin(owner.activity, owner.loginMode, false, owner.callback,
						false, false);
			}
		}
	}

	@Override
	protected void onResult(Object result) {
		onInitResult((GameLoginResult) result);
	}

	@Override
	protected Object doInBackground() {
		return requestInit();
	}

	@Override
	protected void onSkipped() {

	}

	protected GameLoginResult requestInit() {
		// A loginMode of true maps to type 1, and false maps to 0.
		int loginType = owner.loginMode ? 1 : 0;
		GameLoginRequest request = new GameLoginRequest(loginType);
		return LoginApi.getInstance(owner.activity).doGameLogin(request);
	}
}
