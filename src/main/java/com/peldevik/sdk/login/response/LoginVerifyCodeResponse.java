package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class LoginVerifyCodeResponse implements JsonEntity {
    private final String RESP_NAME = "LoginVerifyCode";

    public String verifyCode = "";

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            // Reads key "a" of the "LoginVerifyCode" child. A missing or non-object child keeps
            // verifyCode as it was.
            JSONObject jLoginVerifyCode = json.optJSONObject(getJsonKey());
            if (jLoginVerifyCode != null) {
                verifyCode = jLoginVerifyCode.optString("a", "");
            }
        }

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return RESP_NAME;
    }

}
