/*
 * Fetches the pay channel list for PayActivity on a background thread and turns the response into
 * the activity's next screen. doInBackground sends the activity's ChargeStyle through LoginApi,
 * and onResult receives the JSON string. The handler dismisses the waiting dialog and, unless the
 * user cancelled, parses the response twice: first for the base code, then for the nested channel
 * list. Supported channels are stored on the activity, channel 70 sets up openApi, and the
 * activity's type picks fast pay or the list. Every other outcome ends in fail with a message.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeStyleResp;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

class PayListTask extends BackgroundTask {

    final PayActivity activity;

    PayListTask(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    protected void onResult(Object response) {
        handlePayListResponse((String) response);
    }

    /**
     * The dialog is dismissed before the cancel check, so it closes even when the result is
     * ignored.
     */
    protected void handlePayListResponse(String responseStr) {
        WaitingDialogs.dismissWaitingDialog(activity.dialog);
        if (!activity.isCancelDialog) {
            // Starts with the default list-failure text, which is replaced only by a non-empty
            // server message on a non-zero code.
            StringBuffer errorMessageSb = new StringBuffer(activity.mContext
                    .getResources().getString(
                            ResUtil.getStringId(activity.mContext,
                                    "slyx_pay_paylist_fail")));
            // A blank response skips parsing and goes straight to fail with the default text.
            if (!StringUtil.isBlank(responseStr)) {
                ResultBase resultBase = (ResultBase) JsonParser.parseObject(ResultBase.class,
                        responseStr);
                if (resultBase != null && resultBase.code == 0) {
                    // The second parse, as ChargeStyleResp, happens only after the base code is 0.
                    ChargeStyleResp resp = (ChargeStyleResp) JsonParser.parseNestedObject(
                            ChargeStyleResp.class, responseStr);
                    if (resp != null
                            && !StringUtil
                            .isBlank(resp.getChargeLists())) {
                        activity.helpInfo = resp.getHelpInfo();
                        Logger.error(resp.getChargeLists());
                        PaymentChannels[] chargeLists = (PaymentChannels[]) JsonParser
                                .parseArray(
                                        PaymentChannels.class,
                                        resp.getChargeLists());
                        // A null or empty filtered list falls through to fail with the default
                        // text, since the code was 0.
                        chargeLists = activity
                                .getSupportChargeLists(chargeLists);
                        if (chargeLists != null
                                && chargeLists.length != 0
                                && activity != null) {
                            activity.chargeLists = chargeLists;
                            for (int i = 0; i < chargeLists.length; i++) {
                                // For a channel with id 70 the app key becomes qqAppId and openApi
                                // is created and given the launch intent, so a result already
                                // carried by that intent is handled now; a later id 70 replaces
                                // the earlier api.
                                if (70 == chargeLists[i]
                                        .getPaymentId()) {
                                    activity.qqAppId = chargeLists[i]
                                            .getAppKey();
                                    activity.openApi = OpenApiFactory
                                            .getInstance(activity,
                                                    activity.qqAppId);
                                    activity.openApi.handleIntent(activity.getIntent(), activity);
                                }
                            }

                            // Type 2 is the fast-pay launch; any other type, including the
                            // Integer.MIN_VALUE default, shows the list.
                            if (activity.type == 2) {
                                activity.successFastPayFirst();
                            } else {
                                activity.success();
                            }
                            return;
                        }
                    }
                }

                // Reached when the code is non-zero, or when it is 0 but the list is blank or
                // filters to nothing; only the non-zero case can replace the message.
                if (resultBase != null) {
                    if (resultBase.code != 0) {
                        if (resultBase.message != null
                                && resultBase.message
                                .length() != 0) {
                            errorMessageSb.delete(0,
                                    errorMessageSb.length());
                            errorMessageSb
                                    .append(resultBase.message);
                        }
                    }
                }
            }
            activity.fail(errorMessageSb.toString());
        }
    }

    @Override
    protected Object doInBackground() {
        return buildPayListRequest();
    }

    /**
     * A skipped fetch does nothing, so the waiting dialog stays up.
     */
    @Override
    protected void onSkipped() {
    }

    protected String buildPayListRequest() {
        Logger.debug("获取支付列表");

        LoginApi loginApi = LoginApi.getInstance(activity.mContext);
        return loginApi.getPayList(activity.chargeStyle);
    }

}
