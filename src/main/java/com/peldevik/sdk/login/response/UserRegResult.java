/*
 * Hands the same top-level JSON to ResultBase and then to the registration response, session
 * header and footer, in that order, so each part sees the whole object. A null object leaves every
 * part as it was constructed.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.LoginCommonEntity;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;

import org.json.JSONObject;

public class UserRegResult extends ResultBase {
    public SessionEntity header = new SessionEntity();
    public UserRegResponse response = new UserRegResponse();
    public LoginCommonEntity footer = new LoginCommonEntity();

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
            response.parseJson(json);
            header.parseJson(json);
            footer.parseJson(json);
        }
    }


}
