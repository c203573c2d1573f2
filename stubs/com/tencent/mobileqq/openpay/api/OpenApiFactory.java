// Stand-in for the QQ wallet open-pay SDK and the mobile QQ app behind it: neither is available
// here. By default QQ counts as not installed. Once a test sets installed, execApi plays the QQ
// app: it opens "<callbackScheme>://pay?..." (the app's qwallet<appId> return intent) with retCode
// -1 (cancelled); only a test that sets payNext gets one order answered as paid (0). handleIntent
// turns such a return intent into a PayResponse for the listener.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    /** Set by a test only: mobile QQ counts as installed and supporting pay. */
    public static boolean installed;
    /** Set by a test only: the next order is paid, later ones are cancelled again. */
    public static boolean payNext;

    public static IOpenApi getInstance(Context context, String appId) {
        return new OpenApi(context, appId);
    }

    static class OpenApi implements IOpenApi {
        final Context context;
        final String appId;

        OpenApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isMobileQQInstalled() {
            // This reads a flag set by tests, while the real SDK asks the device whether the
            // mobile QQ app is installed.
            return installed;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return installed && "pay".equals(apiName);
        }

        @Override
        public boolean execApi(PayApi api) {
            if (!installed || !api.checkParams()) {
                return false;
            }
            int retCode = payNext ? 0 : -1;
            payNext = false;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay?serialNumber="
                    + Uri.encode(api.serialNumber) + "&retCode=" + retCode));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            Uri data = intent.getData();
            if (data == null || !("qwallet" + appId).equals(data.getScheme())) {
                return false;
            }
            PayResponse response = new PayResponse();
            response.apiName = "pay";
            response.retCode = Integer.parseInt(data.getQueryParameter("retCode"));
            response.retMsg = response.retCode == 0 ? "" : "cancelled";
            listener.onOpenResponse(response);
            return true;
        }
    }
}
