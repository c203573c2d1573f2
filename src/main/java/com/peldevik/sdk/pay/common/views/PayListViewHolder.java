/*
 * Caches a channel row's layout, icon and title views, so PayListAdapter looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package com.peldevik.sdk.pay.common.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PayListViewHolder {

	final PayListView owner;

	public LinearLayout itemLayout;
	public ImageView iconView;
	public TextView titleView;

	PayListViewHolder(PayListView payListView) {
		owner = payListView;
	}
}
