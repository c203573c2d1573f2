/*
 * Password update modes; value is the integer sent to modifyPassword.
 */
package com.peldevik.sdk.login.views;

public enum UpdateType {

    UPDATE_TYPE_COMMON(1),
    UPDATE_TYPE_FIND_PASS_PHONE(2);

    public int value;

    UpdateType(int value) {
        this.value = value;

    }
}
