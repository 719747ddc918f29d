/*
 * Stand-in for this maker's BLE devices (hardware, not rebuilt), over Robolectric's Bluetooth
 * shadows: it advertises a name and the manufacturer data that carries its type and sub-type,
 * accepts a GATT connection serving service FFF0 (FFF3 written without response, FFF4 notifying),
 * records each command frame written to FFF3 and answers through FFF4 once notifications are on.
 * Like the hardware, it advertises about once a second while it is not connected, and stops while
 * it is.
 * StandInLight and StandInHead say what the commands do.
 */
package ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class StandInBleDevice {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** GATT_CONN_TERMINATE_PEER_USER: the device ended the link. */
    public static final int STATUS_PEER_TERMINATED = 19;
    /** What Android reports for a device that does not answer. */
    public static final int STATUS_UNREACHABLE = 133;

    public final String address;
    public final String name;
    public final BluetoothDevice device;
    /** Every frame written to FFF3, as upper-case hex, in order (repeats included). */
    public final List<String> commands = new ArrayList<>();
    /** When false, connection attempts fail with STATUS_UNREACHABLE. */
    public boolean reachable = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;
    private ShadowBluetoothLeScanner scanner;
    private ScanResult advert;
    private final Runnable advertising = this::advertise;
    private boolean connected;

    protected StandInBleDevice(Context context, String address, String name, int type, int subType) {
        this.address = address;
        this.name = name;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        advertise(adapter, type, subType);
    }

    /** Applies one command frame: AA, opcode, eight payload bytes, FF. */
    protected abstract void onCommand(int opcode, byte[] payload);

    /** The device ends the link, as when it is switched off. */
    public void disconnect() {
        app.onConnectionStateChange(gatt, STATUS_PEER_TERMINATED, BluetoothGatt.STATE_DISCONNECTED);
        connected = false;
        main.post(advertising);
    }

    /** Sends a frame on FFF4, if the app turned notifications on. */
    protected void reply(byte[] frame) {
        if (notifying) {
            BluetoothGattCallback callback = app;
            BluetoothGatt connection = gatt;
            main.post(() -> callback.onCharacteristicChanged(connection, notify, frame));
        }
    }

    /** BB E8, the length of the name in GBK, the name, FF. */
    protected byte[] nameFrame() {
        byte[] bytes = name.getBytes(Charset.forName("GBK"));
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xBB);
        frame.write(0xE8);
        frame.write(bytes.length);
        frame.write(bytes, 0, bytes.length);
        frame.write(0xFF);
        return frame.toByteArray();
    }

    private void advertise(BluetoothAdapter adapter, int type, int subType) {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        adv.write(nameBytes.length + 1);
        adv.write(0x09);
        adv.write(nameBytes, 0, nameBytes.length);
        // Manufacturer data: company id, four bytes, then type and the two-byte sub-type.
        adv.write(new byte[]{10, (byte) 0xFF, 0x00, 0x00, 0, 0, 0, 0,
                (byte) type, (byte) (subType >> 8), (byte) subType}, 0, 11);
        advert = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
        scanner = shadowOf(adapter.getBluetoothLeScanner());
        advertise();
    }

    private void advertise() {
        main.removeCallbacks(advertising);
        if (connected) {
            return;
        }
        scanner.addScanResult(advert);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
        main.postDelayed(advertising, 1000);
    }

    private void stopAdvertising() {
        connected = true;
        main.removeCallbacks(advertising);
        Set<ScanResult> adverts = ReflectionHelpers.getField(scanner, "scanResults");
        adverts.remove(advert);
    }

    private void accept(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = shadowOf(connection);
        BluetoothGattCallback callback = shadow.getGattCallback();
        if (!reachable) {
            main.post(() -> callback.onConnectionStateChange(connection, STATUS_UNREACHABLE, BluetoothGatt.STATE_DISCONNECTED));
            return;
        }
        gatt = connection;
        app = callback;
        notifying = false;
        stopAdvertising();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Peripheral(callback));
        main.post(() -> shadow.notifyConnection(address));
    }

    private void received(byte[] frame) {
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        commands.add(hex.toString());
        if (frame.length >= 2 && (frame[0] & 0xFF) == 0xAA) {
            onCommand(frame[1] & 0xFF, Arrays.copyOfRange(frame, 2, Math.max(2, frame.length - 1)));
        }
    }

    /** The device's side of the link: sees what the app writes, passes every event on to it. */
    private class Peripheral extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Peripheral(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connected = false;
                main.post(advertising);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (WRITE.equals(characteristic.getUuid())) {
                received(characteristic.getValue());
            }
        }
    }
}
