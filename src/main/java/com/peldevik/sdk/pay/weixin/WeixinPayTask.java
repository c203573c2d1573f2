/*
 * BackgroundTask that builds a PayRequest from the WeixinPayView's payment data and sends it
 * through LoginApi.chargeWeixin. On the reply it either opens the Weixin pay app or shows an error
 * toast. It writes payRequest and orderId back onto the view, where onPayResult later reads them,
 * so this task must finish before the app's answer is handled.
 */
package com.peldevik.sdk.pay.weixin;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

import weixinpay.WeixinPayApp;

class WeixinPayTask extends BackgroundTask {

	final WeixinPayView owner;

	WeixinPayTask(WeixinPayView owner) {
		this.owner = owner;
	}

	@Override
	public Activity getActivity() {
		return owner.payActivity;
	}

	@Override
	protected Object doInBackground() {
		// Same pairing as the other order tasks (see PayActivity.onCreate).
		owner.payRequest = new PayRequest();
		owner.payRequest.setExtra(owner.cpPayment.getServerId());
		owner.payRequest.setPayType(owner.chargeInfo.getPayType());
		owner.payRequest.setOrderId(owner.cpPayment.getProductId());
		owner.payRequest.setProductId(owner.cpPayment.getProductName());
		owner.payRequest.setNotifyUrl(owner.cpPayment.getProductDesc());
		owner.payRequest.setSignature(owner.cpPayment.getProductPrice());
		// The amount text must parse as a number; otherwise parseDouble throws
		// NumberFormatException here.
		owner.payRequest.setAmount(Double.parseDouble(owner.getAmountText()));
		owner.payRequest.setChannelId(owner.cpPayment.getPayStatus());
		return LoginApi.getInstance(owner.payActivity).chargeWeixin(owner.payRequest);
	}

	@Override
	protected void onResult(Object resultObject) {
		WeixinPayInfo result = (WeixinPayInfo) resultObject;
		// The waiting dialog opened by the confirm click is closed on every reply, success or not.
		WaitingDialogs.dismissWaitingDialog(owner.dialog);
		// The network-failure text is the default; only a non-empty server message replaces it.
		String message = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_pay_network_fail"));
		if (result != null) {
			if (result.code == 0) {
				// orderId is stored before the app opens, so onPayResult can put it in the
				// ChargeResult.
				owner.orderId = result.orderId;
				WeixinPayApp.pay(owner.payActivity, result.packageName, result.payInfo);
				return;
			}
			if (result.message != null && result.message.length() != 0) {
				message = result.message;
			}
		}
		owner.showToast(message);
	}

	/**
	 * A skipped task leaves the waiting dialog and toast state untouched.
	 */
	@Override
	protected void onSkipped() {
	}
}
