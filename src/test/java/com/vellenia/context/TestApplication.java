/*
 * Overrides HostedApp's getters to supply fixed app-id and secret strings, and holds the static
 * await helper that other tests import.
 */
package com.vellenia.context;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import run.HostedApp;

/**
 * The app as it runs here (run.HostedApp), with the one thing App does not give that a library
 * test needs: a WeChat app id and secret, for WXAPIUtilTest. Also await, for the tests whose
 * calls answer on other threads.
 */
public class TestApplication extends HostedApp {

    @Override
    protected String getWXAppId() {
        return "wx_test_app";
    }

    @Override
    protected String getWXAppSecret() {
        return "wx_test_secret";
    }

    /** Runs the main looper until done holds (requests answer on other threads), at most 10 s. */
    public static void await(BooleanSupplier done) {
        // The deadline uses wall-clock time, not Robolectric's clock, because the answers come
        // from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs the callbacks those threads posted to the main looper, and the 10 ms
            // sleep gives them time to post. The loop checks done, drains the looper, then sleeps,
            // until done holds or 10 s pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
