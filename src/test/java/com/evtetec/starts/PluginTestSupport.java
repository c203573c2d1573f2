/*
 * Stands in for Unity in the plug-in's tests. start() clears PluginActivity's and CgeSdk's statics
 * and the recorded Unity messages before building the activity through its whole lifecycle, so
 * each test begins as a newly started process would. received() reads back what the plug-in sent
 * to Unity's "Environment Manager". loginScreen() and logIn() follow the intent the last SDK call
 * started into a real LoginActivity and drive its widgets, waiting on the main looper through
 * SdkTestSupport.runUntil.
 */
package com.evtetec.starts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevik.cge.sdk.api.CgeSdk;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.utils.ResUtil;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does Unity's part for the tests: starts PluginActivity as the manifest declares it, with the
 * plug-in's statics as a new process has them, and reads what Unity received.
 */
public class PluginTestSupport {

    public static PluginActivity start() throws Exception {
        // The reset must come before buildActivity; otherwise the new activity would find another
        // test's instance, init flags and CgeSdk instance still set.
        reset();
        return Robolectric.buildActivity(PluginActivity.class).setup().get();
    }

    /** The plug-in's statics as a new process has them. */
    public static void reset() throws Exception {
        setStatic(PluginActivity.class, "mInstance", null);
        setStatic(PluginActivity.class, "sInitialized", false);
        setStatic(PluginActivity.class, "sLazyLogin", false);
        setStatic(CgeSdk.class, "sInstance", null);
        UnityPlayer.messages.clear();
    }

    /** The payload of the last message Unity's "Environment Manager" got for method, or null. */
    public static JSONObject received(String method) {
        // Messages are recorded as "Environment Manager/<method>/<json>". For method "Login" the
        // prefix is "Environment Manager/Login/", and only the JSON after it is parsed.
        String prefix = "Environment Manager/" + method + "/";
        JSONObject last = null;
        for (String line : UnityPlayer.messages) {
            // Later matches overwrite earlier ones, so the last matching message wins.
            if (line.startsWith(prefix)) {
                last = JSON.parseObject(line.substring(prefix.length()));
            }
        }
        // Null when no message carried the prefix.
        return last;
    }

    /** The login screen the last SDK call opened, as the manifest declares it, once it shows. */
    public static LoginActivity loginScreen(PluginActivity activity) {
        // getNextStartedActivity consumes the intent, so a second call sees the activity started
        // after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Granted before the screen is built, so it is created with these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The button is looked up again on every poll, because the screen's layout fills in after
        // worker-thread results reach the main looper; gives up after 8000 ms with an
        // AssertionError.
        SdkTestSupport.runUntil(() -> view(screen, "slyx_login_submit_bt") != null
                && view(screen, "slyx_login_submit_bt").isShown(), 8000);
        return screen;
    }

    /** Logs in on the login screen the last SDK call opened, as the player does. */
    public static void logIn(PluginActivity activity, String name, String password) {
        LoginActivity screen = loginScreen(activity);
        // The first tap only opens the account form, so the fields are filled afterwards and a
        // second tap submits them.
        view(screen, "slyx_login_submit_bt").performClick();
        ((EditText) view(screen, "slyx_login_username_et")).setText(name);
        ((EditText) view(screen, "slyx_login_password_et")).setText(password);
        view(screen, "slyx_login_submit_bt").performClick();
        // The screen finishing marks the login as done.
        SdkTestSupport.runUntil(screen::isFinishing, 8000);
    }

    private static View view(Activity a, String id) {
        // Ids are resolved by resource name at run time through ResUtil, not through a compiled R
        // class.
        return a.findViewById(ResUtil.getId(a, id));
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on c itself, and setAccessible lets private
        // statics be written; the null target works because the field is static.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
