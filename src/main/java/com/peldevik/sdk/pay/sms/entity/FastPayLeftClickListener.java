/*
 * Default cancel handler for FastPayDialog.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.view.View;

/**
 * The fast-pay dialog's default left (cancel) button: closes the dialog.
 */
class FastPayLeftClickListener implements View.OnClickListener {

	final FastPayDialog dialog;

	FastPayLeftClickListener(FastPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the dialog closes; unlike FastPayCancelListener, the activity stays open.
		FastDialogManager.dismiss();
	}
}
