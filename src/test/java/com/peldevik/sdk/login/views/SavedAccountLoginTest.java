/*
 * Covers Login() when a saved account exists and auto login is on. A popup offers the account and
 * logs it in without opening the login screen. The login screen opens instead when the popup's
 * other-account button or back is used, or when init fails. On that screen a countdown dialog logs
 * the saved account in unless the dialog is cancelled. Each test saves the same account both on
 * the device and on the server, so that a login can be matched to the server's id.
 */
package com.peldevik.sdk.login.views;

import static com.peldevik.sdk.login.views.ViewsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** Login() with a saved account and auto login on: the popup, and the countdown on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountLoginTest {

    /**
     * Saves alice01 on the device and adds it to the server with the same password, then returns
     * the server's id for assertLoginOf.
     */
    private int savedAccount(SdkServer server) {
        AccountStorage.saveAccount(RuntimeEnvironment.getApplication(), "alice01", "secret1", 100L);
        return server.addAccount("alice01", "secret1");
    }

    private PopupWindow popup() {
        // Reads the latest popup on every call, so after a dismiss the same window reports that it
        // is not showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void popupLogsInWithoutTheScreen() throws Exception {
        SdkServer server = begin();
        int id = savedAccount(server);
        plugin.Login();
        assertTrue(popup().isShowing());
        assertLoginOf(id);
        assertFalse(popup().isShowing());
        // The plug-in started no activity, so the login came from the popup alone.
        assertNull(shadowOf(plugin).getNextStartedActivity());
    }

    @Test
    public void popupOtherAccountOpensTheScreen() throws Exception {
        SdkServer server = begin();
        savedAccount(server);
        plugin.Login();
        Button other = (Button) popup().getContentView().findViewById(ResUtil.getId(plugin, "slyx_login_popuwind_bt"));
        waitFor(other::isEnabled); // once init answered
        other.performClick();
        assertFalse(popup().isShowing());
        LoginActivity a = opened();
        // The screen was opened by the popup's button, which leaves LoginActivity.directLogin set.
        assertTrue(LoginActivity.directLogin);
        assertNull(received("OnJavaLogin"));
        a.onBackPressed();
        // Backing out of that screen reports a cancelled login to Unity with retCode -1.
        assertEquals("-1", received("OnJavaLogin").getString("retCode"));
    }

    @Test
    public void backOnThePopupCancelsTheLogin() throws Exception {
        SdkServer server = begin();
        savedAccount(server);
        int bob = server.addAccount("bob0001", "secret2");
        plugin.Login();
        Button other = (Button) popup().getContentView().findViewById(ResUtil.getId(plugin, "slyx_login_popuwind_bt"));
        waitFor(other::isEnabled); // the countdown runs
        View window = popup().getContentView().getRootView();
        // Both halves of the back key go to the popup's root view; together they close the popup
        // and open the login screen with the saved name filled in.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup().isShowing());
        LoginActivity a = opened();
        assertEquals("alice01", text(a, "slyx_login_username_et"));
        long end = System.currentTimeMillis() + 3500;
        // Waits past 3.5 s to show that no automatic login follows, then logs in another account
        // by hand.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(received("OnJavaLogin"));
        type(a, "slyx_login_username_et", "bob0001");
        type(a, "slyx_login_password_et", "secret2");
        tap(a, "slyx_login_submit_bt");
        assertLoginOf(bob);
    }

    @Test
    public void failedInitOpensTheScreenWhichCountsDownAndLogsIn() throws Exception {
        SdkServer server = begin();
        int id = savedAccount(server);
        // Fails the next request of type 1; its message shows as a toast and the screen opens in
        // place of the popup.
        server.failNext(1, "Server busy");
        plugin.Login();
        waitForToast("Server busy");
        LoginActivity a = opened();
        assertEquals("alice01", text(a, "slyx_login_username_et"));
        // The latest dialog is the countdown, which ends in a login of the saved account without
        // any tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertLoginOf(id);
    }

    @Test
    public void cancelledCountdownWaitsForTheUser() throws Exception {
        SdkServer server = begin();
        int id = savedAccount(server);
        server.failNext(1, "Server busy");
        plugin.Login();
        waitForToast("Server busy");
        LoginActivity a = opened();
        Dialog countdown = ShadowDialog.getLatestDialog();
        // The cancel button closes the countdown and no login follows within 3.5 s; a single tap
        // on submit then logs in with the saved account still in the form.
        countdown.findViewById(ResUtil.getId(a, "cmge_autologin_cancel_btn")).performClick();
        assertFalse(countdown.isShowing());
        long end = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(received("OnJavaLogin"));
        tap(a, "slyx_login_submit_bt");
        assertLoginOf(id);
    }
}
