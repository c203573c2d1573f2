/*
 * Serializes a verification code request of account, phone and code type under keys "a", "b" and
 * "c", named "VerifyCode". Unlike the other request classes here, its key constants are static, so
 * code without an instance can refer to them. parseJson is empty.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements JsonEntity {
    public static final String TYPE = "VerifyCode";

    public static final String keyAccount = "a";
    public static final String keyPhone = "b";
    public static final String keyCodeType = "c";

    private String account = "";
    private String phone = "";
    private int codeType = 1;

    public VerifyCodeRequest(String account, String phone, int codeType) {
        this.account = account;
        this.phone = phone;
        this.codeType = codeType;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jVerifyCode = null;

        try {
            jVerifyCode = new JSONObject();
            jVerifyCode.put(keyAccount, this.account);
            jVerifyCode.put(keyPhone, this.phone);
            jVerifyCode.put(keyCodeType, this.codeType);
        } catch (JSONException e) {
            e.printStackTrace();
            jVerifyCode = null;
        }

        return jVerifyCode;
    }

    @Override
    public String getJsonKey() {
        return TYPE;
    }


}
