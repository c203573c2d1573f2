/*
 * Switches the new and confirm password fields of a ModifyPasswordView between masked and plain
 * text. The eye icon's selected state and drawable are kept in step with the fields. The listener
 * reads and writes the view's fields directly, so those fields must be set up before the first
 * click reaches it.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

/**
 * 眼睛图标点击事件,控制显示密码明文还是密码
 * 
 * 
 */
class ModifyPasswordEyeListener implements View.OnClickListener {
    /**
     * The screen whose eye icon, activity and password fields are read and changed on every click.
     */
    final ModifyPasswordView view;

    ModifyPasswordEyeListener(ModifyPasswordView view) {
        this.view = view;
    }

    /**
     * The eye icon's selected state records whether passwords are shown; each click flips it. Only
     * the new and confirm fields change; the old password field keeps its input type.
     */
    public void onClick(View v) {
        // The fields are currently shown, so they are masked again.
        if (view.eyeIcon.isSelected()) {
            view.eyeIcon.setSelected(false);
            // The drawable is looked up by name on each click; if the resource is missing the
            // lookup gives 0, and setBackgroundResource(0) then clears the background.
            view.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(view.activity, "slyx_eye_off"));
            view.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            view.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // The fields are currently masked, so they are shown as plain text.
            view.eyeIcon.setSelected(true);
            view.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(view.activity, "slyx_eye_on"));
            view.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            view.confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
