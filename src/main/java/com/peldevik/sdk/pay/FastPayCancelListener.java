/*
 * Click listener bound to a PayActivity for the fast-pay dialog's cancel button.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.sms.entity.FastDialogManager;

/**
 * Fast pay's cancel button: closes the dialog and leaves the screen.
 */
class FastPayCancelListener implements View.OnClickListener {

	final PayActivity activity;

	FastPayCancelListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it is already gone when the activity handles back.
		FastDialogManager.dismiss();
		activity.onBackPressed();
	}
}
