package com.vellenia.yongeer.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import com.vellenia.blelibrary.core.BleManager2;
import com.vellenia.blelibrary.core.DeviceConnectedBus2;
import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ble.StandInHead;
import ble.StandInLight;

/** The light and head wrappers joined to the BLE core as MainActivity's connect callback joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SjtyBleDeviceTest {
    private static final String LIGHT = "AA:BB:CC:DD:EE:01";
    private static final String HEAD = "AA:BB:CC:DD:EE:07";

    private final List<String> events = new ArrayList<>();
    private final List<byte[]> notified = new ArrayList<>();
    private BluetoothGatt connected;
    private Application app;
    private DeviceConnectedBus2 bus;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        bus = DeviceConnectedBus2.getInstance(app);
        BleManager2.getInstance(app).registerCallback(new BleCallbackHelper() {
            @Override
            protected String getTagKey() {
                return "test";
            }

            @Override
            public void connectCompleteCallback(BluetoothGatt gatt) {
                connected = gatt;
            }

            @Override
            public void disconnectedCallback(String mac, int status) {
                events.add("disconnected " + mac);
            }

            @Override
            public void stateOff() {
                events.add("off");
            }

            @Override
            public void notifyValueCallBack(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, byte[] value) {
                notified.add(value);
            }
        });
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Connects and wraps the device, then turns notifications on. */
    private <D extends com.vellenia.blelibrary.base.impl.BaseDevice<?>> D connect(String mac, boolean head) {
        BleManager2.getInstance(app).connectDevice(mac);
        idle(0);
        D device = (D) (head ? new SjtyYuntaiBleDevice(app, connected) : new SjtyBleDevice(app, connected));
        device.mMac = mac;
        bus.addDevice(device);
        String[] done = new String[1];
        device.setMtuNotification(true, uuid -> done[0] = uuid);
        idle(0);
        assertEquals(device.getNotifyUUID(), done[0]);
        return device;
    }

    @Test
    public void commandsChangeTheLightAndItsStateFrameComesBack() {
        StandInLight light = StandInLight.install(app, LIGHT, "YONGEER-01", 1, 1);
        SjtyBleDevice device = connect(LIGHT, false);
        assertSame(device, bus.getDevice(LIGHT));

        device.deviceSwitch(1, null);
        device.setColorTemperature(3200, null);
        device.setHSL(300, 80, 60, null);
        idle(200);
        assertEquals(1, light.power);
        assertEquals(3200, light.colorTemp);
        assertEquals(300, light.hue);
        assertEquals("AAF10100000000000000FF", light.commands.get(0));
        assertEquals(6, light.commands.size());

        device.setQuery(0, null);
        idle(0);
        GetData getData = new GetData();
        getData.setContentStr(StringHexUtils.Bytes2HexString(notified.get(0)));
        assertTrue(getData.getDeviceSwitch());
        assertEquals(3200, getData.getColorTemp());
        assertEquals(6464, getData.getColorTempMax());
        assertEquals(300, getData.getHue());
        assertEquals(80, getData.getSaturation());
        assertEquals(60, getData.getBrightness());
    }

    @Test
    public void theHeadMovesAndRecordsPresets() {
        StandInHead head = StandInHead.install(app, HEAD, "YONGEER-DTYD-A1");
        SjtyYuntaiBleDevice device = connect(HEAD, true);
        device.controlDirection(3, null);
        device.recordPosition(2, null);
        idle(200);
        assertEquals(2, head.pan);
        assertEquals(2, head.presets.get(2)[0]);
    }

    @Test
    public void aRemovedDeviceIsClosedQuietlyAndBluetoothOffEmptiesTheBus() {
        StandInLight.install(app, LIGHT, "YONGEER-01", 1, 1);
        SjtyBleDevice device = connect(LIGHT, false);
        bus.removeDevice(LIGHT);
        idle(0);
        assertNull(bus.getDevice(LIGHT));
        assertTrue(shadowOf(device.getBluetoothGatt()).isClosed());
        assertTrue(events.isEmpty());

        connect(LIGHT, false);
        BluetoothAdapter.getDefaultAdapter().disable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(0);
        assertTrue(bus.getAllConnectDevice().isEmpty());
        assertEquals("off", events.get(0));
    }
}
