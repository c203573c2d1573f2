/*
 * Card version of the order task. It builds a PayRequest plus a ChargeRequest holding the card
 * number and password, then requests an order with channel. On code 0 with a parsed ChargeResponse
 * it starts CardSubmitThread. Otherwise it closes the progress dialog and toasts an error.
 */
package com.peldevik.sdk.pay.card;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.utils.ResUtil;

class CardOrderTask extends BackgroundTask {

	final CardPayView cardView;

	public CardOrderTask(CardPayView cardView) {
		this.cardView = cardView;
	}

	@Override
	public Activity getActivity() {
		return cardView.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		onOrderResult((String) result);
	}

	protected void onOrderResult(String result) {
		// The no-network text is the default message.
		String errorMsg = cardView.payActivity.getResources().getString(ResUtil.getStringId(cardView.payActivity, "slyx_no_netwrok_connected"));

		Logger.debug("获取订单号成功:" + result);
		if (!StringUtil.isBlank(result)) {
			ResultBase resultBase = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
			if (resultBase != null) {
				if (resultBase.code == 0) {
					ChargeResponse chargeResponse = (ChargeResponse) JsonParser.parseNestedObject(ChargeResponse.class, result);
					if (chargeResponse != null) {
						Logger.debug(chargeResponse);
						// resultCode is stored as the view's orderNo for the later ChargeResult.
						cardView.orderNo = chargeResponse.getResultCode();

						Logger.debug("提交支付" + chargeResponse.getTimestamp());

						// The response timestamp, not the resultCode, is what CardSubmitThread
						// passes to fetchTextLines.
						new CardSubmitThread(cardView, chargeResponse
								.getTimestamp()).start();
						return;
					}

				} else {
					// For any non-zero code the server message replaces the default; code 0 with a
					// null nested parse keeps the default.
					errorMsg = resultBase.message;
				}
			}
		}

		// Reached on a blank result, an unparseable result, a non-zero code or a missing response.
		WaitingDialogs.dismissWaitingDialog(cardView.progressDialog);
		PayPollUtil.showToast(cardView.payActivity, errorMsg);
	}

	@Override
	protected Object doInBackground() {
		return requestOrderNo();
	}

	@Override
	protected void onSkipped() {
	}

	/**
	 * Builds a fresh orderInfo on each attempt so CardSubmitResultTask polls with this attempt's
	 * request.
	 */
	protected String requestOrderNo() {
		if (cardView.orderInfo != null) {
			cardView.orderInfo = null;
		}
		cardView.orderInfo = new PayRequest();
		cardView.orderInfo.setExtra(cardView.cpPayment.getServerId());
		cardView.orderInfo.setPayType(cardView.chargeInfo.getPayType());
		cardView.orderInfo.setOrderId(cardView.cpPayment.getProductId());
		cardView.orderInfo.setProductId(cardView.cpPayment.getProductName());
		cardView.orderInfo.setNotifyUrl(cardView.cpPayment.getProductDesc());
		cardView.orderInfo.setSignature(cardView.cpPayment.getProductPrice());
		cardView.orderInfo.setAmount(Double.parseDouble(cardView.getAmountText()));
		cardView.orderInfo.setChannelId(cardView.cpPayment.getPayStatus());

		// The card number goes in chargeValue and the password in chargeDesc.
		ChargeRequest chargeRequest = new ChargeRequest();
		chargeRequest.setChargeValue(cardView.getCardNumber());
		chargeRequest.setChargeDesc(cardView.getCardPassword());

		Logger.debug("获取订单号");

		return LoginApi.getInstance(cardView.payActivity).getChargeOrderNoWithChannel(
				cardView.orderInfo, chargeRequest);
	}

}
