// Stand-in for the JD (Wangyin) WePay SDK's order: the SDK is not available here. The order fields
// the SDK is handed, signed by merchantSign.
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String token;
    public String merchantJdPin;
    public String merchantOuterOrderNum;
    public String merchantUserId;
    public String merchantMobile;
    public String merchantNum;
    public String merchantRemark;
    public String tradeNum;
    public String tradeName;
    public String tradeDescription;
    public String tradeTime;
    public long tradeAmount;
    public String currency;
    public String notifyUrl;
    public String merchantSign;
}
