/*
 * A result with no payload of its own. It only lets ResultBase parse the given object, and it
 * skips null input.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultBase;

import org.json.JSONObject;

public class EmptyResult extends ResultBase {
    public EmptyResult() {
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
        }
    }
}
