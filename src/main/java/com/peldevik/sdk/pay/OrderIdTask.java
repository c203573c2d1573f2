/*
 * Runs a carrier charge request for PayActivity off the UI thread and reports the outcome back to
 * that activity. BackgroundTask calls doInBackground, which fills a PayRequest from the activity's
 * ChargeParams and the chosen TelecomPayItem and sends it through LoginApi. The returned
 * ChargeResponseWrapper is handed to onResult. The handler always dismisses the activity's waiting
 * dialog first. On failure it shows a toast and, when the task came from the fast-pay path, leaves
 * the activity through onBackPressed, which reports a failed payment to the listener.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponseWrapper;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.utils.ResUtil;

class OrderIdTask extends BackgroundTask {
    final PayActivity activity;
    final int payType;
    final TelecomPayItem yysPayItem;
    /**
     * Written by buildOrderRequest on the background thread; it stays null until the task has run.
     */
    PayRequest request = null;
    /**
     * True when started by successFastPayFirst, so a failure closes the whole activity because
     * there is no pay list on screen to fall back to.
     */
    final boolean fromFastPay;

    OrderIdTask(PayActivity activity, int payType,
                TelecomPayItem yysPayItem, boolean fromFastPay) {
        super();
        this.activity = activity;
        this.payType = payType;
        this.yysPayItem = yysPayItem;
        this.fromFastPay = fromFastPay;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    protected void onResult(Object responseObj) {
        handleOrderResult((ChargeResponseWrapper) responseObj);
    }

    protected void handleOrderResult(ChargeResponseWrapper wrapper) {
        // Dismissed before any branch so the dialog goes away on success, on a server error and on
        // a null response alike.
        WaitingDialogs.dismissWaitingDialog(activity.dialog);
        if (wrapper != null) {
            if (wrapper.code == 0) {
                String errorCode = wrapper.chargeCode;
                if (errorCode != null && !"".equals(errorCode)
                        && payType != 25 && payType != 26 && payType == 28) {
                }
            } else {
                // A non-zero code with a null or empty message shows nothing and keeps the
                // activity open, even on the fast-pay path.
                if (wrapper.message != null && !"".equals(wrapper.message)) {
                    activity.showToastMsg(wrapper.message);
                    if (fromFastPay) {
                        activity.onBackPressed();
                    }
                }
            }
        } else {
            // A null wrapper gets the network error text looked up from a string resource, and the
            // same fast-pay exit follows.
            activity.showToastMsg(ResourceUtil.getString(activity.mContext, ResUtil.getStringId(activity.mContext, "cmge_netwrok_error")));
            if (fromFastPay) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    protected Object doInBackground() {
        return buildOrderRequest();
    }

    @Override
    protected void onSkipped() {
        Logger.error("Getting orderid cancelled.");
    }

    protected ChargeResponseWrapper buildOrderRequest() {
        request = new PayRequest();
        request.setExtra(activity.cppayment.getServerId());
        request.setPayType(payType);
        request.setOrderId(activity.cppayment.getProductId());
        request.setProductId(activity.cppayment.getProductName());
        request.setNotifyUrl(activity.cppayment.getProductDesc());
        request.setSignature(activity.cppayment.getProductPrice());
        // The amount comes from the carrier item's money, not from the quantity stored in
        // cppayment.
        request.setAmount(yysPayItem.money);
        request.setChannelId(activity.cppayment.getPayStatus());

        LoginApi api = LoginApi.getInstance(activity.mContext);
        return api.doYysCharge(request, yysPayItem);
    }

}
