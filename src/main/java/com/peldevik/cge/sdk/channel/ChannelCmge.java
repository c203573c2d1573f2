/*
 * Adapts the base Channel lifecycle to the channel SDK manager singleton: onParseChannelParameters
 * reads JSON settings into a ChannelParams held in mParams, init turns the screen size into a
 * floating panel start position, and login, account switching, purchase and role reporting forward
 * to the SDK and map its status codes onto the inherited notify callbacks. Every operation reads
 * mParams, so parameter parsing must run before init or any SDK call, and init must run before the
 * floating panel is shown.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.peldevik.cge.sdk.info.CgeUserInfo;
import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.pay.CmgePayListener;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCmge extends Channel {

	/**
	 * Set only by onParseChannelParameters; read by init, login, account switching, purchase and
	 * panel display.
	 */
	private ChannelParams mParams;

	@Override
	public String getChannelId() {
		return "cmge";
	}

	@Override
	public String getChannelVersion() {
		return "2.1.2_2016011419";
	}

	@Override
	public void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// With the default factors 0.0 and 0.3, a 1080x1920 display puts the panel at x 0, y 576.
		mParams.setFloatingPanelInitPos(screenWidth, screenHeight);

		notifyInitSucceed();
	}

	@Override
	public void login(Activity activity, Map<String, String> params) {
		// The last argument is the inverse of dialogFullScreen, so the default of true passes
		// false.
		CmgeSdkManager.getInstance().launchLoginActivity(activity, mParams.needFastPay, new ILoginCallback() {

			@Override
			public void callback(int statusCode, String description, LoginResult result) {
				// Status 0 means success and -2 means the user cancelled; every other code becomes
				// a failure message carrying the code and description.
				switch (statusCode) {
				case 0:
					notifyLoginSucceed(parseUser(result));
					break;
				case -2:
					notifyLoginCanceled();
					break;
				default:
					notifyLoginFailed("resultCode=" + statusCode + ", resultDescription:" + description);
					break;
				}
			}
		}, !mParams.dialogFullScreen);
	}

	@Override
	protected void onSwitchAccount(Activity activity) {
		// Uses the same status handling as login, so the new account is reported through the same
		// login-succeed notification.
		CmgeSdkManager.getInstance().switchLoginAccount(activity, mParams.needFastPay, new ILoginCallback() {

			@Override
			public void callback(int resultCode, String resultDescription, LoginResult result) {
				switch (resultCode) {
				case 0:
					notifyLoginSucceed(parseUser(result));
					break;
				case -2:
					notifyLoginCanceled();
					break;
				default:
					notifyLoginFailed("resultCode=" + resultCode + ", resultDescription:" + resultDescription);
					break;
				}
			}
		}, !mParams.dialogFullScreen);
	}

	@Override
	public void logout(Activity activity) {
		// Only the panel is hidden before logout is reported; no SDK logout call is made here.
		hideFloatingPanel(activity);
		notifyLogoutSucceed();
	}

	@Override
	public void purchase(Activity activity, final Map<String, String> purchaseInfo) {
		final String orderId = purchaseInfo.get("orderId");
		// 游戏内服务器编号
		String inGameServerId = purchaseInfo.get("serverId");
		// 游戏内服务器名称
		String inGameServerName = purchaseInfo.get("serverName");
		// 游戏内玩家角色编号与名称
		String inGameRoleId = purchaseInfo.get("roleId");
		String inGameRoleName = purchaseInfo.get("roleName");
		// 商品代码
		String goodsId = purchaseInfo.get("productId");
		// 游戏币(单位元)
		int gameCurrency = Integer.parseInt(purchaseInfo.get("price")) / 100;
		// 商品名称
		String goodsName = purchaseInfo.get("prodName");
		// 原样返回信息，结算后会返回给服务器端
		String goodsOrderInfo = purchaseInfo.get("custom");

		// 购买类型
		int payType = mParams.purchaseType;

		int exchangeRatio = 0;
		CmgeSdkManager.getInstance().pay(activity, inGameServerId, inGameServerName, inGameRoleId, inGameRoleName, goodsId, gameCurrency, goodsName, goodsOrderInfo, payType, exchangeRatio, new CmgePayListener() {
			@Override
			public void onPayFinish(PayCallbackInfo payCallbackInfo) {
				int status = payCallbackInfo.statusCode;
				String desc = payCallbackInfo.desc;
				// Only status 0 counts as success, which echoes back the original orderId and
				// purchaseInfo map; failures pass only the SDK's description.
				if (status == 0) {
					notifyPurchaseFinished(orderId, purchaseInfo, true);
				} else {
					notifyPurchaseFailed(desc);
				}
			}
		});
	}

	@Override
	public void submitGameData(Activity activity, Map<String, String> data) {
		// Each value is taken straight from the map, so absent keys are passed on as null.
		CmgeSdkManager.getInstance().recordUserRole(activity, data.get("serverId"), data.get("serverName"),
				data.get("roleId"), data.get("roleName"), data.get("roleLevel"));
	}

	@Override
	protected void onShowFloatingPanel(Activity activity) {
		CmgeSdkManager.getInstance().showDragonController(activity, mParams.getFloatingPanelInitPosX(), mParams.getFloatingPanelInitPosY());
	}

	@Override
	protected void onHideFloatingPanel(Activity activity) {
		CmgeSdkManager.getInstance().hideDragonController(activity);
	}

	@Override
	public void onQuitGame(Activity activity) {
		// 在自定义的游戏退出页面中，无论选择直接退出还是最小化游戏，
		// 都需要在游戏退出流程中调用:
		CmgeSdkManager.getInstance().onGameQuit(activity);
		// The SDK quit hook runs before the base class's own quit handling.
		super.onQuitGame(activity);
	}

	private CgeUserInfo parseUser(LoginResult loginResult) {
		// 无论正常登录 还是切换账号，都调用此接口解析账号信息。
		if (loginResult == null) {
			return null;
		}
		CgeUserInfo userInfo = new CgeUserInfo();
		userInfo.id = String.valueOf(loginResult.userId);
		userInfo.name = loginResult.userName;
		// The SDK's sign value serves as the login token.
		userInfo.token = loginResult.sign;
		// 保存timestamp到扩展参数
		userInfo.extend = String.valueOf(loginResult.timestamp);
		return userInfo;
	}

	@Override
	protected void onParseChannelParameters(JSONObject jsonObject) throws JSONException {

		ChannelParams params = new ChannelParams();
		// Each opt call falls back to the ChannelParams default when the key is absent or not
		// convertible; the new object replaces mParams only after every field has been read.
		params.needFastPay = jsonObject.optBoolean("needFastPay", ChannelParams.DEFAULT_VALUE_NEED_FAST_PAY);
		params.purchaseType = jsonObject.optInt("purchaseType", ChannelParams.DEFAULT_VALUE_PURCHASE_TYPE);
		params.dialogFullScreen = jsonObject.optBoolean("dialogFullScreen", ChannelParams.DEFAULT_VALUE_DIALOG_FULL_SCREEN);
		params.floatingPanelPosFactorX = jsonObject.optDouble("floatingPanelPosFactorX", ChannelParams.DEFAULT_VALUE_FLOATING_PANEL_FACTOR_X);
		params.floatingPanelPosFactorY = jsonObject.optDouble("floatingPanelPosFactorY", ChannelParams.DEFAULT_VALUE_FLOATING_PANEL_FACTOR_Y);

		mParams = params;
	}

	/**
	 * Holds the parsed channel settings plus the panel start position computed from them; the
	 * factors are fractions of screen width and height.
	 */
	private class ChannelParams {

		// 是否需要快速支付的权限
		public static final boolean DEFAULT_VALUE_NEED_FAST_PAY = false;

		// 购买类型
		public static final int DEFAULT_VALUE_PURCHASE_TYPE = 1;

		// 登录dialog是否全屏展示
		public static final boolean DEFAULT_VALUE_DIALOG_FULL_SCREEN = true;

		// 浮窗初始位置相对屏幕宽高的系数
		public static final double DEFAULT_VALUE_FLOATING_PANEL_FACTOR_X = 0.0;
		public static final double DEFAULT_VALUE_FLOATING_PANEL_FACTOR_Y = 0.3;

		boolean needFastPay = DEFAULT_VALUE_NEED_FAST_PAY;
		int purchaseType = DEFAULT_VALUE_PURCHASE_TYPE;
		boolean dialogFullScreen = DEFAULT_VALUE_DIALOG_FULL_SCREEN;
		double floatingPanelPosFactorX = DEFAULT_VALUE_FLOATING_PANEL_FACTOR_X;
		double floatingPanelPosFactorY = DEFAULT_VALUE_FLOATING_PANEL_FACTOR_Y;

		private int mFloatingPanelInitPosX = 0;
		private int mFloatingPanelInitPosY = 0;

		int getFloatingPanelInitPosX() {
			return mFloatingPanelInitPosX;
		}

		int getFloatingPanelInitPosY() {
			return mFloatingPanelInitPosY;
		}

		void setFloatingPanelInitPos(int screenWidth, int screenHeight) {
			// The cast drops the fraction, e.g. a height of 1001 with factor 0.3 gives 300.3,
			// stored as 300; both positions stay 0 until this is called.
			mFloatingPanelInitPosX = (int) (screenWidth * floatingPanelPosFactorX);
			mFloatingPanelInitPosY = (int) (screenHeight * floatingPanelPosFactorY);
		}

	}

}
