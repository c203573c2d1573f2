/*
 * Background task behind PayDialog's confirm button. doInBackground builds a PayRequest from the
 * dialog's cpPayment, chargeInfo and entered amount, stores it on the dialog, and asks LoginApi
 * for a charge order. onResult then handles the response string. A code-0 response with non-blank
 * sign info sets the dialog's transId and launches UnionPay in release mode. Every other path
 * shows a toast, preferring the server's message over the network-failure default.
 */
package com.peldevik.sdk.pay.ui2;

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

class PayQueryTask extends BackgroundTask {
	/**
	 * Shared with PayDialog: this task writes the dialog's payOrder and transId and reads its
	 * payment and amount state.
	 */
	final PayDialog dialog;

	public PayQueryTask(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Activity getActivity() {
		return dialog.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		handleQueryResponse((String) result);
	}

	protected void handleQueryResponse(String result) {
		// Dismissed first, so the waiting dialog closes on every path, including the UnionPay
		// launch.
		WaitingDialogs.dismissWaitingDialog(dialog.dialog);
		String errorMsg = dialog.payActivity.getResources().getString(
				ResUtil.getStringId(dialog.payActivity,
						"cmge_pay_pay_network_fail"));
		if (!StringUtil.isBlank(result)) {
			// The response is parsed twice: as ResultBase for code and message, then as
			// ChargeResponse through parseNestedObject.
			ResultBase base = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
			if (base != null && base.code == 0) {
				ChargeResponse response = (ChargeResponse) JsonParser.parseNestedObject(
						ChargeResponse.class, result);
				if (response != null) {
					Logger.debug(response);
					// Set before the sign-info check, so transId changes even when no payment is
					// launched.
					dialog.transId = response.getResultCode();
					if (!StringUtil.isBlank(response.getSignInfo())) {
						UnionPayLauncher.startPay(dialog.payActivity,
								response.getSignInfo(),
								UnionPayLauncher.MODE_RELEASE);
						return;
					}
				}
			}
			// Examples: a blank result shows the network-failure text; code 1 with message "x"
			// shows "x"; code 0 with blank sign info shows its message if non-empty, or else the
			// default text.
			if (base != null && base.message != null && base.message.length() != 0)
				errorMsg = base.message;
		}
		dialog.showToast(errorMsg);

	}

	@Override
	protected Object doInBackground() {
		return requestPayOrder();
	}

	@Override
	protected void onSkipped() {
	}

	protected String requestPayOrder() {
		if (dialog.payOrder != null) {
			dialog.payOrder = null;
		}
		// A fresh request on every run, so an earlier order on the dialog is always replaced.
		dialog.payOrder = new PayRequest();
		// Values go into the setters as written: server id to extra, product id to order id,
		// product name to product id, description to notify URL, price to signature, and pay
		// status to channel id.
		dialog.payOrder.setExtra(dialog.cpPayment.getServerId());
		dialog.payOrder.setPayType(dialog.chargeInfo.getPayType());
		dialog.payOrder.setOrderId(dialog.cpPayment.getProductId());
		dialog.payOrder.setProductId(dialog.cpPayment.getProductName());
		dialog.payOrder.setNotifyUrl(dialog.cpPayment.getProductDesc());
		dialog.payOrder.setSignature(dialog.cpPayment.getProductPrice());

		// Parsed as a double; non-numeric text throws NumberFormatException inside the background
		// task.
		dialog.payOrder.setAmount(Double.parseDouble(dialog.getAmountText()));
		dialog.payOrder.setChannelId(dialog.cpPayment.getPayStatus());
		Logger.debug("获取支付列表");
		return LoginApi.getInstance(dialog.payActivity).getChargeOrderNo(
				dialog.payOrder);

	}

}
