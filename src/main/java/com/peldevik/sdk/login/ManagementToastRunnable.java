package com.peldevik.sdk.login;

import android.widget.Toast;

class ManagementToastRunnable implements Runnable {
	final ManagementCenterActivity activity;
	final String message;

	ManagementToastRunnable(
			ManagementCenterActivity activity,
			String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// As a Runnable, the toast can be posted to the UI thread.
		Toast.makeText(activity, this.message, Toast.LENGTH_LONG).show();
	}
}
