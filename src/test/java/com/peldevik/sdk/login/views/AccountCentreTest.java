package com.peldevik.sdk.login.views;

import static com.peldevik.sdk.login.views.ViewsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.login.request2.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** The management centre's views, as the floating menu opens them for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    private static final String PHONE = "13700000000";
    private SdkServer server;
    private LoginApi api;

    /** The game started (init reply) and alice01 logged in. */
    private void loggedIn() throws Exception {
        // begin() from ViewsTestSupport returns the running server.
        server = begin();
        server.addAccount("alice01", "secret1");
        api = LoginApi.getInstance(RuntimeEnvironment.getApplication());
        // The init request must succeed before the user login.
        assertEquals(0, api.doGameLogin(new GameLoginRequest(0)).code);
        assertEquals(0, api.doUserLogin("alice01", "secret1", 1, null).code);
    }

    private void boundPhone() {
        // Asks for a code for PHONE, then binds PHONE with the code the server recorded, so tests
        // start with a bound phone without using the UI.
        api.doVerifyCode("alice01", PHONE, 1);
        assertEquals(0, api.doBindUnbindPhone("alice01", PHONE, server.lastVerifyCode(PHONE), 1).code);
    }

    private ManagementCenterActivity centre(int view) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagementCenterActivity.class)
                .putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, view);
        return Robolectric.buildActivity(ManagementCenterActivity.class, intent).setup().get();
    }

    /** Asks for the code for the typed phone and types it in. */
    private void code(ManagementCenterActivity m, String codeField) {
        pause();
        tap(m, "slyx_get_verfiy_code_bt");
        // Waits until the server has recorded a code for PHONE, then types that code into the
        // given field.
        waitFor(() -> server.lastVerifyCode(PHONE) != null);
        type(m, codeField, server.lastVerifyCode(PHONE));
        pause();
    }

    @Test
    public void accountRowsAndAutoLoginSwitch() throws Exception {
        loggedIn();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_ACCOUNT);
        // Before any phone is bound, only the bind row is visible.
        assertTrue(find(m, "cmge_mc_bind_layout").isShown());
        assertFalse(find(m, "cmge_mc_unbind_layout").isShown());
        SwitchButton auto = (SwitchButton) find(m, "slyx_mc_autologin_go");
        // Auto-login starts switched on; one click turns off the stored setting.
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(DeviceUtil.isAutoLogin(m));
        // with the switch off, Login() opens the screen even with a saved account
        AccountStorage.saveAccount(m, "alice01", "secret1", 100L);
        plugin.Login();
        assertNotNull(shadowOf(plugin).getNextStartedActivity());
    }

    @Test
    public void bindPhone() throws Exception {
        loggedIn();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_ACCOUNT);
        tap(m, "cmge_mc_bind_go");
        assertTrue(shown(m) instanceof BindPhoneView);
        // The bind view fills in the logged-in name and disables the field.
        assertEquals("alice01", text(m, "slyx_bind_username_et"));
        assertFalse(find(m, "slyx_bind_username_et").isEnabled());
        // A two-digit number fails the phone check. The toast shows exactly the validator's
        // message, so no code is requested.
        type(m, "slyx_bind_phonenumber_et", "12");
        tap(m, "slyx_get_verfiy_code_bt");
        assertEquals(InputValidator.validatePhone("12", m), toast());
        type(m, "slyx_bind_phonenumber_et", PHONE);
        code(m, "slyx_bind_code_et");
        // A wrong code is rejected with a toast and the bind view stays. The real code is typed
        // next and accepted.
        type(m, "slyx_bind_code_et", "000000");
        tap(m, "slyx_bind_submit_btn");
        waitForToast("The verification code is wrong");
        type(m, "slyx_bind_code_et", server.lastVerifyCode(PHONE));
        pause();
        tap(m, "slyx_bind_submit_btn");
        waitFor(() -> shown(m) instanceof BindResultView);
        // The result view names the bound phone. Confirming returns to the account view, where the
        // unbind and change rows replace the bind row.
        assertTrue(text(m, "slyx_bindunbind_rst").contains(PHONE));
        assertEquals(PHONE, server.phoneOf("alice01"));
        tap(m, "slyx_result_confirm_bt");
        assertTrue(shown(m) instanceof AccountManageView);
        assertFalse(find(m, "cmge_mc_bind_layout").isShown());
        assertTrue(find(m, "cmge_mc_unbind_layout").isShown());
        assertTrue(find(m, "cmge_mc_change_layout").isShown());
    }

    @Test
    public void bindForTheGameReportsThePhone() throws Exception {
        loggedIn();
        Object[] got = new Object[4];
        ManagementCenterActivity.startForBind(plugin, (code, userId, name, phone) -> {
            got[0] = code; got[1] = userId; got[2] = name; got[3] = phone;
        });
        ManagementCenterActivity m = Robolectric.buildActivity(ManagementCenterActivity.class,
                shadowOf(plugin).getNextStartedActivity()).setup().get();
        assertTrue(shown(m) instanceof BindPhoneView);
        type(m, "slyx_bind_phonenumber_et", PHONE);
        code(m, "slyx_bind_code_et");
        tap(m, "slyx_bind_submit_btn");
        // Binding for the game closes the centre instead of showing a result view.
        waitFor(m::isFinishing);
        assertEquals(string("cmge_directly_bind_phone_done"), toast());
        // The callback gets code 0, the user id, the name and the newly bound phone.
        assertArrayEquals(new Object[] {0, 10001, "alice01", PHONE}, got);
    }

    @Test
    public void unbindPhone() throws Exception {
        loggedIn();
        boundPhone();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_ACCOUNT);
        tap(m, "cmge_mc_unbind_go");
        assertTrue(shown(m) instanceof UnbindPhoneView);
        // The unbind view fills in the phone that is currently bound.
        assertEquals(PHONE, text(m, "slyx_bind_phonenumber_et"));
        code(m, "slyx_user_account_info_vcode_et");
        tap(m, "slyx_modify_submit_bt");
        waitFor(() -> shown(m) instanceof BindResultView);
        // After unbinding, the server holds an empty phone and the bind row is back.
        assertEquals("", server.phoneOf("alice01"));
        tap(m, "slyx_result_confirm_bt");
        assertTrue(find(m, "cmge_mc_bind_layout").isShown());
    }

    @Test
    public void changePhoneUnbindsThenBindsTheNewOne() throws Exception {
        loggedIn();
        boundPhone();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_ACCOUNT);
        // Changing a phone first shows an unbind step naming the old number.
        tap(m, "cmge_mc_change_go");
        assertTrue(text(m, "cmge_change_unbind_dis_msg").contains(PHONE));
        code(m, "slyx_user_account_info_vcode_et");
        tap(m, "slyx_modify_submit_bt");
        // A successful unbind moves straight on to the bind view, whose message still mentions the
        // old phone.
        waitFor(() -> shown(m) instanceof BindPhoneView);
        assertEquals(string("slyx_unbind_succ"), toast());
        assertTrue(text(m, "slyx_change_bind_dis_msg").contains(PHONE));
        // The new number needs its own code, read back under that number.
        String newPhone = "13900000000";
        type(m, "slyx_bind_phonenumber_et", newPhone);
        pause();
        tap(m, "slyx_get_verfiy_code_bt");
        waitFor(() -> server.lastVerifyCode(newPhone) != null);
        type(m, "slyx_bind_code_et", server.lastVerifyCode(newPhone));
        pause();
        tap(m, "slyx_bind_submit_btn");
        waitFor(() -> shown(m) instanceof BindResultView);
        assertEquals(newPhone, server.phoneOf("alice01"));
    }

    @Test
    public void changePasswordWithTheNameLocked() throws Exception {
        loggedIn();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_ACCOUNT);
        tap(m, "cmge_mc_modify_go");
        // The name is filled in and locked; only the three password fields are typed.
        assertEquals("alice01", text(m, "slyx_modify_username"));
        assertFalse(find(m, "slyx_modify_username").isEnabled());
        type(m, "slyx_modify_old_password_et", "secret1");
        type(m, "slyx_modify_new_password_et", "newpw1");
        type(m, "slyx_modify_confirm_password_et", "newpw1");
        tap(m, "slyx_modify_submit_bt");
        // After the success toast the account view is back, and the server holds the new password.
        waitForToast(string("slyx_modify_password_ok"));
        assertTrue(shown(m) instanceof AccountManageView);
        assertEquals("newpw1", server.passwordOf("alice01"));
    }

    @Test
    public void customerServiceViewOrServicePage() throws Exception {
        loggedIn();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_SERVICE);
        assertTrue(shown(m) instanceof BBSView); // the init reply's service address is a web address
        assertEquals(string("cmge_dragon_cust"), text(m, "slyx_title_desc"));

        // Blanking "n" and running init again makes the service view the native one, which shows
        // the hotline and QQ lines.
        server.gameLogin.put("n", "");
        api.doGameLogin(new GameLoginRequest(0));
        m = centre(ManagementCenterActivity.VIEW_SERVICE);
        assertTrue(shown(m) instanceof CustomerServiceView);
        assertEquals("Hotline: 400-000-0000", text(m, "cmge_s_hotline_tv"));
        assertEquals("QQ: 800000000", text(m, "slyx_s_qq_tv"));
    }

    @Test
    public void forumAndWeChatPages() throws Exception {
        loggedIn();
        ManagementCenterActivity m = centre(ManagementCenterActivity.VIEW_BBS);
        BBSView page = (BBSView) shown(m);
        assertEquals(server.baseUrl().replaceAll("/a\\?.*", "/bbs"), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(string("cmge_m_title_bbs"), text(m, "slyx_title_desc"));
        // Back from the forum page finishes the centre.
        m.onBackPressed();
        assertTrue(m.isFinishing());

        m = centre(ManagementCenterActivity.VIEW_WX);
        assertEquals(string("slyx_dragon_wx"), text(m, "slyx_title_desc"));
        // Without a network, the WeChat view shows the no-network toast and its web view loads no
        // URL.
        network(false);
        m = centre(ManagementCenterActivity.VIEW_WX);
        assertEquals(string("slyx_no_netwrok_connected"), toast());
        assertNull(shadowOf(((BBSView) shown(m)).webView).getLastLoadedUrl());
    }
}
