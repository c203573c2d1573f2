/*
 * Sends the entered username, phone and verification code to the server to bind the phone, then
 * updates the screen from the reply. doInBackground only calls requestBind, and onResult hands its
 * value to onBindResult. onBindResult first closes the progress indicator that
 * BindPhoneView.submitBind opened. On success it stops the resend countdown and then reports to
 * the static bind callback, goes back, or shows a BindResultView. On failure it shows a network
 * error or the server's message.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.login.response.SimpleResult;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Bind phone task
 */
class BindPhoneTask extends BackgroundTask {

	final String username;
	final String phone;
	final String vcode;
	final BindPhoneView owner;

	BindPhoneTask(BindPhoneView outer, String username, String phone, String vcode) {
		this.owner = outer;
		this.username = username;
		this.phone = phone;
		this.vcode = vcode;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	protected void onBindResult(ResultBase result) {
		//end ProgressBar
		owner.activity.onClose();

		if (result == null) {
			owner.activity.onText(ResourceUtil
					.getString(owner.getContext(), ResUtil
							.getStringId(owner.activity, "cmge_netwrok_error")));
		} else {
			// The cast expects the SimpleResult returned by requestBind to be the value that
			// reaches here.
			SimpleResult simpleResult = (SimpleResult) result;
			if (simpleResult.code == 0) {
                /*
                 * close countdown
                 */
				if (owner.vcodeSender != null) {
					owner.vcodeSender.stopCountdown();
				}

                /*
                 * opened only for binding: notify the registered callback
                 */
                if (ManagementCenterActivity.openedForBind) {
					owner.activity.onText(ResourceUtil
							.getString(owner.activity, ResUtil.getStringId
									(owner.activity, "cmge_directly_bind_phone_done")));
					// With a callback registered, it gets code 0 with the session account id,
					// username and token, and then the activity finishes. Without one, back is
					// pressed instead. The trim calls need both session strings to be non-null.
					if (ManagementCenterActivity.bindCallback != null) {
						int accountId = SessionEntity.getSessionC(owner.activity);
						String sessionUsername = SessionEntity.getSessionB(owner.activity).trim();
						String sessionToken = SessionEntity.getSessionH(owner.activity).trim();
						ManagementCenterActivity.bindCallback.callback(0, accountId
								, sessionUsername, sessionToken);
						owner.activity.finish();
					} else {
						owner.activity.onBackPressed();
					}
				} else {
					// Otherwise the view stack is reset and a result page shows the bound username
					// and phone.
					owner.activity.onReset();
					owner.activity.onView(new BindResultView(owner
							.getContext(), owner.activity, ResourceUtil.getString
							(owner.getContext(), ResUtil.getStringId(owner.activity
									, "slyx_bind_success_title")), username, phone));
				}

			} else {
				// A missing or empty server message leaves the failure silent, apart from the
				// progress indicator having closed.
				if (simpleResult.message != null && !"".equals(simpleResult.message)) {
					owner.activity.onText(simpleResult.message);
				}
			}
		}
	}

	@Override
	protected void onResult(Object result) {
		onBindResult((ResultBase) result);

	}

	@Override
	protected Object doInBackground() {
		return requestBind();
	}

	@Override
	protected void onSkipped() {

	}

	protected SimpleResult requestBind() {
		return LoginApi.getInstance(owner.getContext()).doBindUnbindPhone(username, phone, vcode,
				1);
	}
}
