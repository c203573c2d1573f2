/*
 * Click listener for PaySuccessDialog's confirm button.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.view.View;

/**
 * Closes the message dialog. In fast pay (dialog type 2) the activity shows nothing else and has
 * already reported its result, so it is finished too.
 */
class PaySuccessConfirmListener implements View.OnClickListener {

	final PaySuccessDialog dialog;

	PaySuccessConfirmListener(PaySuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// When FastDialogManager holds no activity, even a type 2 dialog only closes itself.
		if (dialog.dialogType == 2 && FastDialogManager.activity != null) {
			FastDialogManager.activity.finish();
		}
	}
}
