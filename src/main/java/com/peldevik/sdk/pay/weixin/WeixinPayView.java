/*
 * Weixin pay page. A confirm click with a valid amount opens a waiting dialog and starts
 * WeixinPayTask, which places the order and opens the pay app. The app's answer then arrives at
 * onPayResult. That method always starts a PollThread with the order and result, then either
 * reports success to the activity or shows a failure toast. payRequest and orderId are the state
 * shared between the task and that answer.
 */
package com.peldevik.sdk.pay.weixin;

import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 微信支付: orders through LoginApi.chargeWeixin, hands the order to the Weixin pay app, and takes
 * its answer from the broadcast WeixinResultReceiver forwards to onPayResult.
 */
public class WeixinPayView extends PayDetailView implements View.OnClickListener {

	/**
	 * Built by WeixinPayTask and passed to PollThread once the app answers.
	 */
	PayRequest payRequest;
	/**
	 * Set from the charge reply when the order is placed.
	 */
	String orderId;

	public WeixinPayView(PayActivity activity, int type) {
		super(activity, type);
	}

	@Override
	public void onShow() {
		// setOnClickListener replaces any earlier listener, so showing the page again does not
		// stack handlers.
		confirmBtn.setOnClickListener(this);
		chargeMoneyImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			// The dialog opens and the task starts only after checkAmount passes.
			if (checkAmount()) {
				dialog = WaitingDialogs.showWaitingDialog(payActivity);
				new WeixinPayTask(this).start();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}

	/**
	 * @param result 0 when paid
	 */
	public void onPayResult(int result, String appSign) {
		// The poll runs for success and failure alike, with status "0" or "-1".
		ChargeResult chargeResult = new ChargeResult();
		chargeResult.setOrderId(orderId);
		chargeResult.setPaymentId(chargeInfo.getPayType());
		chargeResult.setResultCode(appSign);
		chargeResult.setStatusCode(result == 0 ? "0" : "-1");
		new PollThread(payActivity, payRequest, chargeResult).start();

		if (result == 0) {
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			// The amount text must be a whole number here: "30" gives money 30, since parseInt
			// rejects decimals.
			info.money = Integer.parseInt(getAmountText());
			info.desc = payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_success_des"));
			payActivity.callback(info);
		} else {
			showToast(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_fail")));
		}
	}
}
