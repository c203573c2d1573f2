/*
 * Reads a user id, timestamp and sign from the "UserRegResp" child under keys "a", "b" and "c".
 * toJson returns null, so the object is only read from JSON.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class UserRegResponse implements JsonEntity {
    private final String RESP_NAME = "UserRegResp";

    private final String keyUserId = "a";
    private final String keyTimestamp = "b";
    private final String keySign = "c";
    public String userId = "";
    public long timestamp = 0L;
    public String sign = "";


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            JSONObject jUserReg = json.optJSONObject(getJsonKey());
            // A present child resets all three fields, using "" and 0 for missing keys, while an
            // absent or non-object child leaves them unchanged. For example,
            // {"UserRegResp":{"a":"7"}} gives userId "7", timestamp 0 and sign "".
            if (jUserReg != null) {
                userId = jUserReg.optString(keyUserId, "");
                timestamp = jUserReg.optLong(keyTimestamp, 0L);
                sign = jUserReg.optString(keySign, "");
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
