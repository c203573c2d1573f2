/*
 * Cancel listener bound to a PayActivity for its pay-list waiting dialog.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

/**
 * Cancelling the pay-list waiting dialog drops the list reply and leaves the screen.
 */
class DialogCancelCallback implements DialogInterface.OnCancelListener {

	final PayActivity activity;

	DialogCancelCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isCancelDialog = true;
		// Skipping the task's UI step keeps its late reply from updating a screen that is being
		// left.
		activity.payListTask.setSkipUi(true);
		activity.onBackPressed();
	}
}
