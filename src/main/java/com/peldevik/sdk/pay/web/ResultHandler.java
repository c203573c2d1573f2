/*
 * Handles a web payment result message. A text of "success", in any case, sets status 0 and
 * reports the amount through payActivity.callback. Any other text shows the failure toast and sets
 * status -1. Both outcomes start a PollThread with the dialog's payOrder.
 */
package com.peldevik.sdk.pay.web;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.utils.ResUtil;

class ResultHandler extends Handler {
	final WebPayDialog dialog;

	ResultHandler(WebPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be non-null, since toString is called on it here and again below.
		Logger.debug(msg.obj.toString());
		ChargeResult chargeResult = new ChargeResult();
		chargeResult.setOrderId(dialog.transId);
		chargeResult.setPaymentId(dialog.chargeInfo.getPayType());
		String result = msg.obj.toString();
		chargeResult.setDesc(result);
		if (result.equalsIgnoreCase("success")) {
			chargeResult.setStatusCode("0");
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			// The amount text must parse as an int; for example, "9.9" throws
			// NumberFormatException.
			info.money = Integer.parseInt(dialog.getAmountText());
			info.desc = dialog.payActivity
					.getResources()
					.getString(
							ResUtil.getStringId(dialog.payActivity,
									"cmge_pay_success_des"));
			dialog.payActivity.callback(info);
		} else {
			dialog.showToast(dialog.payActivity.getResources().getString(
					ResUtil.getStringId(dialog.payActivity, "cmge_pay_fail")));
			chargeResult.setStatusCode("-1");
		}

		// Started for every message, whether the payment succeeded or failed.
		new PollThread(dialog.payActivity, dialog.payOrder, chargeResult)
				.start();
	}

}
