/*
 * Supplies the controller's price grid with one Button per SmsPayResult. Each button shows the
 * entry's price truncated to an integer plus a unit string, and carries a
 * PurchaseItemClickListener built with that position and price. Item ids equal positions, and the
 * array is kept by reference as passed.
 */
package com.peldevik.sdk.pay.flow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.pay.sms.entity.SmsPayResult;
import com.peldevik.sdk.utils.ResUtil;

//短信计费方式适配
class SmsPriceAdapter extends BaseAdapter {
	final SmsPayController owner;
	
	Context context;

	SmsPayResult[] smsList;

	public SmsPriceAdapter(SmsPayController controller, Context context, SmsPayResult[] smsList) {
		this.owner = controller;
		this.context = context;
		this.smsList = smsList;
	}

	@Override
	public int getCount() {
		return smsList.length;
	}

	@Override
	public Object getItem(int position) {
		return smsList[position];
	}
  
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry is logged on each getView call, not only the one being bound.
		for (int i = 0; i < smsList.length; i++) {
			Logger.logError(smsList[i].toString());
		}
		
		double price = smsList[position].getPrice();
		Button button = null;
		// A recycled view is reused as a Button. A new one is full width and 35 dp tall in
		// portrait or 30 dp in landscape.
		if (convertView != null) {
			button = (Button) convertView;
		} else {
			button = new Button(this.context);
			if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this.context, 35)));
			} else {
				button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this.context, 30)));
			}
		}
		
		// Background, padding, text and listener are set on every call, so a recycled button never
		// keeps another position's values.
		button.setBackgroundDrawable(context.getResources().getDrawable(ResUtil.getDrawableId(context, "cmge_login_bt_s")));

		int padding = ScreenUtil.dpToPx(this.context, 5);

		button.setPadding(padding, padding, padding, padding);

		String unitText = this.context.getString(ResUtil.getStringId(this.context, "cmge_pay_unit_price"));
		// The cast truncates, e.g. a price of 9.9 shows as 9 followed by the unit string.
		button.setText((int) price + unitText);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		// A new listener is created on every bind, so the click always carries this position's
		// index and price.
		button.setOnClickListener(new PurchaseItemClickListener(this,position,price));
		return button;
	}
}
