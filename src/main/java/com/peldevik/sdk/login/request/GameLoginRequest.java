/*
 * Serializes one game id as {"a": gameId} under the name "GameLogin". parseJson does nothing, so
 * the object only writes JSON.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginRequest implements JsonEntity {
    public static final String TYPE = "GameLogin";

    private final String keyGameId = "a";
    public int gameId = 0;

    public GameLoginRequest(int gameId) {
        this.gameId = gameId;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jGameLogin = null;

        try {
            jGameLogin = new JSONObject();
            jGameLogin.put(keyGameId, this.gameId);
        } catch (JSONException e) {
            e.printStackTrace();
            jGameLogin = null;
        }

        return jGameLogin;
    }

    @Override
    public String getJsonKey() {
        return TYPE;
    }

}
