package com.evtetec.starts.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.evtetec.starts.PluginActivity;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.utils.ResUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, under Robolectric: does Unity's part. Robolectric creates StaRTSApplication, and
 * PluginActivity, started as the manifest declares it, runs CgeSdk.init -> ChannelCmge.init; the
 * Unity stand-in prints each message it receives. Then Unity calls Login() against the SDK server
 * stand-in, and the player logs in there with an account the stand-in holds.
 * Run: mvn -o -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        Result result = junit.run(StartExample.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        SdkTestSupport.startServer().addAccount("player01", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();

        activity.Login();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final int submit = ResUtil.getId(login, "slyx_login_submit_bt");
        SdkTestSupport.runUntil(() -> login.findViewById(submit) != null && login.findViewById(submit).isShown(), 8000);
        login.findViewById(submit).performClick();
        ((EditText) login.findViewById(ResUtil.getId(login, "slyx_login_username_et"))).setText("player01");
        ((EditText) login.findViewById(ResUtil.getId(login, "slyx_login_password_et"))).setText("secret1");
        login.findViewById(submit).performClick();
        SdkTestSupport.runUntil(() -> login.isFinishing(), 8000);
        System.out.println("Unity received " + UnityPlayer.messages.size() + " message(s).");
    }
}
