// Stand-in for the QQ wallet open-pay SDK's pay response: the SDK is not available here.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    /** 1 when the order was paid through WeChat instead of the QQ wallet. */
    public int payChannel;

    public boolean isPayByWeChat() {
        return payChannel == 1;
    }
}
