/*
 * Click listener that hands the fast-pay confirmation to the activity's SMS pay view.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.sms.entity.FastDialogManager;

/**
 * Fast pay's confirm button: sends the SMS of the first entry.
 */
class FastPayConfirmListener implements View.OnClickListener {

	final PayActivity activity;

	FastPayConfirmListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FastDialogManager.dismiss();
		// The lock is taken before startSend, so within this handler the send always starts with
		// the lock held.
		activity.mSmsPayView.acquireLock();
		activity.mSmsPayView.startSend();
	}
}
