/*
 * Holds the state a channel shares with the game: the callback, the last logged-in user and a flag
 * marking a switch in progress. The public methods are what CgeSdk forwards to, and several wrap a
 * protected hook so the base can act first; switchAccount, for example, sets the flag before
 * calling onSwitchAccount. A subclass reports outcomes only through the notify methods. These
 * update the stored user and turn each outcome into a CgeCallback code for the game.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;

import com.peldevik.cge.sdk.api.CgeSdkCallback;
import com.peldevik.cge.sdk.callback.CgeCallback;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every channel. A channel does the SDK work and reports through the notify methods,
 * which keep the logged-in user and pass the result on to the game's CgeSdkCallback.
 * The result enums are named through CgeCallback here: a channel imports its SDK's own LoginResult.
 */
public abstract class Channel {

	/**
	 * Must be set through setCallback before any notify method or exit runs, since each of them
	 * calls it without a null check.
	 */
	private CgeSdkCallback mCallback;

	/**
	 * Replaced on every successful login and cleared on a successful logout; a failed or canceled
	 * login leaves the previous user in place.
	 */
	private CgeUserInfo mUserInfo;

	/**
	 * Set by switchAccount. A channel reports a switch through notifyLogin*, so the next login
	 * result is also the result of the switch.
	 */
	private boolean mSwitching;

	public abstract String getChannelId();

	public abstract String getChannelVersion();

	public abstract void init(Activity activity);

	public abstract void login(Activity activity, Map<String, String> params);

	public abstract void logout(Activity activity);

	public abstract void purchase(Activity activity, Map<String, String> purchaseInfo);

	protected abstract void onSwitchAccount(Activity activity);

	protected abstract void onShowFloatingPanel(Activity activity);

	protected abstract void onHideFloatingPanel(Activity activity);

	protected abstract void onParseChannelParameters(JSONObject jsonObject) throws JSONException;

	public void setCallback(CgeSdkCallback callback) {
		mCallback = callback;
	}

	public CgeUserInfo getUserInfo() {
		return mUserInfo;
	}

	public void parseChannelParameters(JSONObject jsonObject) throws JSONException {
		onParseChannelParameters(jsonObject);
	}

	public void switchAccount(Activity activity) {
		// Set before the hook runs, so a login result arriving during the switch is already seen
		// as the switch's outcome.
		mSwitching = true;
		onSwitchAccount(activity);
	}

	public void showFloatingPanel(Activity activity) {
		onShowFloatingPanel(activity);
	}

	public void hideFloatingPanel(Activity activity) {
		onHideFloatingPanel(activity);
	}

	/**
	 * A channel without its own exit page leaves the exit to the game.
	 */
	public void exit(Activity activity) {
		mCallback.onExitResult(CgeCallback.ExitResult.NO_EXIT_PAGE);
	}

	public void submitGameData(Activity activity, Map<String, String> data) {
	}

	public void onQuitGame(Activity activity) {
	}

	protected void notifyInitSucceed() {
		mCallback.onInitializedResult(CgeCallback.InitResult.SUCCEED, null);
	}

	protected void notifyLoginSucceed(CgeUserInfo userInfo) {
		// Stored before any callback, so the game's getters already see the new user inside the
		// callbacks. With extend 123 and token xyz the message is 123|xyz; a null user clears the
		// stored user and sends a null message.
		mUserInfo = userInfo;
		if (mSwitching) {
			// During a switch the game hears the switch result first and then the login result for
			// the same user.
			mSwitching = false;
			mCallback.onSwitchAccountResult(CgeCallback.SwitchAccountResult.SUCCEED, null);
		}
		mCallback.onLoginResult(CgeCallback.LoginResult.SUCCEED,
				userInfo == null ? null : userInfo.extend + "|" + userInfo.token);
	}

	protected void notifyLoginCanceled() {
		// Cleared here as well, so a later ordinary login is not reported as the end of a switch.
		mSwitching = false;
		mCallback.onLoginResult(CgeCallback.LoginResult.CANCELED, null);
	}

	protected void notifyLoginFailed(String msg) {
		mSwitching = false;
		mCallback.onLoginResult(CgeCallback.LoginResult.FAILED, msg);
	}

	protected void notifyLogoutSucceed() {
		mUserInfo = null;
		mCallback.onLogoutResult(CgeCallback.LogoutResult.SUCCEED, null);
	}

	/**
	 * confirmed: the channel knows the payment is done; otherwise it was only submitted.
	 */
	protected void notifyPurchaseFinished(String orderId, Map<String, String> purchaseInfo, boolean confirmed) {
		// purchaseInfo does not reach the game; only the order id the channel passes in is sent as
		// the message.
		mCallback.onPurchaseResult(confirmed ? CgeCallback.PurchaseResult.SUCCEED
				: CgeCallback.PurchaseResult.SUBMITTED, orderId);
	}

	protected void notifyPurchaseFailed(String msg) {
		mCallback.onPurchaseResult(CgeCallback.PurchaseResult.FAILED, msg);
	}

}
