/*
 * Shows the stored message as a short toast, using the owning popup's activity as the context.
 */
package com.peldevik.sdk.login.views;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final LoginPopupView owner;
	final String message;

	ToastRunnable(LoginPopupView outer, String message) {
		this.owner = outer;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
	}
}
