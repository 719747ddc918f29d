/*
 * Tests BleManager2 scanning and connecting against StandInLight and StandInHead devices installed
 * in the Robolectric Bluetooth environment. setUp enables the adapter, takes the singleton and
 * registers a callback helper. That helper turns every scan, stop, connect, failure and disconnect
 * into a line in events. Each test then asserts on the exact sequence of reported events.
 * Callbacks arrive on the main looper, so every check idles it first.
 */
package com.vellenia.blelibrary.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;
import com.vellenia.yongeer.ble.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ble.StandInHead;
import ble.StandInLight;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManager2Test {
    /** SjtyBleDevice.BLE_NAME_WARM_COOL */
    private static final String[] NAMES = {"YONGEER", "BLE transfer", "AC200W", "S50B", "YONGEER-DTYD-A1"};
    private static final String LIGHT = "AA:BB:CC:DD:EE:01";

    /**
     * Filled by the callback in the order events arrive; tests compare it as a whole or read its
     * last entry.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private BleManager2 manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        manager = BleManager2.getInstance(app);
        manager.registerCallback(new BleCallbackHelper() {
            @Override
            protected String getTagKey() {
                return "test";
            }

            @Override
            public void scanDeviceCallBack(BluetoothDevice device, int rssi, byte[] scanRecord, ScanResult result) {
                // Prints what GetData.getType parses from the advertisement record, so devices can
                // be told apart. For example, the light installed with 1, 1 shows as [1, 1].
                events.add("found " + device.getName() + " " + Arrays.toString(GetData.getType(scanRecord)));
            }

            @Override
            public void stopScanCallBack(boolean timeout) {
                events.add("stopped " + timeout);
            }

            @Override
            public void connectCompleteCallback(BluetoothGatt gatt) {
                events.add("connected " + gatt.getDevice().getAddress());
            }

            @Override
            public void connectFailCallback(BluetoothGatt gatt, int errorCode) {
                events.add("failed " + gatt.getDevice().getAddress() + " " + errorCode);
            }

            @Override
            public void disconnectedCallback(String mac, int status) {
                events.add("disconnected " + mac + " " + status);
            }
        });
    }

    @Test
    public void scanFindsLightsAndHeadsByNamePrefixUntilItsTimeIsUp() {
        StandInLight.install(app, LIGHT, "YONGEER-01", 1, 1);
        StandInLight.install(app, "AA:BB:CC:DD:EE:02", "OTHER-02", 1, 1);
        // scanDevice returns 0 for this fresh start. OTHER-02 matches no prefix in NAMES, so it is
        // never reported.
        assertEquals(0, manager.scanDevice(false, 30000, null, NAMES));
        // The head is installed after the scan began and is still found, so the scan picks up
        // devices that start advertising while it runs.
        StandInHead.install(app, "AA:BB:CC:DD:EE:07", "YONGEER-DTYD-A1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("found YONGEER-01 [1, 1]", "found YONGEER-DTYD-A1 [7, 5]"), events);

        // Idling 32 s passes the 30000 ms timeout. Because the devices keep advertising, the scan
        // ends only by timing out, which is reported as stopped true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32)); // the devices go on advertising
        assertEquals("stopped true", events.get(events.size() - 1));
    }

    @Test
    public void scanStartsAreLimitedAsAndroidLimitsThem() {
        // Five rounds of two starts and one stop make ten scanDevice calls, and all of them return
        // 0.
        for (int i = 0; i < 5; i++) {
            assertEquals(0, manager.scanDevice(false, 30000, null, NAMES));
            assertEquals(0, manager.scanDevice(false, 30000, null, NAMES));
            manager.stopScan();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After those ten starts and 10 s of idle time, the next start returns 20000 instead of 0.
        // With the adapter disabled, scanDevice returns -1.
        assertEquals(20000, manager.scanDevice(false, 30000, null, NAMES));

        BluetoothAdapter.getDefaultAdapter().disable();
        assertEquals(-1, manager.scanDevice(false, 30000, null, NAMES));
    }

    @Test
    public void connectCompletesAndALaterDropIsReported() {
        StandInLight light = StandInLight.install(app, LIGHT, "YONGEER-01", 1, 1);
        manager.connectDevice(LIGHT);
        // connectDevice marks the manager as connecting at once; the result arrives only when the
        // looper is idled.
        assertTrue(manager.isConnecting());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnecting());
        assertEquals(Arrays.asList("connected " + LIGHT), events);

        light.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // The drop is reported with the device's address and status 19, as the second event after
        // connected.
        assertEquals("disconnected " + LIGHT + " 19", events.get(1));
    }

    @Test
    public void anUnreachableDeviceFailsTheConnect() {
        StandInLight light = StandInLight.install(app, LIGHT, "YONGEER-01", 1, 1);
        // reachable false makes the connect fail. The failure is reported with status 133, and the
        // manager stops connecting.
        light.reachable = false;
        manager.connectDevice(LIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnecting());
        assertEquals(Arrays.asList("failed " + LIGHT + " 133"), events);
    }
}
