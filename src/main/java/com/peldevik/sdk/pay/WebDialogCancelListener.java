/*
 * Cancel listener bound to a WebViewActivity for its waiting dialog.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

/**
 * Cancelling the page's waiting dialog counts as cancelling the page.
 */
class WebDialogCancelListener implements DialogInterface.OnCancelListener {

	final WebViewActivity activity;

	WebDialogCancelListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The back-key path is reused, so cancelling the dialog ends the page the same way
		// pressing back does.
		activity.onBackPressed();
	}
}
