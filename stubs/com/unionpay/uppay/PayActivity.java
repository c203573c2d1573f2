// Stand-in for the UnionPay pay screen: it is not available here. It returns at once with
// pay_result "cancel"; only a test that sets payNext gets one payment answered "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** Set by a test only: the next payment succeeds, later ones are cancelled again. */
    public static boolean payNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = payNext && getIntent().getStringExtra("tn") != null ? "success" : "cancel";
        payNext = false;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
