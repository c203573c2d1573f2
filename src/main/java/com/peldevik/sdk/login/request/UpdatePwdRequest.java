/*
 * Carries a password change request. The constructor takes the account, old and new passwords, a
 * verification code and an int type, and toJson writes all five under keys "a" to "e" with the
 * name "UpdatePwd". The fields are private and have no setters, so the single constructor is the
 * only way to fill them. parseJson ignores its input.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest implements JsonEntity {
    public static final String TYPE = "UpdatePwd";

    public final String keyAccount = "a";
    public final String keyOldPassword = "b";
    public final String keyNewPassword = "c";
    public final String keyVerifyCode = "d";
    public final String keyType = "e";

    private String account = "";
    private String oldPassword = "";
    private String newPassword = "";
    private String verifyCode = "";
    /**
     * The default of 1 never survives construction, because the only constructor always assigns
     * type.
     */
    private int type = 1;

    public UpdatePwdRequest(String account, String oldPassword, String newPassword,
                            String verifyCode, int type) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.verifyCode = verifyCode;
        this.type = type;
    }


    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jUpdatePwd = null;

        try {
            jUpdatePwd = new JSONObject();
            jUpdatePwd.put(keyAccount, this.account);
            jUpdatePwd.put(keyOldPassword, this.oldPassword);
            jUpdatePwd.put(keyNewPassword, this.newPassword);
            jUpdatePwd.put(keyVerifyCode, this.verifyCode);
            jUpdatePwd.put(keyType, this.type);
        } catch (JSONException e) {
            e.printStackTrace();
            jUpdatePwd = null;
        }

        return jUpdatePwd;
    }

    @Override
    public String getJsonKey() {
        return TYPE;
    }
}
