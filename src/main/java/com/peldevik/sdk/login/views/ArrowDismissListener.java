/*
 * Restores the dropdown arrow to its down drawable whenever the account popup closes, and skips
 * the reset when the arrow view is null.
 */
package com.peldevik.sdk.login.views;

import android.widget.PopupWindow;

import com.peldevik.sdk.utils.ResUtil;

/**
 * 箭头弹回事件
 * 
 */
class ArrowDismissListener implements PopupWindow.OnDismissListener {
    final LoginView view;

    ArrowDismissListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        if (view.dropArrow != null) {
            view.dropArrow
                    .setBackgroundResource(ResUtil.getDrawableId(view.activity, "slyx_arrow_down"));
        }
    }
}
