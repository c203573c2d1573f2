/*
 * Runs LoginApi calls against the SdkServer started by SdkTestSupport. It checks what a login
 * stores in SessionEntity and DeviceUtil, and that later requests send that session back. It also
 * checks that clearSession wipes it. The second test points the primary URL at a port nobody
 * listens on to drive the switch to the backup host. It then breaks the backup too and checks that
 * the call returns null.
 */
package com.peldevik.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.UserLoginResult;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** Requests through NetworkClient to the server stand-in: the encrypted round trip, the session it keeps, the backup host. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private SdkServer server;
    private LoginApi api;

    @Before
    public void setUp() {
        server = SdkTestSupport.startServer();
        api = LoginApi.getInstance(ctx);
    }

    @Test
    public void loginReplyStoresSessionThatLaterRequestsCarry() throws Exception {
        int id = server.addAccount("alice01", "secret1");

        // A rejected login comes back as code 1 with the server's message, and no session is
        // stored from it.
        UserLoginResult wrong = api.doUserLogin("alice01", "wrong-pw", 1, null);
        assertEquals(1, wrong.code);
        assertEquals("Wrong password", wrong.message);
        assertEquals("", SessionEntity.getSessionA(ctx));

        // The account is added again after reset, so the successful login runs against a fresh
        // server.
        server.reset();
        server.addAccount("alice01", "secret1");
        UserLoginResult ok = api.doUserLogin("alice01", "secret1", 1, null);
        assertEquals(0, ok.code);
        // lastRequest(3) is the latest body the server received under request number 3, parsed as
        // JSON. It carries the name in UserLogin.a and SdkConfig.extraQuery in DevRun.a.
        JSONObject sent = server.lastRequest(3);
        assertEquals("alice01", sent.getJSONObject("UserLogin").getString("a"));
        assertEquals(SdkConfig.extraQuery, sent.getJSONObject("DevRun").getString("a"));
        // After a successful login, session B holds the account name, session C holds the id that
        // addAccount returned, and session A and the stored "yayatoken" are both non-empty.
        assertEquals("alice01", SessionEntity.getSessionB(ctx));
        assertEquals(id, SessionEntity.getSessionC(ctx));
        String session = SessionEntity.getSessionA(ctx);
        assertFalse(session.isEmpty());
        assertFalse(DeviceUtil.getString(ctx, "yayatoken").isEmpty());

        // The next request, number 65, must send the stored session string in its Session.a field.
        api.getAccountVerifyCode();
        assertEquals(session, server.lastRequest(65).getJSONObject("Session").getString("a"));

        // clearSession must empty the stored token as well, and buildSessionJson then yields an
        // object with no keys.
        SessionEntity.clearSession(ctx);
        assertEquals("", DeviceUtil.getString(ctx, "yayatoken"));
        assertEquals(0, SessionEntity.buildSessionJson().length());
    }

    @Test
    public void failsOverToBackupHostThenGivesUp() throws Exception {
        // The URL keeps the server's path and query shape but uses a port that was just released,
        // so the connection is refused.
        String dead = "http://127.0.0.1:" + freePort() + "/a?v=41200";
        SdkConfig.PRIMARY_LOGIN_URL = dead;
        server.addAccount("alice01", "secret1");

        // The primary host fails, the login still succeeds with code 0 through the backup, and
        // useBackupServer stays set.
        assertEquals(0, api.doUserLogin("alice01", "secret1", 1, null).code);
        assertTrue(SdkConfig.useBackupServer);

        SdkConfig.BACKUP_LOGIN_URL = dead;
        // With both hosts unreachable, doUserLogin gives null instead of a result object.
        assertNull(api.doUserLogin("alice01", "secret1", 1, null));
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed before returning, so
        // nothing listens there.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
