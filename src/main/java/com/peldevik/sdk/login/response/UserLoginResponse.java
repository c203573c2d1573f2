package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.VcodeSender;

import org.json.JSONObject;

public class UserLoginResponse implements JsonEntity {
    private final String RESP_NAME = "UserLoginResp";

    private final String keyUserId = "a";
    private final String keyTimestamp = "b";
    private final String keySign = "c";
    private final String keyCaptchaImage = "e";
    public String supportSmsPrices = "";
    public long timestamp = 0L;
    public String sign = "";
    public String supportSmsPrice = "";


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            JSONObject jUserLogin = json.optJSONObject(getJsonKey());
            if (jUserLogin != null) {
                // supportSmsPrices takes key "a" (keyUserId), while supportSmsPrice takes key "e".
                // These are separate values.
                supportSmsPrices = jUserLogin.optString(keyUserId, "");
                timestamp = jUserLogin.optLong(keyTimestamp, 0L);
                sign = jUserLogin.optString(keySign, "");
                supportSmsPrice = jUserLogin.optString(keyCaptchaImage, "");

                // Sets the shared VcodeSender.isSending flag on every parse that finds the child,
                // to true only when "e" is non-empty. Without the child, the flag stays as it was.
                if ((supportSmsPrice != null) && !supportSmsPrice.equals(""))
                    VcodeSender.isSending = true;
                else
                    VcodeSender.isSending = false;

                Logger.error("UserLoginRespResult - " + ",supportSmsPrices=" + supportSmsPrices
                        + ",timestamp=" + timestamp);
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
