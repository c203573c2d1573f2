/*
 * Supplies one white-text button per entry of the owner's chargeInfo.telecomPays list to a list
 * view, so the adapter and the owner always read the same backing list. Each button shows the
 * item's money cut to an int, followed by a localized unit string. A click is handed to a
 * PayOptionClickListener bound to that row's item. Buttons are recycled through convertView, and
 * row height and padding are set only in portrait orientation.
 */
package com.peldevik.sdk.pay.common.views;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.utils.ResUtil;

class PayOptionAdapter extends BaseAdapter {
    final YysPayView owner;

    PayOptionAdapter(YysPayView payView) {
        this.owner = payView;
    }

    @Override
    public int getCount() {
        // Count and items are read straight from the owner's list, so changes to it appear once
        // the adapter is notified.
        return this.owner.chargeInfo.telecomPays.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.chargeInfo.telecomPays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TelecomPayItem tpi = (TelecomPayItem) this.owner.chargeInfo.telecomPays.get(position);
        Button btn = null;
        if (convertView != null) {
            // A recycled view is taken to be a Button made below; its background, text, color and
            // listener are all set again so nothing from the previous row carries over.
            btn = (Button) convertView;
        } else {
            btn = new Button(this.owner.payActivity.getBaseContext());
            if (this.owner.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The 35dp row height is set only when a new button is created in portrait; in
                // landscape the list's default layout params apply.
                btn.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this.owner.context, 35)));
            }
        }
        btn.setBackgroundDrawable(this.owner.context.getResources().getDrawable(ResUtil.getDrawableId(this.owner.context, "cmge_login_bt_s")));

        if (this.owner.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            btn.setPadding(ScreenUtil.dpToPx(this.owner.context, 5), ScreenUtil.dpToPx(this.owner.context, 5), ScreenUtil.dpToPx(this.owner.context, 5), ScreenUtil.dpToPx(this.owner.context, 5));
        }

        // The cast truncates toward zero: a money of 9.9 is shown as 9 followed by the unit text.
        btn.setText((int) tpi.money + this.owner.context.getString(ResUtil.getStringId(this.owner.context, "cmge_pay_unit_price")));
        btn.setTextColor(Color.WHITE);
        // A fresh listener per bind ties the click to this row's item and replaces any listener
        // left on a recycled button.
        btn.setOnClickListener(new PayOptionClickListener(this, tpi));
        return btn;
    }
}
