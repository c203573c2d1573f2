/*
 * Handles a tap in the amount grid: it records the position on the dialog, closes the dialog, and
 * writes the bare amount string of the tapped item into the anchor view, which must be a TextView.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 
 * 金额面板的点击事件
 * 
 */
class AmountItemClickListener implements AdapterView.OnItemClickListener {

	final AmountSelectDialog owner;
	final View anchor;

	AmountItemClickListener(AmountSelectDialog owner, View view) {
		this.owner = owner;
		anchor = view;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.selectedIndex = position;
		owner.dismiss();
		// 点击后，把选中的金额文本设置到对应的输入框
		((TextView) anchor).setText(parent.getAdapter().getItem(position).toString());
	}

}
