/*
 * Read-only view of a charge reply: parseJson copies nine string fields out of a JSONObject keyed
 * by single letters, and the getters return them as stored. The entity name "ChargeResp" is the
 * same key ChargeResponseWrapper looks up when it unwraps the nested reply.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponse implements JsonEntity {

    private String resultCode;
    private String resultMsg;
    private String orderInfo;
    private String payInfo;
    private String notifyUrl;
    private String signInfo;
    private String timestamp;
    private String sign;
    private String data;
    
    private final String keyResultCode="a";
    private final String keyResultMsg="b";
    private final String keyOrderInfo="c";
    private final String keyPayInfo="d";
    private final String keyNotifyUrl="e";
    private final String keySignInfo="f";
    private final String keyTimestamp="g";
    private final String keySign="h";
    private final String keyData="q";
    
    public String getData() {
        return data;
    }

    public void parseJson(JSONObject j) {
        // A null argument leaves every field untouched, so a fresh instance keeps all nulls.
        if (j != null) {
            try{
                // isNull is true both for a missing key and for JSON null; resultCode alone falls
                // back to "" in that case while every other field becomes null.
                resultCode = j.isNull(keyResultCode) ? "" :j.getString(keyResultCode);
                resultMsg = j.isNull(keyResultMsg) ? null : j.getString(keyResultMsg);
                orderInfo = j.isNull(keyOrderInfo) ? null : j.getString(keyOrderInfo);
                payInfo = j.isNull(keyPayInfo) ? null : j.getString(keyPayInfo);
                notifyUrl = j.isNull(keyNotifyUrl) ? null : j.getString(keyNotifyUrl);
                signInfo = j.isNull(keySignInfo) ? null : j.getString(keySignInfo);
                timestamp = j.isNull(keyTimestamp) ? null : j.getString(keyTimestamp);
                sign = j.isNull(keySign) ? null : j.getString(keySign);
                // data is read from key "q", not the next letter after "h".
                data = j.isNull(keyData) ? null : j.getString(keyData);
            }catch(JSONException e ){
                e.printStackTrace();
            }
           
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public JSONObject toJson() {
        return null;
    }

    public String getJsonKey() {
        return "ChargeResp";
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
    
}
