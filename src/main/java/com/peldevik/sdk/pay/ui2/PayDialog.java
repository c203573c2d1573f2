/*
 * Payment detail view for one charge type. The confirm button first checks the amount, then shows
 * a waiting dialog and starts PayQueryTask, which requests an order and launches UnionPay. The
 * charge-money image opens the amount picker. handlePayResult turns a result string into a
 * ChargeResult and calls payActivity.callback on success or shows a failure toast otherwise. In
 * every case it starts a PollThread with payOrder.
 */
package com.peldevik.sdk.pay.ui2;

import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

public class PayDialog extends PayDetailView implements View.OnClickListener {

	/**
	 * Set by PayQueryTask from the response's result code and used as the ChargeResult order id.
	 */
	String transId;

	/**
	 * Replaced with a fresh PayRequest by PayQueryTask on each confirm; handlePayResult gives it
	 * to PollThread.
	 */
	PayRequest payOrder;

	public PayDialog(PayActivity payActivity, int chargeType) {
		super(payActivity, chargeType);
	}

	@Override
	public void onShow() {
		// Listeners are attached on every show; setting them again replaces the previous ones.
		initViews();

	}

	/**
	 * Only "success" (any case) counts as paid. "fail" and "cancel" set status -1, and any other
	 * text, or none, leaves the status code unset but still shows the failure toast.
	 */
	public void handlePayResult(String result) {
		Boolean isSuccess = false;
		ChargeResult chargeResult = new ChargeResult();
		chargeResult.setOrderId(transId);
		chargeResult.setPaymentId(chargeInfo.getPayType());
		chargeResult.setDesc(result);
		if ("success".equalsIgnoreCase(result)) {
			isSuccess = true;
			chargeResult.setStatusCode("0");
		} else if ("fail".equalsIgnoreCase(result)) {
			chargeResult.setStatusCode("-1");
		} else if ("cancel".equalsIgnoreCase(result)) {
			chargeResult.setStatusCode("-1");
		}
		if (isSuccess) {
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			// The amount text must be a whole number here. For example, "10.5" throws
			// NumberFormatException, although PayQueryTask accepts it as a double.
			info.money = Integer.parseInt(getAmountText());
			info.desc = payActivity
					.getResources()
					.getString(
							ResUtil.getStringId(payActivity,
									"cmge_pay_success_des"));
			payActivity.callback(info);
		} else
			showToast(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "cmge_pay_fail")));

		// Runs for success and failure alike, after the callback or the toast.
		new PollThread(payActivity, payOrder, chargeResult).start();
	}

	public void initViews() {
		confirmBtn.setOnClickListener(this);
		chargeMoneyImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// View ids are matched against resource ids resolved by name on each click.
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (checkAmount()) {
				// Stored in the inherited dialog field so that PayQueryTask can dismiss it when
				// the response arrives.
				dialog = WaitingDialogs.showWaitingDialog(payActivity);
				new PayQueryTask(this).start();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}

}
