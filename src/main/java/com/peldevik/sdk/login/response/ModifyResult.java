/*
 * Passes one JSON object first to ResultBase and then to its SessionEntity field. A null object is
 * ignored.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;

import org.json.JSONObject;

public class ModifyResult extends ResultBase {
    public SessionEntity result = new SessionEntity();

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
            result.parseJson(json);
        }
    }
}
