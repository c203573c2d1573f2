/*
 * Gives the change row press feedback: on ACTION_DOWN it paints the fixed highlight colour, on
 * ACTION_UP it paints fully transparent. It returns false so the event is not consumed and
 * AccountManageView.onClick still runs.
 */
package com.peldevik.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

class ChangeLayoutTouchListener implements View.OnTouchListener {

    final AccountManageView owner;

    ChangeLayoutTouchListener(AccountManageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View self, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.changeLayout.setBackgroundColor(0xfff5f4ed);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            owner.changeLayout.setBackgroundColor(0x00000000);
        }
        return false;
    }
}
