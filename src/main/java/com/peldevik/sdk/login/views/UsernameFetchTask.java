/*
 * Fetches a server-generated account name for RegisterView's username mode. doInBackground calls
 * LoginApi.getGeneratedAccount, and onResult casts the returned object to GenerateAccountResult.
 * The handler first closes the loading opened by showUsernameMode. On code 0 the account is stored
 * in owner.registeredAccount, which RegisterTask later sends, and shown in usernameEt. Otherwise a
 * non-empty server message or a network error text is shown.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.GenerateAccountResult;
import com.peldevik.sdk.utils.ResUtil;

class UsernameFetchTask extends BackgroundTask {
	final RegisterView owner;

	UsernameFetchTask(RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}


	@Override
	protected void onSkipped() {
		// ignore
	}

	protected GenerateAccountResult requestUsername() {
		return LoginApi.getInstance(owner.getContext()).getGeneratedAccount();
	}

	protected void onUsernameFetched(GenerateAccountResult registrationResult) {
		owner.activity.onClose();
		if (registrationResult != null) {
			if (registrationResult.code == 0) {
				// Both fields are set together, so the field first shows exactly the account that
				// RegisterTask will send.
				owner.registeredAccount = registrationResult.response.account;
				owner.usernameEt.setText(owner.registeredAccount);
			} else {

				if (registrationResult.message != null
						&& !"".equals(registrationResult.message)) {
					owner.activity.onText(registrationResult.message);
				}
			}
		} else {
			owner.activity.onText(ResourceUtil.getString(owner.getContext(),
					ResUtil.getStringId(owner.activity, "cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		onUsernameFetched((GenerateAccountResult) result);
	}

	@Override
	protected Object doInBackground() {

		return requestUsername();
	}
}
