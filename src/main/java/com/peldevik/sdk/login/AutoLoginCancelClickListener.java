/*
 * Cancels the dialog it holds when its button is clicked, leaving the rest to the dialog's cancel
 * listener.
 */
package com.peldevik.sdk.login;

import android.view.View;

/**
 * Cancel button of AutoLoginDialog. Cancelling the dialog runs AutoLoginCancelListener, which
 * stops the auto-login countdown.
 */
class AutoLoginCancelClickListener implements View.OnClickListener {
	final AutoLoginDialog dialog;

	AutoLoginCancelClickListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
