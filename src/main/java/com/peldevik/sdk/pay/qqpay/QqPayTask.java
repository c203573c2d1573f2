/*
 * Runs the QQ wallet order request in the background and turns the server reply into a PayApi call
 * to mobile QQ. buildRequest fills a new PayRequest from the owner's ChargeParams and the chosen
 * amount, stores it on both the view and the activity, and posts it through LoginApi. onResult
 * then closes the waiting dialog, parses the reply, and either launches the payment or shows an
 * error toast. Any step that fails falls through to a network-failure message, which the server's
 * message replaces when one is present.
 */
package com.peldevik.sdk.pay.qqpay;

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
import com.tencent.mobileqq.openpay.data.pay.PayApi;

class QqPayTask extends BackgroundTask {
    final QqPayView owner;
    /**
     * Amount chosen by the user; it becomes the request amount instead of any value from
     * ChargeParams.
     */
    final double amount;

    QqPayTask(QqPayView payView, double payAmount) {
        this.owner = payView;
        this.amount = payAmount;
    }

    @Override
    public Activity getActivity() {
        return this.owner.activity;
    }


    @Override
    protected Object doInBackground() {
        return buildRequest();
    }


    @Override
    protected void onSkipped() {
    }


    @Override
    protected void onResult(Object resultObject) {
        // Narrows the generic result to the String that buildRequest returns.
        onResult((String) resultObject);
    }


    protected void onResult(String result) {
        // The dialog is dismissed first so that every exit below, success or error, leaves it
        // closed.
        WaitingDialogs.dismissWaitingDialog(this.owner.progressDialog);

        String resultStr = owner.activity.getResources().getString(ResUtil.getStringId(owner.activity, "cmge_pay_pay_network_fail"));

        if (!StringUtil.isBlank(result)) {
            ResultBase baseResult = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
            // The reply is used only when it parses and its code is 0; otherwise control skips to
            // the message check further down.
            if (baseResult != null && baseResult.code == 0) {
                ChargeResponse response = (ChargeResponse) JsonParser.parseNestedObject(ChargeResponse.class, result);
                QqPayOrder order = response == null ? null : (QqPayOrder) JsonParser.parseObject(QqPayOrder.class, response.getData());
                if (order != null) {
                    Logger.debug(response);

                    // The reply's result code serves both as the order id kept on the activity and
                    // as the PayApi serial number.
                    owner.activity.qqOrderId = response.getResultCode();

                    PayApi api = new PayApi();
                    api.appId = owner.activity.qqAppId;
                    api.serialNumber = response.getResultCode();
                    // The callback scheme is "qwallet" joined with the app id, so an app id of
                    // 1234 gives "qwallet1234".
                    api.callbackScheme = "qwallet" + owner.activity.qqAppId;
                    api.tokenId = order.tokenId;
                    api.pubAcc = order.pubAcc;
                    api.pubAccHint = order.pubAccHint;
                    api.nonce = order.nonce;
                    api.timeStamp = order.timeStamp;
                    api.bargainorId = order.bargainorId;
                    api.sig = order.sig;
                    api.sigType = order.sigType;

                    // The payment is launched only if PayApi accepts the parameters; otherwise
                    // control drops through to the error toast.
                    if (api.checkParams()) {
                        Logger.logError("param is right!");
                        owner.openApi.execApi(api);
                        return;
                    }
                }
            }

            if (baseResult != null &&
                    baseResult.message != null &&
                    baseResult.message.length() != 0)
                resultStr = baseResult.message;
        }

        owner.showError(resultStr);
    }


    protected String buildRequest() {
        if (this.owner.payInfo != null) {
            // Any earlier request is dropped, and a fresh one is built for each attempt.
            this.owner.payInfo = null;
        }
        this.owner.payInfo = new PayRequest();
        this.owner.payInfo.setExtra(this.owner.payment.getServerId());
        this.owner.payInfo.setPayType(this.owner.chargeId);
        this.owner.payInfo.setOrderId(this.owner.payment.getProductId());
        this.owner.payInfo.setProductId(this.owner.payment.getProductName());
        this.owner.payInfo.setNotifyUrl(this.owner.payment.getProductDesc());
        this.owner.payInfo.setSignature(this.owner.payment.getProductPrice());
        this.owner.payInfo.setChannelId(this.owner.payment.getPayStatus());
        this.owner.payInfo.setAmount(this.amount);
        // The activity gets a reference to the same request object, not a copy, so later changes
        // are seen by both.
        this.owner.activity.qqPay = this.owner.payInfo;

        return LoginApi.getInstance(this.owner.activity).getChargeOrderNo(this.owner.payInfo);
    }
}
