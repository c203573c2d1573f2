package com.peldevik.sdk.login.views;

import static com.peldevik.sdk.login.views.ViewsTestSupport.*;
import static org.junit.Assert.*;

import com.peldevik.sdk.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** The login screen as Unity's Login() opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void accountLoginReachesUnity() throws Exception {
        SdkServer server = begin();
        int id = server.addAccount("alice01", "secret1");
        LoginActivity a = login();
        tap(a, "slyx_login_submit_bt");
        type(a, "slyx_login_username_et", "alice01");
        type(a, "slyx_login_password_et", "secret1");
        tap(a, "slyx_login_submit_bt");
        waitFor(() -> received("OnJavaLogin") != null);
        assertEquals("0", received("OnJavaLogin").getString("retCode"));
        assertEquals(String.valueOf(id), received("OnJavaLogin").getString("userId"));
        assertTrue(a.isFinishing());
    }
}
