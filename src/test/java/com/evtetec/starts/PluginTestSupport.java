package com.evtetec.starts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevik.cge.sdk.api.CgeSdk;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.login.LoginActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Does Unity's part for the tests: starts PluginActivity as the manifest declares it, with the
 * plug-in's statics as a new process has them, and reads what Unity received.
 */
public class PluginTestSupport {

    public static PluginActivity start() throws Exception {
        setStatic(PluginActivity.class, "mInstance", null);
        setStatic(PluginActivity.class, "sInitialized", false);
        setStatic(PluginActivity.class, "sLazyLogin", false);
        setStatic(CgeSdk.class, "sInstance", null);
        UnityPlayer.messages.clear();
        return Robolectric.buildActivity(PluginActivity.class).setup().get();
    }

    /** The payload of the last message Unity's "Environment Manager" got for method, or null. */
    public static JSONObject received(String method) {
        String prefix = "Environment Manager/" + method + "/";
        JSONObject last = null;
        for (String line : UnityPlayer.messages) {
            if (line.startsWith(prefix)) {
                last = JSON.parseObject(line.substring(prefix.length()));
            }
        }
        return last;
    }

    /** The login screen that the last SDK call opened, as the manifest declares it (not yet created). */
    public static LoginActivity loginScreen(PluginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).get();
    }

    /** Ends the login screen the last SDK call opened with the given user, as a successful login does. */
    public static void finishLogin(PluginActivity activity, LoginResult result) {
        loginScreen(activity).finishLogin(result);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
