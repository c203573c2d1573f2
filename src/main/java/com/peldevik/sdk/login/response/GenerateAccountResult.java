/*
 * Parses the same object twice. ResultBase reads its part first, then the nested
 * GenerateAccountResponse reads the account. Null input changes nothing.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultBase;

import org.json.JSONObject;

public class GenerateAccountResult extends ResultBase {
    public GenerateAccountResponse response = new GenerateAccountResponse();

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);
            response.parseJson(json);
        }
    }
}
