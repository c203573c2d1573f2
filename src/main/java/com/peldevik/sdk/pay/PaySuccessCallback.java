/*
 * Click listener that carries one PayCallbackInfo from when the success dialog was built.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

/**
 * The success dialog's button: closes it and reports the payment to the game.
 */
class PaySuccessCallback implements View.OnClickListener {

	final PayActivity activity;
	final PayCallbackInfo info;

	PaySuccessCallback(PayActivity activity, PayCallbackInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// callbackNotHint gets the info captured at construction, not any newer result.
		activity.successDialog.dismiss();
		activity.callbackNotHint(info);
	}
}
