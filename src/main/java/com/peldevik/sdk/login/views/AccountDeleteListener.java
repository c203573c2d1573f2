/*
 * Handles a tap on an account row's delete control. It drops the row from the adapter's list and
 * clears the login inputs if they show that account. It then removes the account from both account
 * stores, reloads the saved list and closes the dropdown once nothing is left. The adapter builds
 * one listener per bind, so account, password and position describe the row as it was last drawn.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.login.request2.AccountStorage;

/**
 * 删除账号点击事件
 * 
 */
class AccountDeleteListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    final String account;
    final String password;
    final int position;

    AccountDeleteListener(AccountListAdapter adapter, String account, String password, int position) {
        this.adapter = adapter;
        this.account = account;
        this.password = password;
        this.position = position;
    }

    public void onClick(View view) {
        // 获取Account对象,删除记录
        AccountInfo info = new AccountInfo(account, password, 0);
        // Removal by index comes first so the size check below sees the shortened list; for
        // example, deleting index 1 of [a, b] leaves [a], size 1, and the dropdown stays open.
        adapter.accounts.remove(position);
        // 判断是否删除的是输入框中的用户名
        if (adapter.view.accountInput.getText().toString().trim().equals(info.userName)) {
            adapter.view.accountInput.setText("");
            adapter.view.passwordInput.setText("");
        }
        // 删除存储
        adapter.view.accountStore.removeAccount(account);
        AccountStorage.deleteAccount(adapter.view.activity, info);
        // 重置账号记录
        adapter.view.savedAccount = AccountStorage.loadAccounts(adapter.view.activity);
        // 如果已经没有数据了,则退出列表
        if (adapter.accounts.size() == 0) {
            adapter.view.hideDropdown();
            adapter.view.switchLayout(false);
        }
        // Runs last, after every data change, so the list redraws with shifted positions and
        // rebinds fresh listeners.
        adapter.view.accountAdapter.notifyDataSetChanged();
    }
}
