/*
 * Combines ResultBase, a LoginVerifyCodeResponse and a SessionEntity. It hands the same top-level
 * JSON to each in that order, and null input leaves all three untouched.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;

import org.json.JSONObject;

public class LoginVerifyCodeResult extends ResultBase {
    public LoginVerifyCodeResponse response = new LoginVerifyCodeResponse();
    public SessionEntity header = new SessionEntity();


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
            response.parseJson(json);
            header.parseJson(json);
        }
    }
}
