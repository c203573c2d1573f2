/*
 * Feeds PayListView's channel array into its grid, one row per PaymentChannels entry, with a view
 * holder cached in each row's tag. Each row's background shows whether its position equals
 * owner.selectedPosition. PayListView moves the highlight by setting that field and invalidating
 * the adapter. The icon and title come from the channel's payment id and name.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 充值渠道列表
 * 
 */
class PayListAdapter extends BaseAdapter {

	final PayListView owner;
	/**
	 * Held by reference; getCount reads its length on every call, so the array must not be null.
	 */
	private PaymentChannels[] charges;

	public PayListAdapter(PayListView payListView, PaymentChannels[] paymentChannels) {
		owner = payListView;
		charges = paymentChannels;

	}

	public int getCount() {
		return charges.length;
	}

	public Object getItem(int position) {
		return charges[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {

		PayListViewHolder holder;
		View itemView = view;

		// A new row gets a holder whose views are found once; a recycled row reuses the holder
		// from its tag. Because of that, every property set below must be set on both paths, or a
		// recycled row keeps stale values.
		if (itemView == null) {
			itemView = LayoutInflater.from(owner.payActivity).inflate(ResUtil.getLayoutId(owner.payActivity, "slyx_pay_paylist_adaper"), null);
			holder = new PayListViewHolder(owner);
			holder.itemLayout = (LinearLayout) itemView;
			holder.iconView = (ImageView) holder.itemLayout.findViewById(ResUtil.getId(owner.payActivity, "slyx_pay_paylist_iv"));
			holder.titleView = (TextView) holder.itemLayout.findViewById(ResUtil.getId(owner.payActivity, "slyx_pay_paylist_tv"));
			itemView.setTag(holder);
		} else {
			holder = (PayListViewHolder) itemView.getTag();
		}

		PaymentChannels charge = charges[position];

		// selectedPosition starts at -1, which matches no row, so no row is highlighted until a
		// channel is chosen.
		if (owner.selectedPosition == position) {
			holder.itemLayout.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_paylist_sel_bg"));
		} else {
			holder.itemLayout.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_paylist_bg"));
		}

		// Icon chosen by payment id; ids without a case get no icon, also in a recycled row.
		switch (charge.getPaymentId()) {
		case 3:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_yidong"));
			break;
		case 6:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_liantong"));
			break;
		case 15:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_yinlian"));
			break;
		case 14:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_caifutong"));
			break;
		case 13:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_zhifubao"));
			break;
		case 22:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_weixin_icon"));
			break;
		case 80:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_jd_icon"));
			break;

		case 21:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_kuai"));
			break;

		case 70:
			holder.iconView.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_qq_icon"));
			break;
		default:
			holder.iconView.setBackgroundResource(0);
			break;

		}
		// The title is set on every bind, so a recycled row never shows the previous channel's
		// name.
		holder.titleView.setText(charge.getPaymentName());
		return itemView;
	}
}
