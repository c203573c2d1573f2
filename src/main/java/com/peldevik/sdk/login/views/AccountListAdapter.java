/*
 * Feeds the saved accounts into the login view's dropdown list. accounts holds AccountInfo
 * objects, which are cast back when a row is drawn. getView reuses recycled rows through an
 * AccountViewHolder kept in the row's tag. It also attaches an AccountDeleteListener that edits
 * accounts and the owning LoginView directly.
 */
package com.peldevik.sdk.login.views;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

/**
 * AccountList适配器
 * 
 */
public class AccountListAdapter extends BaseAdapter {
    /**
     * Package-private so AccountDeleteListener can remove entries from this list in place.
     */
    ArrayList accounts;
    final LoginView view;

    public AccountListAdapter(LoginView view, ArrayList accountList) {
        this.view = view;
        this.accounts = accountList;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw
     * with the new data.
     */
    public void setAccounts(ArrayList accounts) {
        this.accounts = accounts;
    }

    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Ids are the positions themselves, so a row's id shifts when a row above it is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("position", position + "");
        final String username;
        final String password;
        final AccountViewHolder holder;
        username = ((AccountInfo) accounts.get(position)).userName;
        password = ((AccountInfo) accounts.get(position)).password;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // two child views are looked up once and cached in the tag; reused rows skip both lookups.
        if (convertView == null) {
            convertView = view.layoutInflater.inflate(
                    ResUtil.getLayoutId(view.activity, "slyx_account_list_item"), null);
            holder = new AccountViewHolder(view);
            holder.nameView = (TextView) convertView.findViewById(ResUtil.getId(view.activity,
                    "slyx_account_name"));
            holder.deleteView = (RelativeLayout) convertView.findViewById(ResUtil.getId(
                    view.activity, "slyx_account_dele"));
            convertView.setTag(holder);
            Logger.logError("==========convertView为空==========");
        } else {
            holder = (AccountViewHolder) convertView.getTag();
            Logger.logError("==========convertView不为空==========");
        }
        holder.nameView.setText(username);
        // A new listener is built on every bind, so a recycled row's delete control always carries
        // the position and credentials of the row it now shows.
        holder.deleteView.setOnClickListener(new AccountDeleteListener(this, username,
                password, position));
        return convertView;
    }
}
