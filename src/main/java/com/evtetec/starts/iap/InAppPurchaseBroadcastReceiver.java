/*
 * Listens for the billing PURCHASES_UPDATED broadcast and asks the handler given at construction
 * to restore purchases. With a null handler, the broadcast only produces a log line.
 */
package com.evtetec.starts.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InAppPurchaseBroadcastReceiver extends BroadcastReceiver  {

	private InAppPurchaseHandler iapHandler;
	
	public InAppPurchaseBroadcastReceiver(InAppPurchaseHandler iapHandler) {
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("IAP", "Purchases just updated: " + intent.getAction());
		
		if (intent.getAction().equals("com.android.vending.billing.PURCHASES_UPDATED")) {
			if (this.iapHandler != null)
				iapHandler.RestorePurchases();
		}
	}

}
