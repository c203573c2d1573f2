package com.peldevik.sdk.login;

import android.widget.Toast;

class ManagementToastRunnable implements Runnable {
	final ManagementCenterActivity activity;
	final String message;

	ManagementToastRunnable(
			ManagementCenterActivity paramManagementCenterActivity,
			String paramString) {
		activity = paramManagementCenterActivity;
		this.message = paramString;
	}

	@Override
	public void run() {
		// 1 is Toast.LENGTH_LONG. As a Runnable, the toast can be posted to the UI thread.
		Toast.makeText(activity, this.message, 1).show();
	}
}
