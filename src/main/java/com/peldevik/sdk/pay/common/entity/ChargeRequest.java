/*
 * Carries a charge value and description out to JSON under the keys "a" and "b"; getJsonKey names
 * the entity "Charge".
 */
package com.peldevik.sdk.pay.common.entity;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRequest implements JsonEntity {

    public static final String keyChargeValue="a";
    public static final String keyChargeDesc="b";
    
    private String chargeValue;
    private String chargeDesc;
    
    public void setChargeValue(String chargeValue) {
        this.chargeValue = chargeValue;
    }

    public void parseJson(JSONObject j) {
        
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    /**
     * A null field makes put drop that key, so the object may hold fewer than two entries; on a
     * JSONException the partly built object is discarded and null is returned.
     */
    public JSONObject toJson() {
        JSONObject json= null;
        try {
            json = new JSONObject();
            json.put(keyChargeValue, this.chargeValue);
            json.put(keyChargeDesc, this.chargeDesc);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public String getJsonKey() {
        return "Charge";
    }

}
