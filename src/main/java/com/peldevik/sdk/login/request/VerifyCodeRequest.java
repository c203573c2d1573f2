package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements JsonEntity {
    public static final String TYPE = "VerifyCode";

    public static final String keyPhone = "a";
    public static final String keyType = "b";
    public static final String keyCodeType = "c";

    private String phone = "";
    private String codeType = "";
    private int type = 1;

    /**
     * The first argument is stored as phone and sent under key "a".
     */
    public VerifyCodeRequest(String verifyCode, String codeType, int type) {
        this.phone = verifyCode;
        this.codeType = codeType;
        this.type = type;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jVerifyCode = null;

        try {
            jVerifyCode = new JSONObject();
            jVerifyCode.put(keyPhone, this.phone);
            // The key constant names run crosswise to the fields: codeType goes under keyType
            // ("b") and type goes under keyCodeType ("c").
            jVerifyCode.put(keyType, this.codeType);
            jVerifyCode.put(keyCodeType, this.type);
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
