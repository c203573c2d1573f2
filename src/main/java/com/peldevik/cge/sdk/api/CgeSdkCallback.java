/*
 * Receives every result of the CGE layer, one method per kind of call, each with a CgeCallback
 * code and, except for exit, a message that may be null.
 */
package com.peldevik.cge.sdk.api;

import com.peldevik.cge.sdk.callback.CgeCallback;

/**
 * The game's listener for the CGE layer's results.
 */
public interface CgeSdkCallback {

	void onInitializedResult(CgeCallback.InitResult initResult, String msg);

	/** On SUCCEED the message is "timestamp|sign" of the user who logged in. */
	void onLoginResult(CgeCallback.LoginResult loginResult, String msg);

	void onLogoutResult(CgeCallback.LogoutResult logoutResult, String msg);

	void onSwitchAccountResult(CgeCallback.SwitchAccountResult switchAccountResult, String msg);

	/** On SUCCEED and SUBMITTED the message is the order id. */
	void onPurchaseResult(CgeCallback.PurchaseResult purchaseResult, String msg);

	/**
	 * Gets NO_EXIT_PAGE from a channel with no exit page of its own, leaving the game to close
	 * itself.
	 */
	void onExitResult(CgeCallback.ExitResult exitResult);

}
