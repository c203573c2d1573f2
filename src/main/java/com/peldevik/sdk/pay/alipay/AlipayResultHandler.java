/*
 * Turns the Alipay result string into a ChargeResult. It starts a PollThread with that result and
 * the stored order request. On success it reports a PayCallbackInfo to the activity, otherwise it
 * shows a failure toast.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.utils.ResUtil;

class AlipayResultHandler extends Handler {

	final AlipayPayView payView;

	AlipayResultHandler(AlipayPayView payView) {
		this.payView = payView;
	}

	@Override
	public void handleMessage(Message msg) {
		String resultInfo = (String) msg.obj;
		if (resultInfo == null || resultInfo.length() == 0) {
			// 没有返回支付结果
			payView.showToast(payView.payActivity.getResources().getString(ResUtil.getStringId(payView.payActivity, "cmge_pay_fail")));
			// Even with no result the order is still polled, with result code "exception" and
			// status -1.
			ChargeResult chargeResult = new ChargeResult();
			chargeResult.setOrderId(payView.orderNo);
			chargeResult.setPaymentId(payView.chargeInfo.getPayType());
			chargeResult.setResultCode("exception");
			chargeResult.setStatusCode("-1");
			new PollThread(payView.payActivity, payView.orderInfo, chargeResult).start();
			return;
		}

		// Parsed before checking what; only what 1 is handled, which is the only code
		// AlipayPayThread sends.
		AlipayResult alipayResult = new AlipayResult(resultInfo);

		switch (msg.what) {
		case 1:

			// 支付结果处理
			Boolean paySuccess = false;
			ChargeResult chargeResult = new ChargeResult();
			chargeResult.setOrderId(payView.orderNo);
			chargeResult.setPaymentId(payView.chargeInfo.getPayType());
			// The raw resultStatus is stored as the result code whatever its value.
			chargeResult.setResultCode(alipayResult.resultStatus);

			// 9000 与 8000 视为支付成功
			if (alipayResult.resultStatus.equals("9000") || alipayResult.resultStatus.equals("8000")) {
				paySuccess = true;
				chargeResult.setStatusCode("0");
			} else {
				chargeResult.setStatusCode("-1");
			}

			// Polling starts for both outcomes, before the callback or the toast.
			new PollThread(payView.payActivity, payView.orderInfo, chargeResult).start();
			if (paySuccess) {
				PayCallbackInfo info = new PayCallbackInfo();

				info.statusCode = 0;
				// The amount text is read again here and must be a whole number, e.g. "10" gives
				// money 10.
				info.money = Integer.parseInt(payView.getAmountText());
				info.desc = payView.payActivity.getResources().getString(ResUtil.getStringId(payView.payActivity, "cmge_pay_success_des"));
				payView.payActivity.callback(info);

			} else {
				payView.showToast(payView.payActivity.getResources().getString(ResUtil.getStringId(payView.payActivity, "cmge_pay_fail")));
			}

			break;
		default:
			break;
		}
	}

}
