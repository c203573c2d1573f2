// Stand-in for the Alipay payment SDK (the Alipay app pays an order string): the SDK is not
// available here. pay() answers "user cancelled" (6001); only a test that sets payNext gets one
// order answered as paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set by a test only: the next pay() call succeeds, later ones are cancelled again. */
    public static boolean payNext;

    /** The order string of the last pay() call. */
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        // Unlike the real SDK, which shows the Alipay payment screen and waits for the user, this
        // returns at once.
        String status = payNext ? "9000" : "6001";
        payNext = false;
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
