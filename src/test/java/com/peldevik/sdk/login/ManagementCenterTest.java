/*
 * Opens ManagementCenterActivity the way SDK callers do. It checks that the tabs and back button
 * change the first child of "slyx_m_content", and that startForBind reports back through its
 * four-value callback. Setup blanks the service address in the init reply so the service tab uses
 * the native view. It then runs the init request directly through LoginApi.
 */
package com.peldevik.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.views.AccountManageView;
import com.peldevik.sdk.login.views.CustomerServiceView;
import com.peldevik.sdk.login.views.BindPhoneView;
import com.peldevik.sdk.login.views.ModifyPasswordView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** The management centre as an SDK caller opens it: ManagementCenterActivity.start / startForBind. */
@RunWith(RobolectricTestRunner.class)
public class ManagementCenterTest {

    private SdkServer server;
    private PluginActivity plugin;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        plugin = PluginTestSupport.start();
        server.gameLogin.put("n", ""); // no service web address: the native service view
        LoginApi.getInstance(plugin).doGameLogin(new GameLoginRequest(0)); // the init reply
    }

    @Test
    public void tabsSwitchViewsAndBackPopsThenCloses() {
        SdkTestSupport.login("alice01", "secret1");
        // start opens the centre on the account view.
        ManagementCenterActivity.start(plugin);
        ManagementCenterActivity a = opened();
        assertTrue(shown(a) instanceof AccountManageView);
        tap(a, "slyx_menu_serv");
        assertTrue(shown(a) instanceof CustomerServiceView);
        tap(a, "slyx_menu_acct");
        assertTrue(shown(a) instanceof AccountManageView);

        // The password row swaps in the modify view, and the in-view back button returns to the
        // account view.
        a.findViewById(ResUtil.getId(a, "cmge_mc_modify_layout")).performClick();
        assertTrue(shown(a) instanceof ModifyPasswordView);
        tap(a, "slyx_back");
        assertTrue(shown(a) instanceof AccountManageView);
        // Back on the account view has no earlier view to return to, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startForBindShowsBindViewAndReportsBack() {
        int id = server.addAccount("bob0001", "secret2");
        // Logging in through LoginApi directly is enough for the centre to know the user.
        LoginApi.getInstance(plugin).doUserLogin("bob0001", "secret2", 1, null);
        List<Object> got = new ArrayList<Object>();
        // The callback's four arguments are collected in order: code, user id, name, phone.
        ManagementCenterActivity.startForBind(plugin, (code, userId, s1, s2) -> {
            got.add(code);
            got.add(userId);
            got.add(s1);
            got.add(s2);
        });
        ManagementCenterActivity a = opened();
        assertTrue(shown(a) instanceof BindPhoneView);
        // Leaving without binding still calls back: code −1, the account's id and name, and an
        // empty phone.
        a.onBackPressed();
        assertEquals(4, got.size());
        assertEquals(-1, got.get(0)); // no phone bound
        assertEquals(id, got.get(1));
        assertEquals("bob0001", got.get(2));
        assertEquals("", got.get(3));
        assertTrue(a.isFinishing());
    }

    private ManagementCenterActivity opened() {
        Intent next = shadowOf(plugin).getNextStartedActivity();
        return Robolectric.buildActivity(ManagementCenterActivity.class, next).setup().get();
    }

    /**
     * The view on display is the first child of the content container.
     */
    private static View shown(ManagementCenterActivity a) {
        return ((ViewGroup) a.findViewById(ResUtil.getId(a, "slyx_m_content"))).getChildAt(0);
    }

    /**
     * Fails with the id in the message if the control is not visible, then clicks it.
     */
    private static void tap(ManagementCenterActivity a, String id) {
        View v = a.findViewById(ResUtil.getId(a, id));
        assertTrue(id + " shown", v.isShown());
        v.performClick();
    }
}
