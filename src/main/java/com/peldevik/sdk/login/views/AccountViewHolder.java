/*
 * Caches one account row's name text and delete control, so recycled rows skip view lookups.
 */
package com.peldevik.sdk.login.views;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 账号列表ViewHolder,加快列表加载
 * 
 */
class AccountViewHolder {
    TextView nameView;
    RelativeLayout deleteView;
    final LoginView view;

    AccountViewHolder(LoginView view) {
        this.view = view;
    }
    
}
