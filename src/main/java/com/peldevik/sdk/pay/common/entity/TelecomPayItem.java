/*
 * One purchasable item in a payment channel's telecom list: parseJson reads prop id, name, pay
 * code, quota, money and transaction id from keys "a" to "f", and toJson writes the same keys
 * back. PaymentChannels creates these and logs each through toString.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TelecomPayItem implements JsonEntity {


    private final String keyPropsId="a";
    private final String keyPropsName="b";
    private final String keyPayCode="c";
    private final String keySupportQuota="d";
    private final String keyMoney="e";
    private final String keyTransId="f";
    
    public String propsId="";//道具ID
    public String propsName="";//道具名称
    public String payCode="";//道具代码
    /**
     * Integer.MIN_VALUE marks a quota that was not provided.
     */
    public int supportQuota=Integer.MIN_VALUE;
    public double money=0d;
    public String transId="";

    
    
    /**
     * Uses only opt methods, so it never throws: missing keys fall back to "" for strings,
     * MIN_VALUE for the quota and 0 for money, and a non-numeric quota or money also takes its
     * default.
     */
    public void parseJson(JSONObject j) {
        if (j != null) {
            propsId = j.optString(keyPropsId,"");
            propsName = j.optString(keyPropsName,"");
            payCode = j.optString(keyPayCode,"");
            supportQuota = j.optInt(keySupportQuota,Integer.MIN_VALUE);
            money = j.optDouble(keyMoney,0d);
            transId = j.optString(keyTransId,"");
        }
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(keyPropsId,this.propsId);
            json.put(keyPropsName,this.propsName);
            json.put(keyPayCode,this.payCode);
            json.put(keySupportQuota,this.supportQuota);
            json.put(keyMoney,this.money);
            json.put(keyTransId,this.transId);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public String getJsonKey() {
        return "TelecomPay";
    }

    @Override
    public String toString() {
        // The trailing newline puts items listed together on separate lines.
        return "propsId="+propsId+",propsName="+propsName+",payCode="+payCode+",supportQuota="+supportQuota+",money="+
                money+",transId="+transId+"\n";
    }
    
}
