/*
 * Treats the back key, and any dismissal of the login popup, as cancelling the pending login. It
 * closes the popup, makes both tasks skip their UI results, cancels the timer and reopens the
 * login screen.
 */
package com.peldevik.sdk.login.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.peldevik.sdk.login.LoginActivity;

/**
 * Back key listener: cancels the login and goes back to the login screen
 */
class CancelKeyListener implements View.OnKeyListener, PopupWindow.OnDismissListener {

	final LoginPopupView owner;

	CancelKeyListener(LoginPopupView outer) {
		this.owner = outer;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			owner.dismissPopup();
			if (owner.loginTask != null) {
				owner.loginTask.setSkipUi(true);
			}
			if (owner.refreshTask != null) {
				owner.refreshTask.setSkipUi(true);
			}
			if (owner.countdownTimer != null) {
				owner.countdownTimer.cancel();
			}

			//open login screen
			if (owner.autoLoginFlag) {
				LoginActivity.startLogin(owner.activity, owner.loginMode, true, owner.callback, false, owner.returnToLogin);
			} else {
				LoginActivity.startLogin(owner.activity, owner.loginMode, false, owner.callback, false, owner.returnToLogin);
			}
		}

		return consumed;
	}

	@Override
	public void onDismiss() {
		// The event passed here is null, so onKey must not read it.
		onKey(owner, KeyEvent.KEYCODE_BACK, null);
	}
}
