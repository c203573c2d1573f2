package com.peldevik.sdk.login;

import android.view.View;

import com.peldevik.sdk.login.views.RegisterView;
import com.peldevik.sdk.login.views.FindPasswordView;

/**
 * Back action for the top view. FindPasswordView goes to its second step and RegisterView to username mode;
 * other views are ignored.
 */
class LoginBackClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginBackClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentStack.peek() instanceof FindPasswordView) {
			((FindPasswordView) activity.contentStack.peek()).showSecondStep();
		} else if (activity.contentStack.peek() instanceof RegisterView) {
			((RegisterView) activity.contentStack.peek()).showUsernameMode();
		}
	}
}
