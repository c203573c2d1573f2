/*
 * Sends the unbind request off the UI thread and applies its outcome to the owning
 * UnbindPhoneView. doInBackground calls LoginApi.doBindUnbindPhone with the username, phone and
 * code captured at construction, and onResult passes the returned object to handleResult.
 * handleResult calls onClose first on every path. A result with code 0 stops the countdown, resets
 * the host and opens BindPhoneView in change mode or BindResultView otherwise; a failure shows the
 * server message or a network-error text.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.SimpleResult;
import com.peldevik.sdk.utils.ResUtil;

class UnbindTask extends BackgroundTask {

	final UnbindPhoneView owner;
	final String username;
	final String phone;
	final String code;

	UnbindTask(UnbindPhoneView owner, String username, String phone, String code) {
		this.owner = owner;
        this.username=username;
		this.phone=phone;
		this.code=code;
	}

	@Override
	public Activity getActivity() {
		// Returns the view's baseActivity to the BackgroundTask base class.
		return owner.baseActivity;
	}

	@Override
	protected Object doInBackground() {
		return requestUnbind();
	}

	protected ResultBase requestUnbind() {
		LoginApi api = LoginApi.getInstance(owner.getContext());
		return api.doBindUnbindPhone(username, phone, code,2);
	}

	protected void handleResult(ResultBase result) {
		owner.baseActivity.onClose();
		if (result != null) {
			// The cast expects a SimpleResult; any other ResultBase subtype throws
			// ClassCastException here.
			SimpleResult res = (SimpleResult) result;
			if (res.code == 0) {
				// Stopping the countdown first keeps the countdown from updating a button on a
				// screen being replaced.
				if (owner.vcodeSender != null) {
					owner.vcodeSender.stopCountdown();
				}
				// Change mode shows a success toast and moves straight to BindPhoneView with the
				// same username and phone.
				if (owner.isChangeMode) {
					owner.baseActivity.onReset();
			   		String msg=  owner.baseActivity.getString(ResUtil.getStringId(owner.baseActivity,"slyx_unbind_succ"));
					owner.baseActivity.onText(msg);
					owner.baseActivity.onView(new BindPhoneView(owner.baseActivity,true ,username,phone));
				} else {
					owner.baseActivity.onReset();
					owner.baseActivity.onView(
							 new BindResultView(owner.getContext(),owner.baseActivity, ResourceUtil.getString(owner.getContext(),
									ResUtil.getStringId(owner.baseActivity, "cmge_unbind_success_title")),username,phone));
				}
			} else if (res.message != null && !"".equals(res.message)) {
				owner.baseActivity.onText(res.message);
			}
		} else {
			owner.baseActivity.onText(ResourceUtil.getString(
					owner.getContext(),
					ResUtil.getStringId(owner.baseActivity,
							"cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object obj) {
		// Every object from doInBackground is cast to ResultBase, which requestUnbind's return
		// type guarantees.
		handleResult((ResultBase) obj);
	}

	@Override
	protected void onSkipped() {

	}
}
