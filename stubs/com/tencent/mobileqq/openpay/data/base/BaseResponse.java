// Stand-in for the QQ wallet open-pay SDK's response: the SDK is not available here.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public String apiName;
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
