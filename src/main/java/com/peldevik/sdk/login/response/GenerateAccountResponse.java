package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class GenerateAccountResponse implements JsonEntity {
    private static final String RESP_NAME = "GenerateAccountResp";
    public static final String KEY_ACCOUNT = "a";
    public String account = "";

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            // The account sits in a child object under "GenerateAccountResp". If that child is
            // missing or not an object, account keeps its value.
            JSONObject jGenerateAccount = json.optJSONObject(getJsonKey());
            if (jGenerateAccount != null) {
                account = jGenerateAccount.optString(KEY_ACCOUNT, "");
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
