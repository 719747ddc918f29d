/*
 * Exercises NetInterface's app-wide behaviour under Robolectric against the shared Backend fake.
 * It covers the product-state check sent three seconds after start, the banned-product path that
 * shows a toast and exits, and the capture of an uncaught crash into SPUtil with its upload on the
 * next start. It also checks how finishAll treats the screens it tracks. Every test shares
 * Backend.get() and the one application, so a test that bans the product or calls
 * NetInterface.init with other arguments restores the defaults in a finally block for the tests
 * that run after it.
 */
package com.vellenia.net;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.vellenia.util.SPUtil;
import com.vellenia.yongeer.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.get();

    /**
     * Counts every recorded call to the product-check path that carries this app's PRODUCT_ID.
     * Callers compare a count taken before an action with one taken after, so calls left by
     * earlier tests in the shared Backend don't change the result.
     */
    private long productChecks() {
        return backend.calls.stream().filter(call -> call.path.equals("sjtyApi/app/product/checkState")
                && Constant.PRODUCT_ID.equals(call.params.get("productId"))).count();
    }

    @Test
    public void anActiveProductPassesTheCheckSentThreeSecondsAfterStart() throws Exception {
        long before = productChecks();
        // Moves the main looper's clock forward 3 seconds so the delayed check gets posted; the
        // request itself finishes off the main thread, which is why the count is awaited rather
        // than read at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> productChecks() > before);
        // The short sleep followed by idle gives the backend's reply time to be handled on the
        // main looper; a toast at that point would mean an active product had been rejected.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aBannedProductIsToldAndTheAppExits() {
        // With the product marked false, the backend answers the check as banned, and the app goes
        // down the message-and-exit path.
        backend.products.put(Constant.PRODUCT_ID, false);
        // System.exit would end the test JVM: refuse it, and see the refusal reach CrashHandler
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that installing this manager doesn't refuse any other permission the
            // test run needs; only checkExit throws.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.product_forbidden), ShadowToast.getTextOfLatestToast());
            // The SecurityException thrown by checkExit propagates as an uncaught exception, so
            // the crash record under "crash" holds its message with exit status 0.
            await(() -> SPUtil.getString("crash") != null);
            assertTrue(SPUtil.getString("crash").contains("SecurityException: exit 0"));
        } finally {
            // Both restores have to run even when an assertion fails, or every later test in the
            // JVM would have exit refused and the product still banned.
            System.setSecurityManager(null);
            backend.products.put(Constant.PRODUCT_ID, true);
        }
    }

    @Test
    public void aCrashIsKeptAndSentOnTheNextStart() throws Exception {
        // The exception escapes this thread uncaught. After join the test expects the default
        // handler to have written it under the "crash" key.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the background");
        });
        crashing.start();
        crashing.join();
        assertTrue(SPUtil.getString("crash").contains("IllegalStateException: boom in the background"));

        // Running onCreate again acts as the next start. The "crash" key becomes null once the
        // stored log has been sent, and the assertion below then looks for that log among the
        // backend's crashLogs, matched by PRODUCT_ID.
        app.onCreate();
        await(() -> SPUtil.getString("crash") == null);
        assertTrue(backend.crashLogs.stream().anyMatch(log -> Constant.PRODUCT_ID.equals(log.get("productId"))
                && log.get("content").contains("boom in the background")));
    }

    @Test
    public void finishAllFinishesAScreenWhoseTwinWasDestroyed() {
        // Two screens of the same class. After the first is destroyed, finishAll still has to
        // reach the second, which is still alive.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        first.destroy();
        NetInterface.finishAll(false);
        assertTrue(second.isFinishing());
    }

    @Test
    public void finishAllFinishesTheLoginPageWhenAskedAndEveryScreenWithoutOne() {
        try {
            // The third argument names ComponentActivity as the login page, so finishAll(false)
            // leaves that screen running and finishAll(true) finishes it too.
            NetInterface.init(app, Constant.PRODUCT_ID, ComponentActivity.class, null, 0, 0, false);
            Activity login = Robolectric.buildActivity(ComponentActivity.class).create().get();
            NetInterface.finishAll(false);
            assertFalse(login.isFinishing());
            NetInterface.finishAll(true);
            assertTrue(login.isFinishing());

            // With no login page given, finishAll(false) has no screen to spare and finishes every
            // screen.
            NetInterface.init(app, Constant.PRODUCT_ID, null, null, 0, 0, false);
            Activity screen = Robolectric.buildActivity(ComponentActivity.class).create().get();
            NetInterface.finishAll(false);
            assertTrue(screen.isFinishing());
        } finally {
            // Runs the application's startup again after the test's own init calls, whether or not
            // an assertion failed above.
            app.onCreate();
        }
    }
}
