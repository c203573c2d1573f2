/*
 * Holds the app id, app key and skin value read from the object under key "p" of the JSON passed
 * to parseJson; setters let callers set them directly.
 */
package com.peldevik.sdk.pay.mm;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONObject;

public class MmConfig implements JsonEntity {

    private final String keyEntityType="p";
    private final String keyAppId="a";
    private final String keyAppKey="b";
    private final String keyMmSkin="c";
    
    private String appId="";
    private String appKey="";
    /**
     * Integer.MIN_VALUE means no skin value was given.
     */
    private int mmSkin = Integer.MIN_VALUE;//默认皮肤样式

    
    public String getAppId() {
        return appId;
    }

    public void setMmSkin(int mmSkin) {
        this.mmSkin = mmSkin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void parseJson(JSONObject j) {
        if (j != null) {
            // The value under "p" must be a JSON object or absent; another type makes the cast
            // throw ClassCastException, and absence leaves all three fields unchanged.
            JSONObject json = (JSONObject)j.opt(getJsonKey());
            if (json != null) {
                appId = json.optString(keyAppId, "");
                appKey = json.optString(keyAppKey, "");
                mmSkin = json.optInt(keyMmSkin, Integer.MIN_VALUE);
                // The log line writes asterisks in place of the app key.
                Logger.error("Getting MM Config - (appId="+appId+",appKey=***,mmSkin="+mmSkin+")");
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getMmSkin() {
        return mmSkin;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getJsonKey() {
        return keyEntityType;
    }

}
