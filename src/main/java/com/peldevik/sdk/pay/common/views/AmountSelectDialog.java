/*
 * Title-less dialog with a transparent background that lays out a list of amounts in a grid and,
 * when one is tapped, fills a given text view with it. The three-argument constructor does all the
 * setup; the one-argument constructor sets only the context and gives no content view.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

/**
 * 金额
 * 
 */
public class AmountSelectDialog extends Dialog {

	/**
	 * Read by AmountAdapter for inflation and resource lookups.
	 */
	Context context;
	/**
	 * Set by AmountItemClickListener on a tap; stays 0 until then.
	 */
	int selectedIndex;

	public AmountSelectDialog(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * amount 金额类别
	 */
	public AmountSelectDialog(Context context, List amount, View view) {
		super(context);
		this.context = context;
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(ResUtil.getLayoutId(context, "slyx_pay_amount_dialog"));
		setCanceledOnTouchOutside(true);
		GridView amountGrid = (GridView) findViewById(ResUtil.getId(context, "slyx_pay_amount_select"));
		int size = amount.size();
		// Column count is the item count capped at 3: 2 items give 2 columns, and 5 items give 3
		// columns over two rows.
		if (size < 3) {
			amountGrid.setNumColumns(size);
		} else {
			amountGrid.setNumColumns(3);
		}
		AmountAdapter adapter = new AmountAdapter(this,amount);
		amountGrid.setAdapter(adapter);
		amountGrid.setOnItemClickListener(new AmountItemClickListener(this, view));
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
