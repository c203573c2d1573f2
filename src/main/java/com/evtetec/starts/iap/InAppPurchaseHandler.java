/*
 * Passes in-app purchase results to Unity. Each on* method and sendBILog logs the JSON string it
 * gets and forwards it unchanged through UnitySendMessage to the AppStoreObject scene object,
 * under a method name that a script on that object must define. The request methods return fixed
 * values: PurchaseProduct, onActivityResult and getIsConfigured return false, and RestorePurchases
 * returns true. So the broadcast receiver's restore call sends nothing back to Unity.
 */
package com.evtetec.starts.iap;

import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class InAppPurchaseHandler{
	 
	public InAppPurchaseHandler(UnityPlayerActivity activity) {
	}


	public void Configure(String googleIAPKey) {
		Log.d("IAP Handler","Configure: " + googleIAPKey);
	}


	public void GetInfoForProducts(String productIDs) {
	}


	public boolean PurchaseProduct(String productIdentifier,String dataItem) {
		return false;
	}

	public void ConsumeProduct(String purchaseItem) {
		Log.d("IAP","Manually Consume: " + purchaseItem);
	}

	public boolean RestorePurchases() {
		return true;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		return false;
	}

	public boolean getIsConfigured() {
		return false;
	}


	/*************************************************************
	 * 			Unity Echo Methods
	 *************************************************************/
	public void onGetInfoForProducts(String json) {
		Log.d("IAP","onGetInfoForProducts Response: " + json);
		// UnitySendMessage takes an object name, a method name and a single string, so every
		// result reaches Unity as a JSON string.
		UnityPlayer.UnitySendMessage("AppStoreObject", "OnGetInfoForProducts", json);
	}

	public void onPurchaseProduct(String json) {
		Log.d("IAP","onPurchaseProduct Response: " + json);
		UnityPlayer.UnitySendMessage("AppStoreObject", "OnPurchaseProduct", json);
	}

	public void sendBILog(String json) {
		Log.d("IAP","sendBILog Response: " + json);
		UnityPlayer.UnitySendMessage("AppStoreObject", "OnBILog", json);
	}

	public void onConsumePurchase(String json) {
		Log.d("IAP","onConsumePurchase Response: " + json);
		// Unity matches the method name exactly, case included, so this lowercase target must
		// match the script's method as written.
		UnityPlayer.UnitySendMessage("AppStoreObject", "onConsumePurchase", json);
	}
	
	public void onRestorePurchases(String json) {
		Log.d("IAP","onRestorePurchases Response: " + json);
		UnityPlayer.UnitySendMessage("AppStoreObject", "OnRestorePurchases", json);
	}
}
