/*
 * Keeps one SdkServer for all tests in the JVM. It is created on the first startServer() call and
 * reset on every call, and SdkConfig's login and API URLs are rewired to it each time, so login()
 * only works after startServer(). runUntil steps Robolectric's main looper in 10 ms slices while
 * real time passes, so results that worker threads post are run before the condition is checked
 * again.
 */
package com.peldevik.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.login.request2.LoginApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Test support: the SDK server stand-in, and a way to wait for the SDK's worker-thread results. */
public class SdkTestSupport {

    private static SdkServer server;

    /** Starts the stand-in once, resets it, and points SdkConfig's four base URLs at it. */
    public static synchronized SdkServer startServer() {
        if (server == null) {
            server = SdkServer.start();
        }
        // Reset on every call, so accounts or state from an earlier test do not carry over.
        server.reset();
        SdkConfig.PRIMARY_LOGIN_URL = server.baseUrl();
        SdkConfig.BACKUP_LOGIN_URL = server.baseUrl();
        SdkConfig.PRIMARY_URL = server.baseUrl();
        SdkConfig.BACKUP_URL = server.baseUrl();
        SdkConfig.useBackupServer = false;
        // LoginApi keeps the first test's context; let this test's application replace it.
        LoginApi.context = null;
        return server;
    }

    /** After startServer(): adds the account and logs in through LoginApi, which stores the session. */
    public static void login(String name, String password) {
        server.addAccount(name, password);
        LoginApi.getInstance(RuntimeEnvironment.getApplication()).doUserLogin(name, password, 1, null);
    }

    /**
     * Runs the main looper until cond holds, letting its clock follow real time (the SDK's
     * requests run on worker threads and post their results to the UI thread).
     */
    public static void runUntil(BooleanSupplier cond, long timeoutMs) {
        // The deadline is wall-clock: timeoutMs 8000 allows about 8 s of real time.
        long end = System.currentTimeMillis() + timeoutMs;
        // The first idle runs work already queued, so a condition that already holds returns
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the looper clock by the same 10 ms just slept, so delayed posts become due in
            // step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
