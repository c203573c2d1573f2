/*
 * Background task that builds a PayRequest from the view's cpPayment and entered amount and asks
 * the server for a charge order. onResult then either starts AlipayPayThread with the parsed
 * ChargeResponse, or closes the waiting dialog and shows an error.
 */
package com.peldevik.sdk.pay.alipay;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

class OrderRequestTask extends BackgroundTask {

	final AlipayPayView payView;

	public OrderRequestTask(AlipayPayView payView) {
		this.payView = payView;
	}

	@Override
	public Activity getActivity() {
		return payView.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		onOrderResult((String) result);
	}

	protected void onOrderResult(String result) {

		// The network-failure text is the default and is replaced only by a non-empty server
		// message.
		String errorMsg = payView.payActivity.getResources().getString(ResUtil.getStringId(payView.payActivity, "cmge_pay_pay_network_fail"));

		if (!StringUtil.isBlank(result)) {
			ResultBase resultBase = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
			// Code 0 means accepted; the charge details are then parsed as a nested object from
			// the same JSON.
			if (resultBase != null && resultBase.code == 0) {
				ChargeResponse chargeResponse = (ChargeResponse) JsonParser.parseNestedObject(ChargeResponse.class, result);
				if (chargeResponse != null) {
					Logger.debug(chargeResponse);
					// The response's resultCode becomes orderNo, which AlipayResultHandler later
					// uses as the ChargeResult order id.
					payView.orderNo = chargeResponse.getResultCode();
					new AlipayPayThread(payView, chargeResponse).start();
					// Returning leaves the waiting dialog open; AlipayPayThread closes it.
					return;
				}
			}

			// Reached when the code is not 0 or the nested parse gave null.
			if (resultBase != null && resultBase.message != null
					&& resultBase.message.length() != 0) {
				errorMsg = resultBase.message;
			}

		}

		// Covers a blank result, an unparseable result and every rejected case above.
		WaitingDialogs.dismissWaitingDialog(payView.dialog);
		payView.showToast(errorMsg);
	}

	@Override
	protected Object doInBackground() {
		return requestOrderNo();
	}

	@Override
	protected void onSkipped() {

	}

	/**
	 * Replaces the view's orderInfo with a fresh request on each attempt, so the later PollThread
	 * sees this attempt's data.
	 */
	protected String requestOrderNo() {

		if (payView.orderInfo != null) {
			payView.orderInfo = null;
		}
		payView.orderInfo = new PayRequest();
		payView.orderInfo.setExtra(payView.cpPayment.getServerId());
		payView.orderInfo.setPayType(payView.chargeInfo.getPayType());
		payView.orderInfo.setOrderId(payView.cpPayment.getProductId());
		payView.orderInfo.setProductId(payView.cpPayment.getProductName());
		payView.orderInfo.setNotifyUrl(payView.cpPayment.getProductDesc());
		payView.orderInfo.setSignature(payView.cpPayment.getProductPrice());
		// The amount text is parsed as a double, so "10" is sent as 10.0.
		payView.orderInfo.setAmount(Double.parseDouble(payView.getAmountText()));
		payView.orderInfo.setChannelId(payView.cpPayment.getPayStatus());
		Logger.debug("获取订单号");

		return LoginApi.getInstance(payView.payActivity).getChargeOrderNo(
				payView.orderInfo);
	}
}
