/*
 * GridView subclass with only the XML-inflation constructor and no behaviour of its own.
 */
package com.peldevik.sdk.pay.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for the pay layouts (inflated from XML by its class name).
 */
public class PayGridView extends GridView {

	public PayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
