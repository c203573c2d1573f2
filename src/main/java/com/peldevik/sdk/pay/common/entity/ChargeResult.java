/*
 * Outgoing report of a charge's outcome: callers set payment id, order id, status code, result
 * code and description, and toJson writes them under keys "a" to "e" for the "ChargeResult"
 * entity. PollThread passes this object to the server query on each attempt.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult implements JsonEntity {

    public static final String keyPaymentId="a";
    public static final String keyOrderId="b";
    public static final String keyStatusCode="c";
    public static final String keyResultCode="d";
    public static final String keyDesc="e";
    
    /**
     * An int, so it is always written; 0 when never set.
     */
    private int paymentId;
    private String orderId;
    private String statusCode;
    private String resultCode;
    private String desc;
    
    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void parseJson(JSONObject j) {
        
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Null string fields are left out by put rather than written as JSON null; any JSONException
     * discards the object and returns null.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(keyPaymentId, this.paymentId);
            json.put(keyOrderId, this.orderId);
            json.put(keyStatusCode, this.statusCode);
            json.put(keyResultCode, this.resultCode);
            json.put(keyDesc, this.desc);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getJsonKey() {
        return "ChargeResult";
    }

    @Override
    public String toString() {
        // Used for logging; unset fields print as "null".
        return "(paymentId="+paymentId+",orderId="+orderId+",statusCode="+statusCode+",resultCode="+resultCode+",desc="+desc+")";
    }
    
}
