/*
 * Checks that the use log written when the last screen closes is kept under the "userLog" key in
 * SPUtil while the backend can't be reached. On the next start it is sent with the product id and
 * the same content, and the key is then cleared.
 */
package com.vellenia.net.util;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.activity.ComponentActivity;

import com.vellenia.net.LocationData;
import com.vellenia.net.NetInterface;
import com.vellenia.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.util.SPUtil;
import com.vellenia.yongeer.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UseLogUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.get();

    @Test
    public void theUseLogOfTheLastScreenIsKeptUntilTheBackendHasIt() {
        // NetInterface counts screens in a static that outlives each test's application
        ReflectionHelpers.setStaticField(NetInterface.class, "activityCount", 0);
        // The real front is saved and then pointed at a path the backend doesn't serve, so the
        // upload set off by the screen closing fails; it is put back right after.
        String front = LocationData.getFront();
        LocationData.setFront(front + "unreachable/", true);
        // setup followed by destroy takes the reset screen count from 0 to 1 and back to 0, which
        // is the last screen closing.
        Robolectric.buildActivity(ComponentActivity.class).setup().destroy();
        LocationData.setFront(front, true);
        String kept = SPUtil.getString("userLog");
        // kept is passed as the message so a failure shows the stored value; the content begins
        // with "use ".
        assertTrue(kept, kept.startsWith("use "));

        // The agreement flag is set before the restart so that the startup path runs with the
        // agreement already given.
        PrivacyPolicyUserAgreementUtil.setAgreeed();
        app.onCreate();
        // The key is cleared once the send succeeds. The last log the backend received has to
        // carry exactly the content that was kept.
        await(() -> SPUtil.getString("userLog") == null);
        Map<String, String> sent = backend.useLogs.get(backend.useLogs.size() - 1);
        assertEquals(Constant.PRODUCT_ID, sent.get("productId"));
        assertEquals(kept, sent.get("content"));
    }
}
