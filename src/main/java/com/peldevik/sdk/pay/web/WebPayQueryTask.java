/*
 * Background task behind WebPayDialog's confirm button. doInBackground builds a PayRequest from
 * the dialog's cpPayment, chargeInfo and amount, stores it on the dialog, and requests a charge
 * order from LoginApi. For a code-0 response with a non-blank sign value, onResult records transId
 * and opens that value as a URL in WebViewActivity. The dialog's resultHandler goes with it to
 * receive the outcome. Every other path ends in a toast.
 */
package com.peldevik.sdk.pay.web;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.WebViewActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

class WebPayQueryTask extends BackgroundTask {
	final WebPayDialog dialog;

	public WebPayQueryTask(WebPayDialog dialog) {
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
		// Dismissed before any branching, so it closes on every path.
		WaitingDialogs.dismissWaitingDialog(dialog.dialog);
		String errorMsg = dialog.payActivity.getResources().getString(
				ResUtil.getStringId(dialog.payActivity,
						"cmge_pay_pay_network_fail"));
		if (!StringUtil.isBlank(result)) {

			ResultBase base = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
			if (base != null && base.code == 0) {
				ChargeResponse response = (ChargeResponse) JsonParser.parseNestedObject(
						ChargeResponse.class, result);
				if (response != null) {
					Logger.debug(response);
					// Assigned before the URL check, so it is updated even when no page opens.
					dialog.transId = response.getResultCode();
					// The response's sign field serves as the page URL.
					String url = response.getSign();
					if (!StringUtil.isBlank(url)) {
						// Passes the product name and the dialog's ResultHandler along with the
						// URL.
						WebViewActivity.start(dialog.payActivity,
								dialog.resultHandler, 1, url,
								dialog.cpPayment.getProductName());
						return;
					}
				}
				
			}
			
			// A blank result keeps the network-failure text. Otherwise a non-empty server message
			// replaces it, including for code 0 with no URL.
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
		// A fresh request each run replaces any earlier order.
		dialog.payOrder = new PayRequest();
		// Copied as written: server id to extra, product id to order id, product name to product
		// id, description to notify URL, price to signature.
		dialog.payOrder.setExtra(dialog.cpPayment.getServerId());
		dialog.payOrder.setPayType(dialog.chargeInfo.getPayType());
		dialog.payOrder.setOrderId(dialog.cpPayment.getProductId());
		dialog.payOrder.setProductId(dialog.cpPayment.getProductName());
		dialog.payOrder.setNotifyUrl(dialog.cpPayment.getProductDesc());
		dialog.payOrder.setSignature(dialog.cpPayment.getProductPrice());

		// Parsed as a double; text that is not a number throws inside the background task.
		dialog.payOrder.setAmount(Double.parseDouble(dialog.getAmountText()));
		dialog.payOrder.setChannelId(dialog.cpPayment.getPayStatus());
		Logger.debug("获取支付列表");
		return LoginApi.getInstance(dialog.payActivity).getChargeOrderNo(
				dialog.payOrder);

	}

}
