/*
 * Parses key "a" of the given object straight into shared SdkConfig state: sinaLoginConfig gets
 * the string, and sinaLoginEnabled becomes true exactly when that string is non-empty. It reads
 * the object it is given, not a child under getJsonKey(). Null input leaves SdkConfig unchanged.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class SinaLoginConfigResponse implements JsonEntity {
    private final String RESP_NAME = "SinaLoginConfig";


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            SdkConfig.sinaLoginConfig = json.optString("a", "");
            if ((SdkConfig.sinaLoginConfig == null) || SdkConfig.sinaLoginConfig.equals("")) {
                SdkConfig.sinaLoginEnabled = false;
            } else {
                SdkConfig.sinaLoginEnabled = true;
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
