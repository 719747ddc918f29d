package com.vellenia.context;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vellenia.net.LocationData;
import com.vellenia.net.NetInterface;
import com.vellenia.yongeer.ActivityCollector;
import com.vellenia.yongeer.constant.Constant;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * A BaseApplication as App is one (until App compiles), pointed at the backend stand-in before
 * NetInterface.init runs. Login screen: Activity. WeChat: a test app id.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        LocationData.setFront(Backend.get().front(), true);
        super.onCreate();
    }

    @Override
    protected Class<? extends Activity> getLoginActivity() {
        return Activity.class;
    }

    @Override
    protected String getProductId() {
        return Constant.PRODUCT_ID;
    }

    @Override
    protected NetInterface.IRelogin getRelogin() {
        return ActivityCollector::finishAll;
    }

    @Override
    protected float maxFontScale() {
        return 0;
    }

    @Override
    protected float minFontScale() {
        return 0;
    }

    @Override
    protected boolean isFontScale() {
        return false;
    }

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
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
