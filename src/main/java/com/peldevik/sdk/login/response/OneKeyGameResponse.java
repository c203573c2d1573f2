/*
 * Reads a username, password, extra string, timestamp and sign from the "OneKeyGameResp" child of
 * a response. toJson returns null, so this object is only ever filled from JSON.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONObject;

public class OneKeyGameResponse implements JsonEntity {
    private static final String RESP_NAME = "OneKeyGameResp";

    private final String keyUserName = "a";
    private final String keyPassword = "b";
    private final String keyExtra = "c";
    private final String keyTimestamp = "d";
    private final String keySign = "e";
    public String userName = "";
    public String password = "";
    public String extra = "";
    public long timestamp = 0L;
    public String sign = "";

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            // Every value lives in the "OneKeyGameResp" child. Without that child, all fields keep
            // their current values, as with a non-object value under that key.
            JSONObject jOneKeyGame = json.optJSONObject(getJsonKey());
            // When the child exists, every field is reassigned, so a key missing from it resets
            // its field. For example, {"OneKeyGameResp":{"a":"u1","d":42}} gives userName "u1" and
            // timestamp 42, with password, extra and sign set to "".
            if (jOneKeyGame != null) {
                password = jOneKeyGame.optString(keyPassword, "");
                userName = jOneKeyGame.optString(keyUserName, "");
                extra = jOneKeyGame.optString(keyExtra, "");
                timestamp = jOneKeyGame.optLong(keyTimestamp, 0L);
                sign = jOneKeyGame.optString(keySign, "");
                // Only the timestamp is logged; the username and password are not.
                Logger.error("OneKeyGameRespResult - ,timestamp=" + timestamp);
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
