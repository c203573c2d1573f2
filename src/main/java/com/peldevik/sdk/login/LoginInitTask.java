/*
 * Background login run for LoginActivity. doInBackground sends a GameLoginRequest built from
 * LoginActivity.themeMode through LoginApi, and onResult passes the GameLoginResult to
 * onLoginResult. That step stops the spinner. On code 0 it stores the session, saves contact info,
 * starts RecNow when featureSixteen is set and switches to the login view; otherwise it shows an
 * error text. The confirm button and status text are made visible in every case.
 */
package com.peldevik.sdk.login;

import android.app.Activity;
import android.view.View;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.GameLoginResult;
import com.peldevik.sdk.common.entity.LoginResponse;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

class LoginInitTask extends BackgroundTask {
	final LoginActivity activity;

	LoginInitTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onResult(Object result) {
		// The result must be a GameLoginResult or null, since it is cast without a check.
		onLoginResult((GameLoginResult) result);
	}

	@Override
	protected Object doInBackground() {
		return requestLogin();
	}

	@Override
	protected void onSkipped() {

	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	protected GameLoginResult requestLogin() {
		GameLoginRequest req = new GameLoginRequest(LoginActivity.themeMode);
		 return  LoginApi.getInstance(activity.context).doGameLogin(req);  
	}

	protected void onLoginResult(GameLoginResult sessionInfo) {
		this.activity.rotateImage.clearAnimation();
		this.activity.rotateImage.setVisibility(View.GONE);
		if (sessionInfo != null) {
			if (sessionInfo.code == 0) {
				this.activity.sessionInfo = sessionInfo;
				// Contact info is built from the three BaseInfoStore values, in C, A, B order.
				DeviceUtil.saveContactInfo(this.activity.context, new ContactInfo(
						BaseInfoStore.getBaseInfoC(this.activity.context),
						BaseInfoStore.getBaseInfoA(this.activity.context),
						BaseInfoStore.getBaseInfoB(this.activity.context)));
				if ((this.activity.sessionInfo.loginResp.mmConfig.getAppId() != null)
						&& (!"".equals(this.activity.sessionInfo.loginResp.mmConfig
								.getAppId()))) {
				}

				if (((LoginResponse.extraInfo == null)
						|| (LoginResponse.extraInfo.equals("")) || (!LoginResponse.featureFour))) {
				}

				if (!LoginResponse.featureSixteen) {
				} else {
					RecNow.initializeWithApplication(this.activity
							.getApplication());
				}

				if ((this.activity.sessionInfo.loginResp.unicomWooConfig.getAppId() != null)
						&& (!"".equals(this.activity.sessionInfo.loginResp.unicomWooConfig
								.getAppId()))) {
				}

				// The login view is set as content before initContentView runs, and both happen
				// only on code 0.
				this.activity.setContentView(this.activity.loginView);

				this.activity.initContentView();
			} else if ((sessionInfo.message != null)
					&& (!"".equals(sessionInfo.message))) {
				this.activity.startDisplayText.setText(sessionInfo.message);
			}
		} else {
			this.activity.startDisplayText.setText(ResourceUtil
					.getString(this.activity.getBaseContext(), ResUtil
							.getStringId(activity.context,
									"cmge_sdk_init_network_server_error")));
		}
		this.activity.confirmButton.setVisibility(View.VISIBLE);
		this.activity.startDisplayText.setVisibility(View.VISIBLE);
	}
}
