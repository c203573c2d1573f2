// Stand-in for the JD (Wangyin) WePay pay screen: it is not available here. It returns at once
// (result code 0) with extra "payResult": undone (cancelled); only a test that sets payNext gets
// one signed order answered as paid.
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WePayActivity extends Activity {

    /** Set by a test only: the next signed order is paid, later ones are undone again. */
    public static boolean payNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeInfo info = (TradeInfo) getIntent().getSerializableExtra("tradeInfo");
        boolean paid = payNext && info != null && info.merchantSign != null && info.merchantSign.length() > 0;
        payNext = false;
        TradeResultInfo result = paid
                ? new TradeResultInfo(TradeResultInfo.SUCCESS, "token-" + info.tradeNum)
                : new TradeResultInfo(TradeResultInfo.UNDO, null);
        setResult(0, new Intent().putExtra("payResult", result));
        finish();
    }
}
