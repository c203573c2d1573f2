/*
 * Tests what PluginActivity.Login and SwitchAccount open. The tests cover the init request and its
 * stored contact details, a server error or missing network with retry, a saved account that fails
 * the input checks, and switching to another user. Each launched LoginActivity is taken from the
 * plugin's next started intent and built with Robolectric. The ViewsTestSupport helpers read, type
 * into and tap its views, and wait for the shown view to change.
 */
package com.peldevik.sdk.login;

import static org.junit.Assert.*;
import static com.peldevik.sdk.login.views.ViewsTestSupport.find;
import static com.peldevik.sdk.login.views.ViewsTestSupport.shown;
import static com.peldevik.sdk.login.views.ViewsTestSupport.string;
import static com.peldevik.sdk.login.views.ViewsTestSupport.tap;
import static com.peldevik.sdk.login.views.ViewsTestSupport.text;
import static com.peldevik.sdk.login.views.ViewsTestSupport.type;
import static com.peldevik.sdk.login.views.ViewsTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.views.LoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The login screen's own part: start view, init request, back/cancel, the saved-account popup, switch account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SdkServer server;
    private PluginActivity plugin;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // Both permissions are granted up front so the login flow does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        plugin = PluginTestSupport.start();
    }

    @Test
    public void loginStartsWithInitAndShowsLoginView() throws Exception {
        plugin.Login();
        LoginActivity a = opened();
        waitFor(() -> shown(a) instanceof LoginView);
        // Login sends init request number 1 with GameLogin.a set to 0 before the login view
        // appears.
        assertEquals(0, server.lastRequest(1).getJSONObject("GameLogin").getInt("a"));
        // the init reply's contact info is kept for the next start view
        assertEquals("400-000-0000", DeviceUtil.getContactInfo(app).phone);
        assertEquals("800000000", DeviceUtil.getContactInfo(app).qq);
    }

    @Test
    public void serverErrorShowsMessageAndContactThenRetryWorks() {
        plugin.Login();
        LoginActivity first = opened();
        waitFor(() -> shown(first) instanceof LoginView);
        // Backing out closes the first screen so the next Login starts a new one.
        first.onBackPressed();

        // failNext makes the next request 1 come back as an error carrying this message.
        server.failNext(1, "Server busy, try later");
        plugin.Login();
        LoginActivity a = opened();
        // The hotline and QQ lines come from the contact info saved by the previous init reply.
        // They are already on the start view when the failing reply's message arrives.
        assertEquals("Hotline: 400-000-0000", text(a, "slyx_start_hotline_tv"));
        assertEquals("QQ: 800000000", text(a, "slyx_start_qq_tv"));
        waitFor(() -> "Server busy, try later".equals(text(a, "slyx_start_display_tv")));
        // The confirm button retries, and this time the login view appears.
        tap(a, "slyx_start_confirm_btn");
        waitFor(() -> shown(a) instanceof LoginView);
    }

    @Test
    public void noNetworkShowsErrorAndRetryButton() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the start view shows a local error and a toast, and request 1 is
        // never sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        plugin.Login();
        LoginActivity a = opened();
        assertEquals(string("slyx_no_netwrok_connected"), ShadowToast.getTextOfLatestToast());
        assertEquals(string("cmge_sdk_init_local_network_error"), text(a, "slyx_start_display_tv"));
        assertNull(server.lastRequest(1));

        // The original network info is put back before the retry, so the confirm button can go on
        // to the login view.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(a, "slyx_start_confirm_btn");
        waitFor(() -> shown(a) instanceof LoginView);
    }

    @Test
    public void savedAccountFailingTheChecksOpensTheScreen() {
        // The saved password "123" is shorter than the 6-character minimum, so Login opens the
        // screen instead of logging in silently.
        AccountStorage.saveAccount(app, "alice01", "123", System.currentTimeMillis());
        plugin.Login();
        LoginActivity a = opened();
        waitFor(() -> shown(a) instanceof LoginView);
    }

    @Test
    public void switchAccountOpensLoginViewDirectlyAndReportsTheNewUser() {
        SdkTestSupport.login("alice01", "secret1");
        int bob = server.addAccount("bob0001", "secret2");
        plugin.SwitchAccount();
        LoginActivity a = opened();
        assertTrue(shown(a) instanceof LoginView);
        // Switching skips the init request and the start view and opens the login view at once.
        assertNull(server.lastRequest(1)); // no init request, no start view
        tap(a, "slyx_login_submit_bt");
        type(a, "slyx_login_username_et", "bob0001");
        type(a, "slyx_login_password_et", "secret2");
        tap(a, "slyx_login_submit_bt");
        // Both the switch callback (retCode "0") and the login callback must reach the game. The
        // login callback carries the new user's id.
        waitFor(() -> PluginTestSupport.received("OnJavaLogin") != null);
        assertEquals("0", PluginTestSupport.received("OnJavaswitchAccount").getString("retCode"));
        assertEquals(String.valueOf(bob), PluginTestSupport.received("OnJavaLogin").getString("userId"));
    }

    /**
     * Checks that the last started intent targets LoginActivity, then builds and sets up that
     * activity from it.
     */
    private LoginActivity opened() {
        Intent next = shadowOf(plugin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }
}
