/*
 * Runs the auto-login countdown off the UI thread and pushes each remaining second to the
 * LoginView's dialog. When the countdown ends it closes that dialog. It then logs in with whatever
 * the account and password fields hold, but only if the countdown reached zero.
 */
package com.peldevik.sdk.login.views;

import android.os.AsyncTask;

import com.peldevik.sdk.common.util.Logger;

class AutoLoginTask extends AsyncTask<Integer, Integer, Integer> {

	final LoginView loginView;

	/** Counts down once a second; returns the remaining seconds, 0 when it ran out. */
	@Override
	protected Integer doInBackground(Integer... seconds) {
		int time = seconds[0];
		while (true) {
			publishProgress(time);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			// Checked after each sleep, so a cancellation takes effect within about a second and
			// returns a remaining count above zero.
			if (LoginView.autoLoginCancelled)
				break;
			if (--time == 0)
				return time;
		}
		return time;
	}

	@Override
	protected void onPostExecute(Integer seconds) {
		if (loginView.autoLoginDialog != null && loginView.autoLoginDialog.isShowing()) {
			loginView.autoLoginDialog.cancel();
		}
		// The flag is static and shared with LoginView. Clearing it here keeps a finished
		// cancellation from stopping the next countdown the moment it starts.
		LoginView.autoLoginCancelled = false;
		if (seconds == 0) {
			String account = loginView.accountInput.getText().toString().trim();
			String password = loginView.passwordInput.getText().toString().trim();

			loginView.login(account, password);
		} else {
			Logger.error("auto login cancelled");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... seconds) {

		loginView.autoLoginDialog.setSeconds(seconds[0]);
	}

	AutoLoginTask(LoginView loginView) {
		super();
		this.loginView = loginView;
	}

}
