/*
 * Runs on the view's handler after CardSubmitThread finishes. It closes the progress dialog and
 * builds a ChargeResult from the returned text lines. It then reports success through the activity
 * callback or toasts a failure. In both cases it starts a PollThread with the stored order
 * request.
 */
package com.peldevik.sdk.pay.card;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

class CardSubmitResultTask implements Runnable {

	final List results;
	final CardSubmitThread submitThread;

	CardSubmitResultTask(CardSubmitThread submitThread, List results) {
		this.submitThread = submitThread;
		this.results = results;
	}

	@Override
	public void run() {
		WaitingDialogs.dismissWaitingDialog(submitThread.payView.progressDialog);
		ChargeResult chargeResult = new ChargeResult();
		chargeResult.setOrderId(submitThread.payView.orderNo);
		chargeResult.setPaymentId(submitThread.payView.chargeInfo.getPayType());
		if (results != null && results.size() > 0) {
			// r1_Code 为 1 表示提交成功
			Logger.debug("提交支付成功:" + results.toString());

			chargeResult.setDesc(results.toString());
			// The code is cut from the list's toString text, between "r1_Code=" and the next
			// comma, e.g. the list ["r1_Code=1", "x"] prints as "[r1_Code=1, x]" and gives "1".
			String r1Code = StringUtil.substringBetween(results.toString(),
					"r1_Code=", ",");
			chargeResult.setResultCode(r1Code);
			// Only exactly "1" counts as success; any other code sets status -1.
			if ("1".equals(r1Code)) {
				chargeResult.setStatusCode("0");
				PayCallbackInfo info = new PayCallbackInfo();

				info.statusCode = 0;
				// The amount text must be a whole number, e.g. "30" gives money 30.
				info.money = Integer.parseInt(submitThread.payView
						.getAmountText());
				info.desc = submitThread.payView.payActivity
						.getResources().getString(
								ResUtil.getStringId(
										submitThread.payView.payActivity, "cmge_pay_success_des"));
				submitThread.payView.payActivity.callback(info);
			} else {
				chargeResult.setStatusCode("-1");
				PayPollUtil.showToast(
						submitThread.payView.payActivity,
						submitThread.payView.payActivity.getResources().getString(
								ResUtil.getStringId(submitThread.payView.payActivity,
										"slyx_pay_card_sumit_fail")));
			}

		} else {
			// A null list, which CardSubmitThread also posts after an exception, or an empty list,
			// ends here as a failure.
			Logger.debug("提交支付成功:" + null);
			chargeResult.setStatusCode("-1");
			PayPollUtil.showToast(
					submitThread.payView.payActivity,
					submitThread.payView.payActivity.getResources().getString(
							ResUtil.getStringId(submitThread.payView.payActivity,
									"slyx_pay_card_sumit_fail")));
		}
		// Polling runs after either outcome, carrying the status set above.
		new PollThread(submitThread.payView.payActivity, submitThread.payView.orderInfo,
				chargeResult).start();
	}
}
