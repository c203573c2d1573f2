package com.peldevik.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

class ModifyLayoutTouchListener implements View.OnTouchListener {

    final AccountManageView owner;

    ModifyLayoutTouchListener(AccountManageView owner) {
        this.owner = owner;
    }

    /**
     * Pressed highlight on DOWN, transparent on UP. Other actions leave the colour as it is.
     * Returning false passes the event on to the click listener.
     */
    @Override
    public boolean onTouch(View self, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.modifyLayout.setBackgroundColor(0xfff5f4ed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.modifyLayout.setBackgroundColor(0x00000000);
        }
        return false;
    }
}
