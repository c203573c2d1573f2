// Stand-in for the JD (Wangyin) WePay SDK entry: the SDK is not available here. pay() opens the
// stand-in pay screen (WePayActivity) for a result with the order.
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;

public class WePay {

    public static void pay(Activity activity, TradeInfo tradeInfo, int requestCode) {
        Intent intent = new Intent(activity, WePayActivity.class);
        intent.putExtra("tradeInfo", tradeInfo);
        activity.startActivityForResult(intent, requestCode);
    }
}
