/*
 * Bridges a Unity game to the CGE SDK and reports SDK results back to Unity. Public methods such
 * as Login, Purchase and SubmitGameData turn their string or JSON input into calls on CgeSdk, and
 * every SDK call that takes an activity is given the shared static mInstance. The callback
 * registered in initializeCgeSdk turns each SDK result into a JSON string whose retCode is "0" for
 * success or "-1" for failure. That string goes to the "Environment Manager" game object through
 * SendMessageToUnity. The static flags sInitialized and sLazyLogin let a Login that arrives before
 * SDK initialization be held and replayed once the init callback fires. The class also answers
 * device queries and copies text to the clipboard.
 */
package com.evtetec.starts;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevik.cge.sdk.api.CgeSdk;
import com.peldevik.cge.sdk.api.CgeSdkCallback;
import com.peldevik.cge.sdk.callback.CgeCallback;
import com.evtetec.starts.iap.InAppPurchaseBroadcastReceiver;
import com.evtetec.starts.iap.InAppPurchaseHandler;
import com.evtetec.starts.notifications.NotificationHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class PluginActivity extends UnityPlayerActivity
{

    /**
     * Shared activity set in onCreate and returned by getInstance; SDK calls use it rather than
     * this, so they target whichever activity claimed it first.
     */
    private static PluginActivity mInstance;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The first activity, or one recreated after it was destroyed, becomes mInstance and gets a
        // NotificationHandler. A later instance beside a live one keeps that one as mInstance, and
        // its own notificationHandler stays null.
        if(mInstance == null || mInstance.isDestroyed())
        {
            mInstance = this;
            notificationHandler = new NotificationHandler(mInstance);

        }

        // Runs for every created activity, including one that did not become mInstance, and each
        // run registers a new callback with the SDK for mInstance.
        initializeCgeSdk();
    }

    public PluginActivity()
    {
        // Nothing!
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle forwards pass mInstance, the first live activity, not necessarily this one.
        CgeSdk.getInstance().onResume(mInstance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CgeSdk.getInstance().onPause(mInstance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CgeSdk.getInstance().onStart(mInstance);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CgeSdk.getInstance().onStop(mInstance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CgeSdk.getInstance().onDestroy(mInstance);
    }

    /**
     * Request code, result code and data go to the SDK unchanged after the base class has seen
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CgeSdk.getInstance().onActivityResult(mInstance, requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CgeSdk.getInstance().onRestart(mInstance);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CgeSdk.getInstance().onNewIntent(mInstance, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Before any onCreate has run, this builds an activity with the plain constructor; that object
     * has had no onCreate, so it has no notificationHandler and initializeCgeSdk has not run for
     * it.
     */
    public static PluginActivity getInstance()
    {
        if (mInstance == null)
            mInstance = new PluginActivity();

        return mInstance;
    }

    public String GetDeviceId()
    {
        // Reads ANDROID_ID from secure settings through this activity's content resolver.
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public boolean IsAutoRotationEnabled()
    {
        // A missing setting falls back to 1 and so counts as enabled; only the exact value 1
        // returns true, so 0 returns false.
        int rotation = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        if (rotation == 1)
            return true;

        return false;
    }

    /**
     * Returns the telephony device id, or "NO_IMEI" when it is null or when the SecurityException
     * for a missing READ_PHONE_STATE permission is thrown.
     */
    public String GetIMEI()
    {
        String imei = "NO_IMEI";
        try
        {
            TelephonyManager tele = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imei = tele.getDeviceId();
            if (imei == null) {
                imei = "NO_IMEI";
            }
        }
        catch(SecurityException secEx)
        {
            imei = "NO_IMEI";
            Log.w(TAG, "READ_PHONE_STATE permission not granted! imei=" + imei);
        }
        return imei;
    }

    public String GetAdvertisingId()
    {
        return "no_advertising";
    }


    public static String GetManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String GetModel()
    {
        return Build.MODEL;
    }


    /** Billing API */

    public void onGetInfoForProducts(String jsonIds)
    {
    }

    public void onPurchaseProduct(String productId)
    {
    }

    public void onConsumePurchase(String token)
    {
    }

    public void onRestorePurchases(String jsonIds)
    {
    }

    public void sendBILog(String logJson)
    {
        // dummy
    }

    private final String COMSCORE_CUSTOMER_ID = "YOUR_COMSCORE_CUSTOMER_ID";
    private final String COMSCORE_SECRET = "{{sanitize: secret}}";
    private final String COMSCORE_APP_NAME ="Star Wars: Commander";


    private void initializeComScore(String keys)
    {
        // dummy
    }

/*** AppsFlyer Section ***/
    private void initializeAppsFlyer()
    {
        // dummy
    }

/*** Chartboost Analytics ***/
    private final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    private final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private void initializeChartboost()
    {
        // dummy
    }

/*** InMobi Analytics ***/
    private final String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";
    private void initializeInmobi()
    {
        // dummy
    }

/*** GCM ***/
    private void initializeGcm()
    {
        // dummy
    }

    /**
     * Set by the first init callback of any kind; Login checks it to decide between calling the
     * SDK now or deferring.
     */
    private static boolean sInitialized = false;

    /**
     * True while a Login is waiting for init; cleared before the replay so the replayed Login
     * cannot set it again.
     */
    private static boolean sLazyLogin = false;

    private void initializeCgeSdk() {
        // The callback runs later and can fire more than once; its methods read and write the
        // static flags above, not per-activity state.
        CgeSdk.getInstance().init(mInstance, new CgeSdkCallback() {
            @Override
            public void onInitializedResult(CgeCallback.InitResult initResult, String msg) {
                Log.d(TAG, "----CGE----onInitializedResult:" + initResult + ", msg:" + msg);
                // Set before the switch, so a FAILED init, or any result the switch ignores, still
                // marks the SDK initialized and lets later Login calls go straight to the SDK.
                sInitialized = true;
                String retCode = null;
                switch (initResult) {
                    case SUCCEED:
                        retCode = "0";
                        break;
                    case FAILED:
                        retCode = "-1";
                        break;
                    // Any other init result returns here without telling Unity and without
                    // replaying a pending login, which then waits for a later init callback.
                    default:
                        return;
                }
                JSONObject jo = new JSONObject();
                jo.put("retCode", retCode);
                SendMessageToUnity("Environment Manager", "OnJavaInitCge", jo.toString());
                if (sLazyLogin) {
                    sLazyLogin = false;
                    Login();
                }
            }

            @Override
            public void onLoginResult(CgeCallback.LoginResult loginResult, String msg) {
                Log.e(TAG, "----CGE----onLoginResult:" + loginResult + ", msg:" + msg);
                JSONObject jo = new JSONObject();
                String retCode = null;
                switch (loginResult) {
                    case SUCCEED:
                        retCode = "0";
                        jo.put("userId", GetUserId());
                        jo.put("channelId", GetChannelId());
                        if (msg != null) {
                            // message is "timestamp|sign"
                            String[] parts = msg.split("\\|");
                            if (parts.length >= 2) {
                                jo.put("timestamp", parts[0]);
                                jo.put("sign", parts[1]);
                            }
                        }
                        break;
                    case FAILED:
                    // Failure and cancellation both report "-1", so Unity cannot tell them apart
                    // from retCode alone.
                    case CANCELED:
                        retCode = "-1";
                        break;
                    default:
                        return;
                }
                jo.put("retCode", retCode);
                SendMessageToUnity("Environment Manager", "OnJavaLogin", jo.toString());
            }

            @Override
            public void onLogoutResult(CgeCallback.LogoutResult logoutResult, String msg) {
                Log.d(TAG, "----CGE----onLogoutResult:" + logoutResult + ", msg:" + msg);
                String retCode = null;
                switch (logoutResult) {
                    case SUCCEED:
                        retCode = "0";
                        break;
                    case FAILED:
                    case CANCELED:
                        retCode = "-1";
                        break;
                    default:
                        return;
                }
                JSONObject jo = new JSONObject();
                jo.put("retCode", retCode);
                SendMessageToUnity("Environment Manager", "OnJavaLogout", jo.toString());
            }

            @Override
            public void onSwitchAccountResult(CgeCallback.SwitchAccountResult switchAccountResult, String msg) {
                Log.d(TAG, "----CGE----onSwitchAccountResult:" + switchAccountResult + ", msg:" + msg);
                // Only a successful switch reaches Unity; every other outcome is only logged.
                switch (switchAccountResult) {
                    case SUCCEED:
                        JSONObject jo = new JSONObject();
                        jo.put("retCode", "0");
                        SendMessageToUnity("Environment Manager", "OnJavaswitchAccount", jo.toString());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPurchaseResult(CgeCallback.PurchaseResult purchaseResult, String msg) {
                Log.d(TAG, "----CGE----onPurchaseResult:" + purchaseResult + ", msg:" + msg);
                JSONObject jo = new JSONObject();
                String retCode = null;
                switch (purchaseResult) {
                    case SUCCEED:
                    // A submitted order counts as success just like a completed one, and msg is
                    // passed on as orderId; TOKEN_EXPIRED gets "-1", and any other result is
                    // dropped without a message to Unity.
                    case SUBMITTED:
                        retCode = "0";
                        jo.put("orderId", msg);
                        break;
                    case TOKEN_EXPIRED:
                        retCode = "-1";
                        break;
                    default:
                        return;
                }
                jo.put("retCode", retCode);
                SendMessageToUnity("Environment Manager", "OnJavaPurchase", jo.toString());
            }

            @Override
            public void onExitResult(CgeCallback.ExitResult exitResult) {
                Log.d(TAG, "----CGE----onExitResult:" + exitResult);
                switch (exitResult) {
                    // Tells the SDK the game is quitting, finishes the activity, and then ends the
                    // process with System.exit, so the lines after it are not reached once exit
                    // succeeds.
                    case QUIT:
                        OnQuitGame();
                        finish();
                        System.exit(0);
                        android.os.Process.killProcess(0);
                        break;
                    case NO_EXIT_PAGE:
                        // With no SDK exit page, the exit is handed back to Unity as
                        // OnJavaExitGame with retCode "0".
                        JSONObject jo = new JSONObject();
                        jo.put("retCode", "0");
                        SendMessageToUnity("Environment Manager", "OnJavaExitGame", jo.toString());
                        break;
                    default:
                        break;
                }
            }
        });
        // The SDK's onCreate hook is called only after init has been given the callback.
        CgeSdk.getInstance().onCreate(mInstance);
    }

    /**
     * The server id is always sent as "0"; it does not come from the caller.
     */
    public void Login() {
        if (!sInitialized) {
            // login again once the SDK reports initialization
            sLazyLogin = true;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("serverId", "0");
            CgeSdk.getInstance().login(mInstance, map);
        }
    }

    public void Logout() {
        CgeSdk.getInstance().logout(mInstance);
    }

    public void SwitchAccount() {
        CgeSdk.getInstance().switchAccount(mInstance);
    }

    public void Exit() {
        CgeSdk.getInstance().exit(mInstance);
    }

    public void ShowFloatingPanel() {
        CgeSdk.getInstance().showFloatingPanel(mInstance);
    }

    public void HideFloatPanel() {
        CgeSdk.getInstance().hideFloatingPanel(mInstance);
    }

    public String GetUserId() {
        return CgeSdk.getInstance().getUserId();
    }

    public String GetUserName() {
        return CgeSdk.getInstance().getUserName();
    }

    public String GetUserToken() {
        return CgeSdk.getInstance().getUserToken();
    }

    public String GetUserExtend() {
        return CgeSdk.getInstance().getUserExtend();
    }

    public String GetChannelId() {
        return CgeSdk.getInstance().getChannelId();
    }

    public String GetSdkVersion() {
        return CgeSdk.getInstance().getSdkVersion();
    }

    public void SubmitGameData(String caseDiff, String dataJson) {
        Log.d(TAG, "SubmitGameData----" + caseDiff + ", " + dataJson);
        // fastjson returns null for null or empty text, which the check below turns into a logged
        // early return.
        JSONObject obj = JSON.parseObject(dataJson);
        if (obj == null) {
            Log.e(TAG, "SubmitGameData Error! obj is null!");
            return;
        }
        // The "roleId" key carries a faction name, not an id: "Empire" becomes roleId "0", and
        // anything else, including a missing key, becomes "1".
        String faction = obj.getString("roleId");
        String roleId = "1";
        if(faction == null || !faction.equals("Empire")) {
            roleId = "1";
        }
        else{
            roleId = "0";
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        // caseDiff is passed through as the "type" of the report; any absent key in the JSON makes
        // getString return null, which is stored as a null map value.
        dataMap.put("type", caseDiff);
        dataMap.put("serverId", obj.getString("serverId"));
        dataMap.put("serverName", obj.getString("serverName"));
        dataMap.put("gameUserId", obj.getString("gameUserId"));
        dataMap.put("roleId", roleId);
        dataMap.put("roleName", obj.getString("roleName"));
        dataMap.put("roleLevel", obj.getString("roleLevel"));
        CgeSdk.getInstance().submitGameData(mInstance, dataMap);
    }

    public void Purchase(String dataJson) {
        Log.d(TAG, "Purchase---" + dataJson);
        JSONObject obj = JSON.parseObject(dataJson);
        if (obj == null) {
            Log.e(TAG, "Purchase Error!");
            return;
        }
        // Copies fifteen keys from the JSON one by one without checking them; absent keys become
        // null values in the map handed to the SDK.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("serverId", obj.getString("serverId"));
        dataMap.put("serverName", obj.getString("serverName"));
        dataMap.put("productId", obj.getString("productId"));
        dataMap.put("prodName", obj.getString("prodName"));
        dataMap.put("prodDesc", obj.getString("prodDesc"));
        dataMap.put("price", obj.getString("price"));
        dataMap.put("count", obj.getString("count"));
        dataMap.put("exchangeRate", obj.getString("exchangeRate"));
        dataMap.put("userBalance", obj.getString("userBalance"));
        dataMap.put("userVip", obj.getString("userVip"));
        dataMap.put("roleId", obj.getString("roleId"));
        dataMap.put("roleName", obj.getString("roleName"));
        dataMap.put("roleLevel", obj.getString("roleLevel"));
        dataMap.put("rolePartyName", obj.getString("rolePartyName"));
        dataMap.put("custom", obj.getString("custom"));
        CgeSdk.getInstance().purchase(mInstance, dataMap);
    }

    public void OnQuitGame() {
        CgeSdk.getInstance().onQuitGame(mInstance);
    }

    public void onPurchaseSucceed(String orderId){
        return;
    }


    public void SetProtocolVersion(String protocolVersion) {
        CgeSdk.getInstance().setProtocolVersion(protocolVersion);
        return;
    }

    private static final String TAG = "PluginActivity";
    /** Handle Push Notifications. */
    public NotificationHandler notificationHandler;

    public InAppPurchaseBroadcastReceiver iapReceiver;

    public IntentFilter iapUpdateFilter;

    /** Handles in App Purchase. */
    public InAppPurchaseHandler iapHandler;

    /**
     * SDK callbacks may arrive on any thread, so delivery is posted to the UI thread of Unity's
     * current activity. UnitySendMessage calls the named method on the named game object with msg
     * as its single string argument.
     */
    private void SendMessageToUnity(final String gameObject,
                                    final String method,
                                    final String msg)
    {
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(gameObject, method, msg);
                Log.d("CGE SEND TO UNITY", "gameObj:" + gameObject + "method:" + method + msg);
            }

        });


    }

    /**
     * ClipboardManager and ClipData from android.content need API 11 (Honeycomb), which the
     * annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void CopyTextToClipboard(final String text)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // The clipboard service is taken from mInstance, and the clip is labelled
                // "playerId".
                ClipboardManager clipboard = (ClipboardManager)mInstance.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }
};
