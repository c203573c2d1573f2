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
    public String userId = "";
    public long timestamp = 0L;
    public String sign = "";
    public String captchaImage = "";


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            JSONObject jUserLogin = json.optJSONObject(getJsonKey());
            if (jUserLogin != null) {
                // userId takes key "a" (keyUserId), while captchaImage takes key "e".
                // These are separate values.
                userId = jUserLogin.optString(keyUserId, "");
                timestamp = jUserLogin.optLong(keyTimestamp, 0L);
                sign = jUserLogin.optString(keySign, "");
                captchaImage = jUserLogin.optString(keyCaptchaImage, "");

                // Sets the shared VcodeSender.captchaRequired flag on every parse that finds the child,
                // to true only when "e" is non-empty. Without the child, the flag stays as it was.
                if ((captchaImage != null) && !captchaImage.equals(""))
                    VcodeSender.captchaRequired = true;
                else
                    VcodeSender.captchaRequired = false;

                Logger.error("UserLoginRespResult - " + ",userId=" + userId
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
