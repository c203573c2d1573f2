/*
 * Checks the login screen that the plug-in's Login() opens: the contacts from the init reply, the
 * order of input checks on submit, the image code after a failed password, a cancelled request,
 * the drop-down of saved accounts, an account left by an older SDK, and the contact page. Each
 * test starts with begin(), and login() then waits until LoginView shows. Where the same button is
 * tapped twice, pause() comes between the taps, because a second tap within 2 s is ignored. Server
 * behaviour is steered per test with failNext and synchronized(server), and results are read from
 * toasts, Unity's OnJavaLogin payload and AccountStorage.
 */
package com.peldevik.sdk.login.views;

import static com.peldevik.sdk.login.views.ViewsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** The login screen as Unity's Login() opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void accountLoginChecksInputThenReachesUnity() throws Exception {
        SdkServer server = begin();
        // addAccount returns the user id the server gives the account, which OnJavaLogin must
        // later carry.
        int id = server.addAccount("alice01", "secret1");
        LoginActivity a = login();
        assertEquals("Hotline: 400-000-0000", text(a, "slyx_login_hotline_tv"));
        assertEquals("QQ: 800000000", text(a, "slyx_login_qq_tv"));
        tap(a, "slyx_login_submit_bt"); // quick start layout -> the form
        tap(a, "slyx_login_submit_bt");
        // An empty name fails first, before the password is looked at; the toast must equal the
        // validator's own message.
        assertEquals(InputValidator.checkUserName("", a), toast());
        type(a, "slyx_login_username_et", "alice01");
        type(a, "slyx_login_password_et", "123");
        pause();
        tap(a, "slyx_login_submit_bt");
        assertEquals(InputValidator.checkPassword("123", a), toast());
        type(a, "slyx_login_password_et", "secret1");
        // With no active network the submit stops at the no-network toast.
        network(false);
        pause();
        tap(a, "slyx_login_submit_bt");
        assertEquals(string("slyx_no_netwrok_connected"), toast());
        network(true);
        // The next request of type 3 fails with this message, which shows as a toast and sends
        // nothing to Unity.
        server.failNext(3, "Server busy");
        pause();
        tap(a, "slyx_login_submit_bt");
        waitForToast("Server busy");
        assertNull(received("OnJavaLogin"));
        pause();
        tap(a, "slyx_login_submit_bt");
        assertLoginOf(id);
        // A successful login finishes the activity and saves the name and password as the last
        // account.
        assertTrue(a.isFinishing());
        AccountInfo saved = AccountStorage.loadLastAccount(a);
        assertEquals("alice01", saved.userName);
        assertEquals("secret1", saved.password);
    }

    @Test
    public void imageCodeAfterWrongPassword() throws Exception {
        SdkServer server = begin();
        int id = server.addAccount("alice01", "secret1");
        LoginActivity a = login();
        tap(a, "slyx_login_submit_bt");
        type(a, "slyx_login_username_et", "alice01");
        type(a, "slyx_login_password_et", "wrong1");
        tap(a, "slyx_login_submit_bt");
        // The server rejects the wrong password and its message shows as a toast.
        waitForToast("Wrong password");
        type(a, "slyx_login_password_et", "secret1");
        pause();
        // The second try, with the right password, is answered with the image code layout rather
        // than a login: the submit button's text changes and the picture is set as the view's
        // background.
        tap(a, "slyx_login_submit_bt");
        waitFor(() -> find(a, "slyx_login_vcode_layout").isShown());
        assertEquals(string("slyx_login_vcode_land_hint"), toast());
        assertEquals(string("slyx_login_vcode_submit"), text(a, "slyx_login_submit_bt"));
        assertNotNull(find(a, "slyx_login_vcode_img").getBackground());
        // a tap on the picture fetches a new one
        tap(a, "slyx_login_vcode_img");
        // Waits until request 65 reaches the server and the progress bar for the new picture is
        // hidden.
        waitFor(() -> server.lastRequest(65) != null && !find(a, "slyx_login_vcode_pbar").isShown());
        type(a, "slyx_login_vcode_et", "zzzz");
        pause();
        tap(a, "slyx_login_submit_bt");
        waitForToast("The image code is wrong");
        // After a wrong code the picture is fetched again, so the test waits for the server's
        // current code before typing it.
        waitFor(() -> !find(a, "slyx_login_vcode_pbar").isShown() && server.captchaCode().length() > 0);
        type(a, "slyx_login_vcode_et", server.captchaCode());
        pause();
        tap(a, "slyx_login_submit_bt");
        assertLoginOf(id);
    }

    @Test
    public void cancelledWaitAndBackLeaveWithoutLogin() throws Exception {
        SdkServer server = begin();
        server.addAccount("alice01", "secret1");
        LoginActivity a = login();
        tap(a, "slyx_login_submit_bt");
        type(a, "slyx_login_username_et", "alice01");
        type(a, "slyx_login_password_et", "secret1");
        synchronized (server) { // holds the reply back until the wait is cancelled
            tap(a, "slyx_login_submit_bt");
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            waiting.cancel();
            // Runs the main looper while the lock is still held, so the cancel is handled before
            // the server can reply.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(string("slyx_operate_cancelled"), toast());
        // The request itself still reaches the server once the lock is released.
        waitFor(() -> server.lastRequest(3) != null);
        // Waits a further 300 ms, long enough for a late reply to have reached Unity.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(received("OnJavaLogin"));
        // back with an empty name returns to the quick start layout, then leaves
        type(a, "slyx_login_username_et", "");
        a.onBackPressed();
        assertTrue(find(a, "slyx_login_start_bt").isShown());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The second back ends the login for Unity with retCode -1 and finishes the activity.
        assertEquals("-1", received("OnJavaLogin").getString("retCode"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedAccountsDropDown() throws Exception {
        begin();
        // With auto login off, Login() opens the screen instead of logging the saved account in.
        DeviceUtil.setAutoLogin(RuntimeEnvironment.getApplication(), false);
        // Two saved accounts: bob0002, saved last and with the larger value, fills the form and
        // heads the list.
        AccountStorage.saveAccount(RuntimeEnvironment.getApplication(), "alice01", "pw-a", 100L);
        AccountStorage.saveAccount(RuntimeEnvironment.getApplication(), "bob0002", "pw-b", 200L);
        LoginActivity a = login();
        assertEquals("bob0002", text(a, "slyx_login_username_et"));
        tap(a, "slyx_login_down_container");
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(drop.isShowing());
        ListView list = (ListView) drop.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("bob0002", ((AccountInfo) list.getAdapter().getItem(0)).userName);
        // Picking row 1 fills in both the name and the saved password and closes the drop-down.
        list.performItemClick(null, 1, 1);
        assertEquals("alice01", text(a, "slyx_login_username_et"));
        assertEquals("pw-a", text(a, "slyx_login_password_et"));
        assertFalse(drop.isShowing());
        tap(a, "slyx_login_down_container");
        // getView builds a fresh row for position 1 (alice01), and its delete button is clicked;
        // that account was in the name field, so the field is cleared.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(ResUtil.getId(a, "slyx_account_dele")).performClick();
        assertEquals("", text(a, "slyx_login_username_et"));
        assertEquals(1, list.getAdapter().getCount());
        // The deletion reaches AccountStorage, which leaves bob0002 as the last account.
        assertEquals(1, AccountStorage.loadAccounts(a).size());
        assertEquals("bob0002", AccountStorage.loadLastAccount(a).userName);
    }

    @Test
    public void accountOfTheOlderSdkIsOffered() throws Exception {
        begin();
        DeviceUtil.setAutoLogin(RuntimeEnvironment.getApplication(), false);
        // the older SDK's file: each byte plus a key byte, as decimal numbers
        byte[] key = "key.example".getBytes(), plain = "carol03||pw-c".getBytes();
        StringBuilder stored = new StringBuilder();
        // The bytes are added as ints, so no sum wraps: the first is c (99) plus k (107), written
        // as 206 followed by a comma, and every number, the last included, ends in a comma.
        for (int i = 0; i < plain.length; i++) {
            stored.append(plain[i] + key[i % key.length]).append(',');
        }
        // The file goes on external storage, whose write permission begin() grants; Login() then
        // offers the name and password stored in it.
        File dir = new File(Environment.getExternalStorageDirectory(), "/zzsdk/data/code/zz");
        dir.mkdirs();
        Files.write(new File(dir, "ZM.DAT.").toPath(), stored.toString().getBytes());
        LoginActivity a = login();
        assertEquals("carol03", text(a, "slyx_login_username_et"));
        assertEquals("pw-c", text(a, "slyx_login_password_et"));
    }

    @Test
    public void contactUsShowsTheInitContacts() throws Exception {
        begin();
        LoginActivity a = login();
        // The contact link shows CustomerServiceView with the same hotline and QQ texts as the
        // login screen, and back returns to LoginView.
        tap(a, "slyx_login_contactus_tv1");
        assertTrue(shown(a) instanceof CustomerServiceView);
        assertEquals("Hotline: 400-000-0000", text(a, "cmge_s_hotline_tv"));
        assertEquals("QQ: 800000000", text(a, "slyx_s_qq_tv"));
        a.onBackPressed();
        assertTrue(shown(a) instanceof LoginView);
    }
}
