/*
 * Forwards a tap on the channel grid to PayListView.onChargeSelected with the tapped item and its
 * position; the item is read from the grid's adapter, which must therefore return PaymentChannels
 * objects.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.peldevik.sdk.pay.common.entity.PaymentChannels;

/**
 * 
 * 左边支付列表的点击事件
 * 
 * 
 */
class PayListItemClickListener implements AdapterView.OnItemClickListener {

	final PayListView owner;

	PayListItemClickListener(PayListView payListView) {
		owner = payListView;
	}

	/**
	 * 把已选中的道具的颜色背景值显示，更换，传下一个界面，其它的利用不一致的颜色替换（恢复）
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		PaymentChannels charge = (PaymentChannels) parent.getAdapter().getItem(position);
		owner.onChargeSelected(charge, position);

	}

}
