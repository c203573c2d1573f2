/*
 * One entry of the server's payment channel list, named "chargeLists": parseJson fills id, name,
 * help text, type, fee code, extra info and app credentials from single-letter keys, then builds
 * TelecomPayItem objects from the nested array under "i". The getters expose the parsed values;
 * getPayType returns the field read from key "d".
 */
package com.peldevik.sdk.pay.common.entity;

import java.util.ArrayList;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentChannels implements JsonEntity {

    private int paymentId;
    private String paymentName;
    private String helpInfo;
    private int type;
    private String feeCode;
    private String extraInfo;
    
    private final String keyPaymentId="a";
    private final String keyPaymentName="b";
    private final String keyHelpInfo="c";
    private final String keyType="d";
    private final String keyFeeCode="e";
    private final String keyExtra="h";
    private final String keyTelecomPays="i";

    private JSONArray telecomPaysJson =null;
    /**
     * Raw list of TelecomPayItem objects filled by parseJson; callers read it directly.
     */
    public ArrayList telecomPays =new ArrayList();
    
    private final String keyAppId="j";
    private final String keyAppKey="k";
    /**
     * Both start as "" and fall back to "" when absent, unlike the other strings, which become
     * null.
     */
    private String appId="";
    private String appKey="";

    public String getAppId() {
        return appId;
    }

    public void parseJson(JSONObject j) {
        if (j != null) {
            try{
                paymentId = j.isNull(keyPaymentId) ? 0 : j.getInt(keyPaymentId);
                paymentName = j.isNull(keyPaymentName) ? null : j.getString(keyPaymentName); 
                helpInfo = j.isNull(keyHelpInfo) ? null : j.getString(keyHelpInfo);
                type = j.isNull(keyType) ? 0 : j.getInt(keyType); 
                feeCode = j.isNull(keyFeeCode) ? null : j.getString(keyFeeCode);
                extraInfo = j.isNull(keyExtra) ? null : j.getString(keyExtra);
                appId = j.optString(keyAppId, "");
                appKey = j.optString(keyAppKey, "");
                // Compares the payment id, not the type field, with code 22 before logging the app
                // id.
                if(paymentId==SupportedPayTypes.PAY_TYPE_22)
                    Logger.error("获取支付列表时 - WeiXin PAY - appid="+appId);
                telecomPaysJson = j.optJSONArray(keyTelecomPays);
                //parse telecompays json list
                if (telecomPaysJson != null && telecomPaysJson.length() > 0) {
                    int size = telecomPaysJson.length();
                    for (int i = 0; i < size; i++) {
                        TelecomPayItem item = new TelecomPayItem();
                        // getJSONObject throws if an element is not an object; the catch below
                        // then ends the loop, keeping items already added.
                        item.parseJson(telecomPaysJson.getJSONObject(i));
                        telecomPays.add(item);
                        Logger.errorWithTag(paymentId+"-"+paymentName, item.toString());
                    }
                }

 
            }catch(JSONException e ){
                // Any JSONException stops parsing at that point, leaving earlier fields set and
                // later ones at their prior values.
                e.printStackTrace();
            }
           
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPaymentId() {
        return paymentId;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return "chargeLists";
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getHelpInfo() {
        return helpInfo;
    }

    public int getPayType() {
        return type;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    
    
    @Override
    public String toString() {
        // Each telecom item ends in a newline from TelecomPayItem.toString, so the list prints one
        // item per line.
        return "(paymentId="+paymentId+", paymentName="+paymentName+", helpInfo="+helpInfo+", type="+type+", feeCode="+feeCode
                + ",telecomPays="+telecomPays.toString()+")";
    }

    
}
