/*
 * Cancel listener for a PayActivity's order waiting dialog; whether it also goes back depends on
 * the leave flag.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

/**
 * Cancelling the carrier-order waiting dialog drops the reply; from fast pay it also leaves the
 * screen.
 */
class OrderSyncCancelListener implements DialogInterface.OnCancelListener {

	final PayActivity activity;
	/**
	 * Set by whoever creates the listener; only when true does cancelling also call onBackPressed.
	 */
	final boolean leave;

	OrderSyncCancelListener(PayActivity activity, boolean leave) {
		this.activity = activity;
		this.leave = leave;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.getOrderIdSyncTask.setSkipUi(true);
		if (leave) {
			activity.onBackPressed();
		}
	}
}
