/*
 * Request body asking for charge options: server id, role id, an optional amount and extra text,
 * and a quantity go out through toJson under the "ChargeStyle" entity name. It is also
 * Serializable, so instances can be passed where Java serialization is required.
 */
package com.peldevik.sdk.pay.common.entity;

import java.io.Serializable;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyle implements JsonEntity, Serializable  {

    public static final String keyServerId="a";
    public static final String keyRoleId ="b";
    public static final String keyAmount = "d";
    public static final String keyExtra = "e";
    public static final String keyQuantity = "f";
    
    private String serverId;
    private String roleId;
    /**
     * 0 means no amount; see the check in toJson.
     */
    private double amount = 0d;
    private String extra = "";
    private int quantity = 0;
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void parseJson(JSONObject j) {
        
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(keyServerId, this.serverId);
            json.put(keyRoleId, this.roleId);
            // Key "d" is written only for positive amounts, so 0, negatives and NaN are all
            // omitted; for example amount 0 with empty extra yields only keys "a", "b" and "f".
            if(this.amount>0)
                json.put(keyAmount,this.amount);
            // Extra is sent only when non-empty, whereas quantity is always written, 0 included.
            if(this.extra!=null && !"".equals(this.extra))
                json.put(keyExtra,this.extra);
            json.put(keyQuantity,this.quantity);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public String getJsonKey() {
        return "ChargeStyle";
    }

    @Override
    public String toString() {
        // Prints only server and role id, not amount, extra or quantity.
        return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId
                + "]";
    }

}
