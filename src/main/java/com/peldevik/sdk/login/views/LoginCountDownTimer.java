/*
 * Waits out a countdown and then starts a login with the credentials it was given.
 */
package com.peldevik.sdk.login.views;

import android.os.CountDownTimer;

/**
 * Countdown timer that starts the login task when it finishes
 */
class LoginCountDownTimer extends CountDownTimer {

	final String username;
	final String password;
	final LoginPopupView owner;

	/**
	 * The credentials are captured when the timer is created, so later edits are not sent.
	 */
	LoginCountDownTimer(LoginPopupView outer, long millisInFuture, long countDownInterval, String username,
			String password) {
		super(millisInFuture, countDownInterval);
		this.owner = outer;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFinish() {
		// Stored on the popup so the back key listener can flag this task to skip its UI.
		owner.loginTask = new LoginTask(this);
		// Runs once the full time has elapsed; the empty onTick means nothing happens during the
		// countdown itself.
		owner.loginTask.start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
