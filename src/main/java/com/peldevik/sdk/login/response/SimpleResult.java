/*
 * Lets ResultBase and then its SessionEntity field parse the same JSON object. A null object
 * leaves both as they were.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.entity.SessionEntity;

import org.json.JSONObject;

public class SimpleResult extends ResultBase {
    public SessionEntity result = new SessionEntity();


    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
            result.parseJson(json);
        }
    }


}
