/*
 * Sets the static LoginView.autoLoginCancelled flag when the auto-login dialog is cancelled; the
 * constructor ignores its dialog argument.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.login.views.LoginView;

class AutoLoginCancelListener implements DialogInterface.OnCancelListener {
	AutoLoginCancelListener(AutoLoginDialog dialog) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LoginView.autoLoginCancelled = true;

	}
}
