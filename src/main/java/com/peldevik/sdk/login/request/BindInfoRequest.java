/*
 * Builds the outgoing JSON for a bind or unbind request. The constructor stores account, phone,
 * code and type, and toJson writes them under the keys "a" to "d". parseJson is empty, so the
 * object only serializes, and getJsonKey gives it the name "BindInfo".
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoRequest implements JsonEntity {
    /**
     * These one-letter keys are the field names in the emitted JSON, so changing any of them
     * changes the output.
     */
    public final String keyAccount = "a";
    public final String keyPhone = "b";
    public final String keyBindCode = "c";
    public final String keyBindType = "d";

    public static final String TYPE = "BindInfo";
    /**
     * Constants for bindType. The constructor copies type without checking it against them.
     */
    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;

    public String account = "";
    public String phone = "";
    public String bindCode = "";
    public int bindType = 0;


    public BindInfoRequest(String account, String phone, String verifyCode, int type) {
        this.account = account;
        this.phone = phone;
        this.bindCode = verifyCode;
        this.bindType = type;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jBindInfo = null;

        try {
            jBindInfo = new JSONObject();
            jBindInfo.put(keyAccount, this.account);
            jBindInfo.put(keyPhone, this.phone);
            jBindInfo.put(keyBindCode, this.bindCode);
            jBindInfo.put(keyBindType, this.bindType);
        } catch (JSONException e) {
            e.printStackTrace();
            jBindInfo = null;
        }

        return jBindInfo;
    }

    @Override
    public String getJsonKey() {
        return TYPE;
    }


}
