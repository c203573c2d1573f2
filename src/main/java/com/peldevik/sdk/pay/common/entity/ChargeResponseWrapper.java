/*
 * Extends the common result parse with a charge code and message taken from a nested "ChargeResp"
 * object, defaulting both to empty strings.
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.ResultBase;

import org.json.JSONObject;

public class ChargeResponseWrapper extends ResultBase{

    private final String keyChargeCode="a";
    private final String keyChargeMessage="m";
    public String chargeCode="";
    public String chargeMessage="";
    
    @Override
    public void parseJson(JSONObject j) {
        if (j != null) {
            super.parseJson(j);
            // If that nested value is missing or not an object, both charge fields keep their
            // prior values, "" on a new instance.
            JSONObject json = j.optJSONObject("ChargeResp");
            if(json!=null){
                chargeCode = json.optString(keyChargeCode,"");
                chargeMessage = json.optString(keyChargeMessage,"");
            }
        }
    }
    
}
