/*
 * Routes every game call to a single ChannelCmge held by a lazily created singleton, and reports
 * results only through the CgeSdkCallback given to init. init must come first. It installs the
 * callback on the channel, parses an empty parameter object so each key falls back to the
 * channel's default, and only then starts the channel. The lifecycle hooks do nothing, and
 * purchase adds an order id before forwarding. The user getters read whatever user the channel
 * last stored on a successful login.
 */
package com.peldevik.cge.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.peldevik.cge.sdk.callback.CgeCallback;
import com.peldevik.cge.sdk.channel.Channel;
import com.peldevik.cge.sdk.channel.ChannelCmge;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the CGE layer. It holds the one channel (cmge), forwards the game's calls
 * to it and answers the user getters from the user its last login reported.
 */
public class CgeSdk {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static CgeSdk sInstance;

	/**
	 * Fixed at construction; every forwarded call and every getter goes to this one channel.
	 */
	private final Channel mChannel = new ChannelCmge();

	private String mProtocolVersion;

	/**
	 * Synchronized so two threads racing on the first call still end up with one instance and one
	 * channel.
	 */
	public static synchronized CgeSdk getInstance() {
		if (sInstance == null) {
			sInstance = new CgeSdk();
		}
		return sInstance;
	}

	public void init(Activity activity, CgeSdkCallback callback) {
		// Installed before anything else because the channel's notify methods and its exit call
		// the callback directly and would have no target otherwise.
		mChannel.setCallback(callback);
		try {
			// No channel parameters are shipped, so every key takes the channel's default. They
			// must be parsed before the channel's init.
			mChannel.parseChannelParameters(new JSONObject());
		} catch (JSONException e) {
			// On a parse failure the channel's init never runs, so this FAILED is the only init
			// result the game gets.
			callback.onInitializedResult(CgeCallback.InitResult.FAILED, e.getMessage());
			return;
		}
		mChannel.init(activity);
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void login(Activity activity, Map<String, String> params) {
		mChannel.login(activity, params);
	}

	public void logout(Activity activity) {
		mChannel.logout(activity);
	}

	public void switchAccount(Activity activity) {
		mChannel.switchAccount(activity);
	}

	public void exit(Activity activity) {
		mChannel.exit(activity);
	}

	public void showFloatingPanel(Activity activity) {
		mChannel.showFloatingPanel(activity);
	}

	public void hideFloatingPanel(Activity activity) {
		mChannel.hideFloatingPanel(activity);
	}

	public void submitGameData(Activity activity, Map<String, String> data) {
		mChannel.submitGameData(activity, data);
	}

	/**
	 * The game sends no order id, so one is made here; the channel reports it back with the result.
	 */
	public void purchase(Activity activity, Map<String, String> purchaseInfo) {
		// The map must be mutable, and any orderId the game put in is overwritten; the caller's
		// map still holds the new id afterwards. The 36-character UUID text loses its four dashes,
		// leaving 32 hex characters.
		purchaseInfo.put("orderId", UUID.randomUUID().toString().replace("-", ""));
		mChannel.purchase(activity, purchaseInfo);
	}

	public void onQuitGame(Activity activity) {
		mChannel.onQuitGame(activity);
	}

	public void setProtocolVersion(String protocolVersion) {
		mProtocolVersion = protocolVersion;
	}

	/**
	 * All four getters return null until a login succeeds, and again after a logout succeeds,
	 * because the channel's stored user is null then.
	 */
	public String getUserId() {
		CgeUserInfo user = mChannel.getUserInfo();
		return user == null ? null : user.id;
	}

	public String getUserName() {
		CgeUserInfo user = mChannel.getUserInfo();
		return user == null ? null : user.name;
	}

	public String getUserToken() {
		CgeUserInfo user = mChannel.getUserInfo();
		return user == null ? null : user.token;
	}

	public String getUserExtend() {
		CgeUserInfo user = mChannel.getUserInfo();
		return user == null ? null : user.extend;
	}

	public String getChannelId() {
		return mChannel.getChannelId();
	}

	public String getSdkVersion() {
		// Reports the channel's version, not a version of this layer.
		return mChannel.getChannelVersion();
	}

}
