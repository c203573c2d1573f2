/*
 * Supplies the amount strings of an AmountSelectDialog to its grid, one cell per list item. Each
 * cell is inflated from a layout resource looked up by name and shows the item with the yuan
 * suffix added, and all lookups go through the dialog's context.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

/**
 * 
 * 金额adapter
 * 
 */
class AmountAdapter extends BaseAdapter {

	final AmountSelectDialog owner;
	/**
	 * Kept as a raw list; getView casts each element to String, so every element must be a String.
	 */
	private List items;

	public AmountAdapter(AmountSelectDialog owner,List items) {
		this.owner = owner;
		this.items = items;

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		// Only a null view causes inflation; a recycled view is cast and reused as is, so it must
		// be a LinearLayout from this same layout.
		LinearLayout layout = (LinearLayout) view;
		if (layout == null) {
			layout = (LinearLayout) LayoutInflater.from(owner.context).inflate(ResUtil.getLayoutId(owner.context, "slyx_pay_amount_adaper"), null);
		}
		TextView amountText = (TextView) layout.findViewById(ResUtil.getId(owner.context, "slyx_pay_amount_tv"));
		// For item "10" the cell reads "10元", while getItem still returns the bare "10" that the
		// click listener copies out.
		amountText.setText((String) items.get(position)  +"元");
		
			
		return layout;
	}
}
