/*
 * BackgroundTask that resets a password by phone number and SMS code: doInBackground calls
 * LoginApi.modifyPassword, and onResult casts the returned object to ModifyResult and hands it to
 * handleResult, which calls onClose and reports the outcome to the user.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.response.ModifyResult;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

class ResetPasswordTask extends BackgroundTask {
	final FindPasswordView owner;
	final String phone;
	final String confirmPassword;
	final String vcode;
	final String newPassword;

	ResetPasswordTask(FindPasswordView argOwner, String argPhone,
			String argConfirmPassword, String argVcode, String argNewPassword) {
		super();
		owner = argOwner;
		phone = argPhone;
		confirmPassword = argConfirmPassword;
		vcode = argVcode;
		newPassword = argNewPassword;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	/**
	 * onClose runs first on every path. Code 0 saves the phone and new password with the current
	 * time, shows success and dismisses; any other code shows the server message, or nothing if it
	 * is empty; a null result shows the network error.
	 */
	protected void handleResult(ModifyResult result) {
		owner.activity.onClose();
		if (result != null) {
			if (result.code == 0) {
				// 保存登录状态
				AccountStorage.saveAccount(owner.activity, phone,
						newPassword, System.currentTimeMillis());
				owner.activity.onText(ResourceUtil.getString(
						owner.getContext(),
						ResUtil.getStringId(owner.activity,
								"slyx_modify_password_ok")));
				owner.activity.onDismiss();
			} else if (result.message != null && !"".equals(result.message)) {
				owner.activity.onText(result.message);
			}
		} else {
			owner.activity.onText(ResourceUtil.getString(
					owner.getContext(),
					ResUtil.getStringId(owner.activity,
							"cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		handleResult((ModifyResult) result);
	}

	@Override
	protected Object doInBackground() {
		return requestFindPass();
	}

	@Override
	protected void onSkipped() {
	}

	/**
	 * Sends confirmPassword as the new password, null in the second slot, and the find-by-phone
	 * update type.
	 */
	protected ModifyResult requestFindPass() {
		return LoginApi.getInstance(owner.getContext()).modifyPassword(
				phone, null, confirmPassword, vcode,
				UpdateType.UPDATE_TYPE_FIND_PASS_PHONE.value);
	}
}
