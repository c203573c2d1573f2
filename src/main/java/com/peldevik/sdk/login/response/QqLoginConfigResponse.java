/*
 * Parses key "a" of the given object straight into shared SdkConfig state: qqLoginConfig gets the
 * string, and qqLoginEnabled becomes true exactly when that string is non-empty. Unlike the nested
 * responses, it does not look under getJsonKey(). Null input leaves SdkConfig unchanged.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class QqLoginConfigResponse implements JsonEntity {
    private final String RESP_NAME = "QqLoginConfig";


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            SdkConfig.qqLoginConfig = json.optString("a", "");
            if ((SdkConfig.qqLoginConfig == null) || SdkConfig.qqLoginConfig.equals("")) {
                SdkConfig.qqLoginEnabled = false;
            } else {
                SdkConfig.qqLoginEnabled = true;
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
