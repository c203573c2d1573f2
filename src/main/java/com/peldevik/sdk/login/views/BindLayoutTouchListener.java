/*
 * Highlights the bind row while it is pressed: ACTION_DOWN sets a fixed highlight colour and
 * ACTION_UP sets a fully transparent one. Returning false leaves the event unconsumed, so the
 * row's click listener still fires.
 */
package com.peldevik.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

class BindLayoutTouchListener implements View.OnTouchListener {

    final AccountManageView owner;

    BindLayoutTouchListener(AccountManageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View self, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.bindLayout.setBackgroundColor(0xfff5f4ed);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            owner.bindLayout.setBackgroundColor(0x00000000);
        }
        return false;
    }
}
