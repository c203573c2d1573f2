/*
 * Gives the game's channel one lazily created instance through which it starts the login and pay
 * activities, shows or removes the floating controller, and reports the current role. Login and
 * account switching open the same LoginActivity, differing only in one flag. pay hands its
 * arguments unchanged to PayActivity. Only recordUserRole does work of its own, sending its
 * request on a new background thread.
 */
package com.peldevik.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldevik.sdk.login.DragonControllerView;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.CmgePayListener;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;

/**
 * The SDK's entry for the game's channel: login screens, payment, the floating controller and
 * the role record.
 */
public class CmgeSdkManager {

	/**
	 * Created on the first synchronized getInstance call and kept for the process.
	 */
	private static CmgeSdkManager instance;

	public static synchronized CmgeSdkManager getInstance() {
		if (instance == null) {
			instance = new CmgeSdkManager();
		}
		return instance;
	}

	public void launchLoginActivity(Activity activity, boolean theme, ILoginCallback callback, boolean showCover) {
		// Passing false lets the login screens try the saved account first; switchLoginAccount
		// passes true instead.
		LoginActivity.startLogin(activity, theme, false, callback, showCover);
	}

	/**
	 * Opens the login screens directly, without trying the saved account.
	 */
	public void switchLoginAccount(Activity activity, boolean theme, ILoginCallback callback, boolean showCover) {
		LoginActivity.startLogin(activity, theme, true, callback, showCover);
	}

	public void pay(Activity activity, String serverId, String serverName, String roleId, String roleName,
			String goodsId, int money, String goodsName, String goodsOrderInfo, int payType, int exchangeRatio,
			CmgePayListener listener) {
		PayActivity.start(activity, serverId, serverName, roleId, roleName, goodsId, money, goodsName,
				goodsOrderInfo, payType, exchangeRatio, listener);
	}

	public void showDragonController(Context context, int x, int y) {
		// x and y go straight to showDragon on the view DragonControllerView.getInstance returns
		// for this context.
		DragonControllerView.getInstance(context).showDragon(x, y);
	}

	public void hideDragonController(Context context) {
		DragonControllerView.getInstance(context).detachIfAttached();
	}

	/**
	 * The floating controller must not outlive the game.
	 */
	public void onGameQuit(Activity activity) {
		// Hiding the controller is all that quitting does here.
		hideDragonController(activity);
	}

	/**
	 * Sends the game's role to the server off the UI thread. The role goes in the pay section as
	 * the pay screens pair it: a role id, b role name, c server name, d server id; g the level.
	 */
	public void recordUserRole(Context context, String serverId, String serverName, String roleId,
			String roleName, String roleLevel) {
		final PayRequest request = new PayRequest();
		request.setOrderId(roleId);
		request.setProductId(roleName);
		request.setNotifyUrl(serverName);
		request.setSignature(serverId);
		request.setExtra(roleLevel);
		// The api is fetched on the calling thread and the request is built before the thread
		// starts, so the worker only sends it; nothing reports whether the send got through.
		final LoginApi api = LoginApi.getInstance(context);
		// A new thread is started on each call, so calls made close together may reach the server
		// in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				api.recordUserRole(request);
			}
		}).start();
	}

}
