// Stand-in for the JD (Wangyin) WePay SDK's payment result: the SDK is not available here.
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String UNDO = "UNDO";

    /** The payer's token, for the next payment. */
    public String token;
    private final String status;

    public TradeResultInfo(String status, String token) {
        this.status = status;
        this.token = token;
    }

    public boolean isResultSuccess() {
        return SUCCESS.equals(status);
    }

    public boolean isResultFail() {
        return FAIL.equals(status);
    }

    public boolean isUndo() {
        return UNDO.equals(status);
    }
}
