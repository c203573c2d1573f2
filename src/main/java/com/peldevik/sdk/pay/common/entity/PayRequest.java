/*
 * Outgoing payment order: callers fill order, product, notify URL, signature, amount, pay type,
 * extra and channel id, and toJson emits them under keys "a" to "h" for the "Pay" entity.
 * PollThread reads getPayType to record the attempt and passes the whole request to each server
 * query.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest implements JsonEntity {

    public static final String keyOrderId="a";
    public static final String keyProductId="b";
    public static final String keyNotifyUrl="c";
    public static final String keySignature="d";
    public static final String keyAmount="e";
    public static final String keyPayType="f";
    public static final String keyExtra="g";
    public static final String keyChannelId="h";
    
    private String orderId;
    private String productId;
    private String notifyUrl;
    private String signature;
    /**
     * Sent as a JSON number and, unlike in ChargeStyle, written even when 0.
     */
    private double amount;
    private int payType;
    private String extra;
    private int channelId;
    
    public int getPayType() {
        return payType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void parseJson(JSONObject j) {
        
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Null string fields are dropped by put, while amount, pay type and channel id are always
     * present, 0 when unset. A non-finite amount such as NaN makes put throw JSONException, and
     * the method then returns null instead of a partial object.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(keyOrderId, this.orderId);
            json.put(keyProductId, this.productId);
            json.put(keyNotifyUrl, this.notifyUrl);
            json.put(keySignature, this.signature);
            json.put(keyAmount, this.amount);
            json.put(keyPayType, this.payType);
            json.put(keyExtra, this.extra);
            json.put(keyChannelId,this.channelId);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getJsonKey() {
        return "Pay";
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
