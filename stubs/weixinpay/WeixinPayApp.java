// Stand-in for the external Weixin pay app: it is not available here. It is handed the host's
// package name and the order's pay parameters, and answers with the broadcast
// "<package>.COM.CMGE.SDK.ACTION.WEIXIN_RECEIVED" (extras RESULT, APP_SIGN). It answers cancelled
// (-2); only a test that sets payNext gets one order answered as paid (0).
package weixinpay;

import android.content.Context;
import android.content.Intent;

public class WeixinPayApp {

    /** Set by a test only: the next order is paid, later ones are cancelled again. */
    public static boolean payNext;

    public static void pay(Context context, String packageName, String payInfo) {
        int result = payNext && payInfo != null && payInfo.length() > 0 ? 0 : -2;
        payNext = false;
        Intent intent = new Intent(packageName + ".COM.CMGE.SDK.ACTION.WEIXIN_RECEIVED");
        intent.putExtra("RESULT", result);
        intent.putExtra("APP_SIGN", result == 0 ? payInfo : "");
        context.sendBroadcast(intent);
    }
}
