/*
 * Holds the reply to a charge-style request: parseJson reads help text and a charge list under
 * keys "a" and "b", and the getters return both as raw strings.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyleResp implements JsonEntity {

    public static final String keyHelpInfo="a";
    public static final String keyChargeLists ="b";
    
    private String helpInfo;
    private String chargeLists;
    
    public String getHelpInfo() {
        return helpInfo;
    }

    public void parseJson(JSONObject j) {
        if (j != null) {
            try{
                // A missing or JSON-null key gives null; if the second getString throws, helpInfo
                // is already set while chargeLists keeps its old value.
                helpInfo = j.isNull(keyHelpInfo) ? null : j.getString(keyHelpInfo);
                // The list is kept as one string, not split into items.
                chargeLists = j.isNull(keyChargeLists) ? null : j.getString(keyChargeLists);
                
            }catch(JSONException e ){
                e.printStackTrace();
            }
           
        }
    }

    public String getChargeLists() {
        return chargeLists;
    }

    public JSONObject toJson() {
        return null;
    }

    public String getJsonKey() {
        return "ChargeStyleResp";
    }

    @Override
    public String toString() {
        return "ChargeStyleRespResult [helpInfo=" + helpInfo
                + ", chargeLists=" + chargeLists + "]";
    }
    
}
