/*
 * Robolectric tests for PluginActivity, the bridge Unity calls for init, login, logout, account
 * switch, exit, game data, the floating panel and device queries. Each test starts the activity
 * through PluginTestSupport, often with an SdkServer from SdkTestSupport holding a test account.
 * Tests then check one of three things: the JSON messages Unity got, read back with received; the
 * requests the server recorded; or the state of Robolectric's shadowed windows and system
 * services.
 */
package com.evtetec.starts;

import static com.evtetec.starts.PluginTestSupport.logIn;
import static com.evtetec.starts.PluginTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.login.DragonControllerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @Test
    public void startReportsInitToUnity() throws Exception {
        PluginTestSupport.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof StaRTSApplication);
        // retCode "0" is the success value these tests expect in every reply message.
        assertEquals("0", received("OnJavaInitCge").getString("retCode"));
    }

    @Test
    public void userGettersReadTheLastLogin() throws Exception {
        // addAccount returns the numeric user id, which the login reply and GetUserId must give
        // back as text.
        int id = SdkTestSupport.startServer().addAccount("bob01", "secret1");
        PluginActivity activity = PluginTestSupport.start();
        // Before any login there is no user id.
        assertNull(activity.GetUserId());
        activity.Login();
        logIn(activity, "bob01", "secret1");
        JSONObject login = received("OnJavaLogin");
        assertEquals("0", login.getString("retCode"));
        assertEquals(String.valueOf(id), login.getString("userId"));
        assertEquals(String.valueOf(id), activity.GetUserId());
        // The token and extend getters return the login reply's sign and timestamp fields.
        assertEquals(login.getString("sign"), activity.GetUserToken());
        assertEquals(login.getString("timestamp"), activity.GetUserExtend());
        assertEquals("cmge", activity.GetChannelId());
        assertEquals("2.1.2_2016011419", activity.GetSdkVersion());
        // A plain login must not also be reported as an account switch; received gives null for a
        // message that was never sent.
        assertNull(received("OnJavaswitchAccount"));
    }

    @Test
    public void logoutIsReportedAndForgetsTheUser() throws Exception {
        SdkTestSupport.startServer().addAccount("bob01", "secret1");
        PluginActivity activity = PluginTestSupport.start();
        activity.Login();
        logIn(activity, "bob01", "secret1");
        activity.Logout();
        assertEquals("0", received("OnJavaLogout").getString("retCode"));
        // Logout both reports success and clears the stored user.
        assertNull(activity.GetUserId());
    }

    @Test
    public void loginBeforeInitIsReplayedOnceInitReports() throws Exception {
        int id = SdkTestSupport.startServer().addAccount("bob01", "secret1");
        PluginTestSupport.reset();
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class);
        // The activity is only built, not set up, so this Login call arrives before onCreate and
        // must wait until init is reported.
        controller.get().Login(); // Unity's call arrives before the SDK has reported init
        PluginActivity activity = controller.setup().get();
        logIn(activity, "bob01", "secret1");
        assertEquals(String.valueOf(id), received("OnJavaLogin").getString("userId"));
    }

    @Test
    public void recreatedActivityTakesOverTheCalls() throws Exception {
        PluginTestSupport.reset();
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class).setup();
        // After recreate, the static instance must point at the new activity, and its
        // notificationHandler must be set again.
        controller.recreate();
        assertSame(controller.get(), PluginActivity.getInstance());
        assertNotNull(controller.get().notificationHandler);
    }

    @Test
    public void canceledSwitchIsNoSwitch() throws Exception {
        SdkTestSupport.startServer().addAccount("bob01", "secret1");
        PluginActivity activity = PluginTestSupport.start();
        activity.SwitchAccount();
        // Backing out of the screen opened by SwitchAccount reports a failed login with retCode
        // "-1". The later login then succeeds, and still no switch is reported.
        PluginTestSupport.loginScreen(activity).onBackPressed();
        assertEquals("-1", received("OnJavaLogin").getString("retCode"));
        activity.Login();
        logIn(activity, "bob01", "secret1");
        assertEquals("0", received("OnJavaLogin").getString("retCode"));
        assertNull(received("OnJavaswitchAccount"));
    }

    @Test
    public void exitWithoutExitPageLeavesItToUnity() throws Exception {
        // With no exit page to show, Exit reports success at once and leaves quitting to Unity.
        PluginTestSupport.start().Exit();
        assertEquals("0", received("OnJavaExitGame").getString("retCode"));
    }

    @Test
    public void submitGameDataRecordsTheRoleOnTheServer() throws Exception {
        PluginActivity activity = PluginTestSupport.start();
        final SdkServer server = SdkTestSupport.startServer();
        SdkTestSupport.login("rebel01", "secret1");
        // The role arrives in request 66 under "Pay": a is "0" for enterServer, b the role name, c
        // the server name, d the server id and g the level.
        activity.SubmitGameData("enterServer",
                "{\"serverId\":\"3\",\"serverName\":\"Hoth\",\"roleId\":\"Empire\",\"roleName\":\"Vader\",\"roleLevel\":\"12\"}");
        // The request is sent asynchronously, so the test polls the server for up to 5000 ms.
        SdkTestSupport.runUntil(() -> server.lastRequest(66) != null, 5000);
        org.json.JSONObject role = server.lastRequest(66).getJSONObject("Pay");
        assertEquals("0", role.getString("a"));
        assertEquals("Vader", role.getString("b"));
        assertEquals("Hoth", role.getString("c"));
        assertEquals("3", role.getString("d"));
        assertEquals("12", role.getString("g"));
    }

    @Test
    public void submitGameDataDropsUnreadableJson() throws Exception {
        PluginActivity activity = PluginTestSupport.start();
        final SdkServer server = SdkTestSupport.startServer();
        SdkTestSupport.login("rebel01", "secret1");
        // Empty JSON is dropped, so the last request 66 comes from levelUp, with a as "1" and no
        // server id.
        activity.SubmitGameData("enterServer", "");
        activity.SubmitGameData("levelUp", "{\"roleId\":\"Rebel\",\"roleName\":\"Luke\"}");
        SdkTestSupport.runUntil(() -> server.lastRequest(66) != null, 5000);
        org.json.JSONObject role = server.lastRequest(66).getJSONObject("Pay");
        assertEquals("1", role.getString("a"));
        assertEquals("Luke", role.getString("b"));
        assertFalse(role.has("d"));
    }

    @Test
    public void quitGameRemovesTheFloatingPanel() throws Exception {
        PluginActivity activity = PluginTestSupport.start();
        SdkTestSupport.startServer();
        SdkTestSupport.login("bob01", "secret1");
        // The shadowed window manager lists the views added to the activity's window.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        activity.ShowFloatingPanel();
        assertTrue(windows.getViews().contains(DragonControllerView.getInstance(activity)));
        activity.OnQuitGame();
        // OnQuitGame must remove the panel that ShowFloatingPanel added.
        assertFalse(windows.getViews().contains(DragonControllerView.getInstance(activity)));
    }

    @Test
    public void deviceCalls() throws Exception {
        PluginActivity activity = PluginTestSupport.start();
        // GetDeviceId must return the ANDROID_ID setting.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", activity.GetDeviceId());
        // Rotation counts as enabled until ACCELEROMETER_ROTATION is set to 0.
        assertTrue(activity.IsAutoRotationEnabled());
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertFalse(activity.IsAutoRotationEnabled());
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
        assertEquals("356938035643809", activity.GetIMEI());
        // With no advertising id available, the call returns "no_advertising".
        assertEquals("no_advertising", activity.GetAdvertisingId());
        activity.CopyTextToClipboard("player-7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals("player-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void imeiWithoutPermissionOrIdIsNoImei() throws Exception {
        PluginActivity activity = PluginTestSupport.start();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(null);
        // A null device id yields "NO_IMEI".
        assertEquals("NO_IMEI", activity.GetIMEI());
        shadowOf(phone).setDeviceId("356938035643809");
        // With READ_PHONE_STATE denied, the same "NO_IMEI" is expected instead of an exception.
        shadowOf(phone).setReadPhoneStatePermission(false);
        try {
            assertEquals("NO_IMEI", activity.GetIMEI());
        } finally {
            shadowOf(phone).setReadPhoneStatePermission(true);
        }
    }
}
