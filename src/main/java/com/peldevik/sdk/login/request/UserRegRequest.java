package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements JsonEntity {
    public static final String TYPE = "UserReg";

    private final String keyAccount = "a";
    private final String keyPassword = "b";
    private final String keyPhone = "c";
    private final String keyEmail = "d";
    private final String keyType = "e";

    private String account = "";
    private String password = "";
    private String phone = "";
    private String email = "";
    private int type = 1;

    public UserRegRequest(String account, String password, String phone,
                          String email, int type) {
        this.account = account;
        this.password = password;
        this.phone = phone;
        this.type = type;
        this.email = email;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jUserReg = null;

        try {
            jUserReg = new JSONObject();
            if (this.account != null && !"".equals(this.account)) {
                jUserReg.put(keyAccount, this.account);
            }
            if (this.password != null && !"".equals(this.password)) {
                jUserReg.put(keyPassword, this.password);
            }
            if (this.phone != null && !"".equals(this.phone)) {
                jUserReg.put(keyPhone, this.phone);
            }
            if (this.email != null && !"".equals(this.email)) {
                jUserReg.put(keyEmail, this.email);
            }
            jUserReg.put(keyType, this.type);
        } catch (JSONException e) {
            e.printStackTrace();
            jUserReg = null;
        }

        return jUserReg;
    }

    @Override
    public String getJsonKey() {
        return TYPE;
    }
}
