/*
 * Shared helpers for the login screen tests. begin() resets static state and starts the server and
 * the plug-in; login() or opened() then turns the intent the plug-in started into a running
 * LoginActivity. Tests act through find, type and tap, read results back with text, toast, string
 * and received, and wait with waitFor, pause and waitForToast. The static server and plugin fields
 * are set by begin() and read by the later calls, so begin() must come first in every test.
 */
package com.peldevik.sdk.login.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.account.AccountStore;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.utils.ResUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Does the user's and Unity's part for the screen tests: opens the screens as Login() does, types and taps. */
public class ViewsTestSupport {

    /**
     * Set by begin() and reached by the tests through the static import; each begin() replaces
     * them.
     */
    static SdkServer server;
    static PluginActivity plugin;

    /** Starts the server stand-in and the plug-in as Unity starts it; the login screen's permissions are granted. */
    static SdkServer begin() throws Exception {
        server = SdkTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the singletons and guards as a new process has them
        setStatic(AccountDatabase.class, "instance", null);
        setStatic(AccountStore.class, "instance", null);
        setStatic(DeviceUtil.class, "lastClickTime", 0L);
        plugin = PluginTestSupport.start();
        return server;
    }

    /** Waits out the screens' guard against double taps (2 s). */
    static void pause() {
        // 2100 ms gives a margin over the 2 s guard; waitFor polls until the clock passes that
        // point.
        long end = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi when on, and no active network at all when off.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible allows the private static field to be replaced, and the target is null
        // because the field is static.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Unity's Login(): the login screen it opens, once the login view shows. */
    static LoginActivity login() {
        plugin.Login();
        return opened();
    }

    /** The login screen the last SDK call started, once the login view shows. */
    static LoginActivity opened() {
        // getNextStartedActivity consumes the intent, so each call takes the next screen the
        // plug-in started.
        Intent next = shadowOf(plugin).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, but the login view may
        // appear later, hence the wait.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitFor(() -> shown(a) instanceof LoginView);
        return a;
    }

    /** The panel the activity shows in its content area. */
    public static View shown(Activity a) {
        // LoginActivity keeps its panels in slyx_login_content and other activities keep theirs in
        // slyx_m_content; the result is null when the activity has no such view.
        View content = find(a, a instanceof LoginActivity ? "slyx_login_content" : "slyx_m_content");
        return content == null ? null : ((android.view.ViewGroup) content).getChildAt(0);
    }

    public static View find(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    public static String text(Activity a, String id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    public static void type(Activity a, String id, String text) {
        EditText field = (EditText) find(a, id);
        // Fails the test when the field is hidden, which also checks that the expected layout is
        // showing.
        assertTrue(id + " shown", field.isShown());
        field.setText(text);
    }

    /** A tap reaches the view only if it is shown, enabled and clickable. */
    public static void tap(Activity a, String id) {
        View v = find(a, id);
        assertTrue(id + " shown", v.isShown());
        // A disabled or unclickable view is skipped without failing, so tapping it does nothing
        // and the test can assert that nothing happened.
        if (v.isEnabled() && v.isClickable()) {
            v.performClick();
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResUtil.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    /** The last OnJavaLogin etc. payload Unity received, or null. */
    static JSONObject received(String method) {
        return PluginTestSupport.received(method);
    }

    /** Waits for Unity's OnJavaLogin and checks it names this user, with the reply's timestamp and sign. */
    static void assertLoginOf(Object userId) {
        waitFor(() -> received("OnJavaLogin") != null);
        JSONObject login = received("OnJavaLogin");
        assertEquals("0", login.getString("retCode"));
        // String.valueOf lets callers pass either an int id from addAccount or a literal string
        // id.
        assertEquals(String.valueOf(userId), login.getString("userId"));
        assertNotEquals("0", login.getString("timestamp"));
        assertFalse(login.getString("sign").isEmpty());
    }

    public static void waitFor(BooleanSupplier cond) {
        // Every wait passes the same limit of 8000 to SdkTestSupport.runUntil.
        SdkTestSupport.runUntil(cond, 8000);
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        // Compares with the latest toast only, so a toast with the same text that is already
        // showing also satisfies it.
        waitFor(() -> text.equals(toast()));
    }
}
