/*
 * Builds a registration request that leaves out empty strings. toJson adds the account, password,
 * generated account and verification code only when each is non-null and non-empty, but it always
 * adds type. getJsonKey names the result "UserReg", and parseJson reads nothing.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements JsonEntity {
    public static final String TYPE = "UserReg";

    private final String keyAccount = "a";
    private final String keyPassword = "b";
    private final String keyGeneratedAccount = "c";
    private final String keyVerifyCode = "d";
    private final String keyType = "e";

    private String account = "";
    private String password = "";
    private String generatedAccount = "";
    private String verifyCode = "";
    private int type = 1;

    public UserRegRequest(String account, String password, String generatedAccount,
                          String verifyCode, int type) {
        this.account = account;
        this.password = password;
        this.generatedAccount = generatedAccount;
        this.type = type;
        this.verifyCode = verifyCode;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jUserReg = null;

        try {
            jUserReg = new JSONObject();
            // Null and "" are treated alike: the key is omitted. For example, account "user1",
            // password "", generatedAccount null, verifyCode "1234" and type 2 give
            // {"a":"user1","d":"1234","e":2}.
            if (this.account != null && !"".equals(this.account)) {
                jUserReg.put(keyAccount, this.account);
            }
            if (this.password != null && !"".equals(this.password)) {
                jUserReg.put(keyPassword, this.password);
            }
            if (this.generatedAccount != null && !"".equals(this.generatedAccount)) {
                jUserReg.put(keyGeneratedAccount, this.generatedAccount);
            }
            if (this.verifyCode != null && !"".equals(this.verifyCode)) {
                jUserReg.put(keyVerifyCode, this.verifyCode);
            }
            // type is written unconditionally, so if every string is empty the output is still
            // {"e": type}, for example {"e":1}.
            jUserReg.put(keyType, this.type);
        } catch (JSONException e) {
            // A JSONException returns null, not the partly filled object.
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
