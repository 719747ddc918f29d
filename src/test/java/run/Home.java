/*
 * Test helper (not a stand-in): starts the home screen as a returning user finds it, with the
 * Bluetooth permissions held, Bluetooth on, the terms agreed, no devices or groups stored yet and
 * lastMac as the devices used last, which it connects to when they come into range.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.vellenia.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.database.YongeerDatabase;
import com.vellenia.yongeer.ui.activity.MainActivity;
import com.vellenia.yongeer.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class Home {

    /**
     * Call this before the activity exists, because every step below sets state that the activity
     * reads when it is created.
     */
    public static ActivityController<MainActivity> start(Application app, String lastMac) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter.getDefaultAdapter().enable();
        PrivacyPolicyUserAgreementUtil.setAgreeed();
        YongeerDatabase.getInstance(app).clearAllTables();
        // Constant.deleteMac is static, so a value left by an earlier test in the same JVM would
        // otherwise carry over.
        Constant.deleteMac = "";
        // The value is stored before setup so that MainActivity finds it on its first create.
        SharedPreferencesUtils.putString(app, "lastMac", lastMac);
        // setup() drives create, start, postCreate, resume and visible, so the returned screen is
        // fully started.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
