package com.evtetec.starts.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtetec.starts.PluginActivity;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.login.DragonControllerView;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start, under Robolectric: does Unity's part. Robolectric creates StaRTSApplication, and
 * PluginActivity, started as the manifest declares it, runs CgeSdk.init -> ChannelCmge.init; the
 * Unity stand-in prints each message it receives. With the SDK server stand-in running, Unity
 * then calls Login(), and the player registers an account on the login screen and is logged in;
 * ShowFloatingPanel() shows the floating controller, and Purchase() opens the pay screen.
 * Run: mvn -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Lets the test be launched as a plain program: JUnitCore runs it, TextListener prints the
     * outcome, and the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        Result result = junit.run(StartExample.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        SdkTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();

        activity.Login();
        // The intent Login() started carries its extras into the LoginActivity built here.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waits up to 8000 ms until the submit button exists and is shown.
        SdkTestSupport.runUntil(() -> shown(login, "slyx_login_submit_bt"), 8000);
        tap(login, "slyx_login_submit_bt");  // the first tap opens the account form
        tap(login, "slyx_login_reg_bt");
        tap(login, "slyx_step2");  // register by a generated account name
        // The generated account name arrives asynchronously, so the test waits until the field is
        // no longer empty.
        SdkTestSupport.runUntil(() -> text(login, "slyx_modify_username").length() > 0, 8000);
        System.out.println("Registering " + text(login, "slyx_modify_username"));
        ((TextView) find(login, "slyx_modify_new_password_et")).setText("secret1");
        ((TextView) find(login, "slyx_modify_confirm_password_et")).setText("secret1");
        tap(login, "slyx_modify_submit_bt");
        // The login screen finishing marks the registration and login as complete.
        SdkTestSupport.runUntil(() -> login.isFinishing(), 8000);

        activity.ShowFloatingPanel();
        // The floating controller is added through the window manager; the shadow keeps the added
        // views, so contains() tells whether this activity's DragonControllerView instance was
        // added.
        WindowManager windows = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        System.out.println("Floating controller shown: " + ((ShadowWindowManagerImpl) Shadow.extract(windows))
                .getViews().contains(DragonControllerView.getInstance(activity)));

        // Every value in the purchase JSON is a string, the price "1000" included.
        activity.Purchase("{\"serverId\":\"1\",\"serverName\":\"Server 1\",\"roleId\":\"1\",\"roleName\":\"Hero\","
                + "\"productId\":\"gems100\",\"prodName\":\"100 gems\",\"price\":\"1000\"}");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waits up to 10000 ms, longer than the other waits, until the pay screen's dialog is
        // gone, and only then reads the list.
        SdkTestSupport.runUntil(() -> !pay.dialog.isShowing(), 10000);
        // Each item of the slyx_paylist adapter is a PaymentChannels entry.
        AdapterView<?> methods = (AdapterView<?>) find(pay, "slyx_paylist");
        for (int i = 0; i < methods.getCount(); i++) {
            System.out.println("Pay method: " + ((PaymentChannels) methods.getItemAtPosition(i)).getPaymentName());
        }
        // Counts every message Unity received during the run, across all steps.
        System.out.println("Unity received " + UnityPlayer.messages.size() + " message(s).");
    }

    /**
     * Returns null when the id is not in the activity's current layout.
     */
    private static View find(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    /**
     * The null check comes first, so a view that is not yet inflated reads as not shown instead of
     * throwing.
     */
    private static boolean shown(Activity a, String id) {
        return find(a, id) != null && find(a, id).isShown();
    }

    private static String text(Activity a, String id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    private static void tap(Activity a, String id) {
        find(a, id).performClick();
    }
}
