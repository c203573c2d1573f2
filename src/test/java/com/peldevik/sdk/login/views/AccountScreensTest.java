/*
 * Drives the screens reached from the login screen through the typing and tapping helpers of
 * ViewsTestSupport, against the SdkServer that begin() starts: quick start, registration by phone
 * or by a generated name, finding a password by phone, and changing it. Every test calls begin()
 * first, because it resets the static account state and starts the plug-in whose Login() opens the
 * LoginActivity. Each outcome is checked in three places: the shown panel and toasts, the server's
 * accounts and request log, and the account that AccountStorage saved on the device. A successful
 * flow ends in assertLoginOf, which waits for Unity's OnJavaLogin callback.
 */
package com.peldevik.sdk.login.views;

import static com.peldevik.sdk.login.views.ViewsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.login.request2.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** The screens the login screen leads to: quick start, register, find and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The number that is registered and reset by phone; its verification codes are read back from
     * the server with lastVerifyCode.
     */
    private static final String PHONE = "13800000000";

    /** The login screen with its form shown (past the quick start layout). */
    private LoginActivity form() {
        LoginActivity a = login();
        // The first tap on the submit button only leaves the quick start layout and shows the
        // form, so tests that need the form's links start here instead of from login().
        tap(a, "slyx_login_submit_bt");
        return a;
    }

    @Test
    public void quickStartShowsTheNewAccountThenLogsIn() throws Exception {
        SdkServer server = begin();
        LoginActivity a = login();
        // The quick start button creates a new account; waitFor polls until the panel with its
        // details has been filled in.
        tap(a, "slyx_login_start_bt");
        waitFor(() -> find(a, "slyx_account_info_account") != null);
        String name = text(a, "slyx_account_info_account");
        // The password shown must be the one the server holds for the shown name, and the name
        // must already be saved as the last account before the confirm tap.
        assertEquals(server.passwordOf(name), text(a, "slyx_account_info_password"));
        assertEquals(name, AccountStorage.loadLastAccount(a).userName);
        tap(a, "slyx_user_account_info_btn");
        assertLoginOf("10001"); // the stand-in's first account
    }

    @Test
    public void registerByPhone() throws Exception {
        SdkServer server = begin();
        LoginActivity a = form();
        tap(a, "slyx_login_reg_bt");
        assertTrue(shown(a) instanceof RegisterView);
        type(a, "slyx_bind_phonenumber_et", "123");
        tap(a, "slyx_get_verfiy_code_bt");
        // The expected toast is taken from the validator itself, so the check follows its message
        // for a too short number rather than a fixed text.
        assertEquals(InputValidator.validatePhone("123", a), toast());
        type(a, "slyx_bind_phonenumber_et", PHONE);
        // Waits out the double-tap guard so that the next tap on the same button is not ignored.
        pause();
        tap(a, "slyx_get_verfiy_code_bt");
        waitFor(() -> server.lastVerifyCode(PHONE) != null);
        // Once a code is sent the button is disabled and shows a countdown that ends in the resend
        // text; tap() would skip it now.
        assertFalse(find(a, "slyx_get_verfiy_code_bt").isEnabled());
        assertTrue(text(a, "slyx_get_verfiy_code_bt").endsWith(string("slyx_get_vcode_again")));
        type(a, "slyx_user_account_info_vcode_et", server.lastVerifyCode(PHONE));
        type(a, "slyx_modify_new_password_et", "pw1234");
        type(a, "slyx_modify_confirm_password_et", "pw9999");
        pause();
        tap(a, "slyx_modify_submit_bt");
        // Mismatched passwords are rejected on the device with the match error, before any
        // registration.
        assertEquals(string("cmge_password_match_error"), toast());
        type(a, "slyx_modify_confirm_password_et", "pw1234");
        pause();
        tap(a, "slyx_modify_submit_bt");
        assertLoginOf("10001");
        assertEquals(string("cmge_reg_succeeded"), toast());
        // The server links the phone to the new account, and the device saves the phone number as
        // the name, with the typed password.
        assertEquals(PHONE, server.phoneOf(PHONE));
        AccountInfo saved = AccountStorage.loadLastAccount(a);
        assertEquals(PHONE, saved.userName);
        assertEquals("pw1234", saved.password);
    }

    @Test
    public void registerByAccountName() throws Exception {
        SdkServer server = begin();
        LoginActivity a = form();
        tap(a, "slyx_login_reg_bt");
        // The terms link opens TermsView, and back returns to RegisterView rather than leaving the
        // screen.
        tap(a, "slyx_reg_txt_protocal");
        assertTrue(shown(a) instanceof TermsView);
        a.onBackPressed();
        assertTrue(shown(a) instanceof RegisterView);
        // slyx_step2 switches to registering by name; the name appears only once the reply
        // arrives, hence the wait.
        tap(a, "slyx_step2");
        waitFor(() -> text(a, "slyx_modify_username").length() > 0);
        String name = text(a, "slyx_modify_username");
        type(a, "slyx_modify_new_password_et", "pw1234");
        type(a, "slyx_modify_confirm_password_et", "pw1234");
        tap(a, "slyx_reg_cb_sele"); // without agreeing to the terms the button does nothing
        tap(a, "slyx_modify_submit_bt");
        // No request 4 reached the server, which is how the test sees that the unticked box kept
        // the submit from going out.
        assertNull(server.lastRequest(4));
        tap(a, "slyx_reg_cb_sele");
        // Keeps this submit more than 2 s after the earlier one, as the double-tap guard needs.
        pause();
        tap(a, "slyx_modify_submit_bt");
        assertLoginOf("10001");
        assertEquals("pw1234", server.passwordOf(name));
        assertEquals(name, AccountStorage.loadLastAccount(a).userName);
    }

    @Test
    public void findPasswordByPhone() throws Exception {
        SdkServer server = begin();
        LoginApi api = LoginApi.getInstance(RuntimeEnvironment.getApplication());
        // Registers PHONE beforehand through LoginApi directly: a verification code is requested,
        // then the account is created with it and password oldpw1, and a code of 0 marks success.
        api.doVerifyCode("", PHONE, 2);
        assertEquals(0, api.doUserRegister(PHONE, "oldpw1", null, server.lastVerifyCode(PHONE), 2).code);
        LoginActivity a = form();
        tap(a, "slyx_find_password_tv");
        assertTrue(shown(a) instanceof FindPasswordView);
        // page 2: the contacts from the init reply
        tap(a, "slyx_step2");
        assertEquals("Hotline: 400-000-0000", text(a, "slyx_find_apply_hotline_tv"));
        assertEquals("QQ: 800000000", text(a, "slyx_find_apply_qq_tv"));
        assertEquals("PWD", text(a, "slyx_find_phone_qq_tv_find_1_1_msg_content"));
        tap(a, "cmge_find_phone_send_bt");
        // The send button starts an SMS activity to the number and with the body from the init
        // reply; getNextStartedActivity reads that intent.
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:10690000", sms.getDataString());
        assertEquals("PWD", sms.getStringExtra("sms_body"));
        // slyx_step1 returns to the page that resets the password with a verification code.
        tap(a, "slyx_step1");
        type(a, "slyx_bind_phonenumber_et", PHONE);
        tap(a, "slyx_get_verfiy_code_bt");
        waitFor(() -> server.lastVerifyCode(PHONE) != null);
        // A wrong code is entered first so that the server's rejection arrives as a toast; the
        // real code is entered afterwards.
        type(a, "slyx_user_account_info_vcode_et", "000000");
        type(a, "slyx_modify_new_password_et", "newpw1");
        type(a, "slyx_modify_confirm_password_et", "newpw2");
        tap(a, "slyx_modify_submit_bt");
        assertEquals(string("cmge_password_match_error"), toast());
        type(a, "slyx_modify_confirm_password_et", "newpw1");
        tap(a, "slyx_modify_submit_bt");
        waitForToast("The verification code is wrong");
        type(a, "slyx_user_account_info_vcode_et", server.lastVerifyCode(PHONE));
        tap(a, "slyx_modify_submit_bt");
        waitForToast(string("slyx_modify_password_ok"));
        // A successful reset returns to LoginView and updates both the server's password and the
        // saved account.
        assertTrue(shown(a) instanceof LoginView);
        assertEquals("newpw1", server.passwordOf(PHONE));
        assertEquals("newpw1", AccountStorage.loadLastAccount(a).password);
    }

    @Test
    public void changePasswordFromTheLoginScreen() throws Exception {
        SdkServer server = begin();
        // The account exists only on the server; nothing is saved on the device before the change.
        server.addAccount("alice01", "secret1");
        LoginActivity a = form();
        type(a, "slyx_login_username_et", "alice01");
        // The name typed on the login form is carried over into ModifyPasswordView.
        tap(a, "slyx_modify_password_tv");
        assertTrue(shown(a) instanceof ModifyPasswordView);
        assertEquals("alice01", text(a, "slyx_modify_username"));
        type(a, "slyx_modify_old_password_et", "bad123");
        type(a, "slyx_modify_new_password_et", "newpw1");
        type(a, "slyx_modify_confirm_password_et", "newpw1");
        tap(a, "slyx_modify_submit_bt");
        // The server checks the old password and its message arrives as a toast.
        waitForToast("The old password is wrong");
        type(a, "slyx_modify_old_password_et", "secret1");
        pause();
        tap(a, "slyx_modify_submit_bt");
        waitForToast(string("slyx_modify_password_ok"));
        assertTrue(shown(a) instanceof LoginView);
        assertEquals("newpw1", server.passwordOf("alice01"));
        assertEquals("newpw1", AccountStorage.loadLastAccount(a).password);
    }
}
