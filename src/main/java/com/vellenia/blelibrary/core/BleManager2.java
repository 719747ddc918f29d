/*
 * Central BLE controller: it scans with a start-rate limit and a timeout, connects over LE, runs
 * service discovery, and routes GATT callbacks. Every GATT callback is reposted to the main
 * thread, where the gatts map decides whether it belongs to a current connection. Connection and
 * discovery results become connectFailCallback, disconnectedCallback, bleGattError or
 * connectCompleteCallback for all helpers, while MTU, descriptor and write callbacks advance the
 * matching BaseDevice's operation queue. Notifications go to the device first and, when it does
 * not consume them, to the helpers. A Bluetooth-off broadcast ends the scan and closes every
 * registered device and connection at once.
 */
package com.vellenia.blelibrary.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.core.callbak.BleCallbackHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Scans for and connects to BLE devices, one manager per application, and tells every registered
 * BleCallbackHelper what happens, on the main thread. It owns the one GATT callback: the GATT
 * events of a connected device go to its BaseDevice in DeviceConnectedBus2.
 */
public class BleManager2 {
    private static final String TAG = "BleManager2";
    /** Android ignores a sixth scan start within 30 s. */
    private static final int SCAN_STARTS_ALLOWED = 5;
    /**
     * Width, in ms, of the sliding window in which scan starts are counted.
     */
    private static final long SCAN_STARTS_PERIOD = 30000;

    /**
     * Replaced whenever getInstance is given a context whose application context is not the stored
     * one.
     */
    private static BleManager2 instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the helper itself, so the helper's equals and hashCode decide which registration a
     * new one replaces; iteration follows the order of first registration.
     */
    private final Map<BleCallbackHelper, BleCallbackHelper> callbacks = new LinkedHashMap<>();
    /** Connections being made or made, by address; the events of any other GATT are dropped. */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * Elapsed realtime of recent scan starts, oldest first.
     */
    private final Deque<Long> scanStarts = new ArrayDeque<>();
    /**
     * Set on every scanDevice call that finds Bluetooth on, even while a scan runs, so the name
     * filter can change in the middle of a scan.
     */
    private String[] scanNames;
    private boolean scanning;
    /**
     * Address whose connection has not yet finished service discovery; it decides whether a drop
     * counts as a failed connect or as a disconnect.
     */
    private String connectingMac;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending timeout.
     */
    private final Runnable scanTimeout = () -> stopScan(true);

    private BleManager2(Context context) {
        this.context = context;
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BleManager2 getInstance(Context context) {
        // Compares the application context by identity, so any context of the same app reuses the
        // instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BleManager2(context.getApplicationContext());
        }
        return instance;
    }

    /** A helper with the tag key of one already registered takes its place. */
    public void registerCallback(BleCallbackHelper helper) {
        synchronized (callbacks) {
            // For an equal key, put keeps the old key object but replaces the value, so only the
            // newest helper can later unregister the entry.
            callbacks.put(helper, helper);
        }
    }

    public void unRegisterCallback(BleCallbackHelper helper) {
        synchronized (callbacks) {
            // A helper that an equal one has replaced no longer removes the newer registration.
            if (callbacks.get(helper) == helper) {
                callbacks.remove(helper);
            }
        }
    }

    /**
     * Scans for time ms and reports each device whose name starts with one of names (all when
     * names is empty); the first and third arguments are not used. Returns 0 when a scan is
     * running, a delay in ms when Android would ignore another start before then, and -1 when
     * Bluetooth is off or the scan cannot start.
     */
    public int scanDevice(boolean unused, int time, Object unusedFilter, String[] names) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return -1;
        }
        // A running scan adopts the new names but keeps its original timeout; the new time is
        // ignored.
        scanNames = names;
        if (scanning) {
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        // Drops starts that are 30 s old or more; with starts at 0, 5, 10, 15 and 20 s and a call
        // at 32 s, the 0 s start goes, four remain, and the scan may start.
        while (!scanStarts.isEmpty() && now - scanStarts.peekFirst() >= SCAN_STARTS_PERIOD) {
            scanStarts.pollFirst();
        }
        // With five starts in the window, the wait returned lasts until the oldest one leaves it:
        // starts at 1000, 5000, 10000, 15000 and 20000 ms and a call at 25000 ms give 1000 + 30000
        // - 25000 = 6000.
        if (scanStarts.size() >= SCAN_STARTS_ALLOWED) {
            return (int) (scanStarts.peekFirst() + SCAN_STARTS_PERIOD - now);
        }
        // Set before the call and undone on failure, so a start that throws leaves no scan marked
        // as running.
        scanning = true;
        try {
            // A null filter list reports every advertiser; names are filtered in onScanResult.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "scanDevice: ", e);
            scanning = false;
            return -1;
        }
        // Only a start that did not throw counts toward the limit.
        scanStarts.addLast(now);
        // When the timeout fires, stopScan reports true to the helpers; a manual stopScan reports
        // false.
        handler.postDelayed(scanTimeout, time);
        return 0;
    }

    public void stopScan() {
        stopScan(false);
    }

    private void stopScan(boolean timeout) {
        // Stopping when no scan is running sends no callback.
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = scanner();
        try {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "stopScan: ", e);
        }
        each(helper -> helper.stopScanCallBack(timeout));
    }

    /** True from connectDevice until the connection is made or fails. */
    public boolean isConnecting() {
        return connectingMac != null;
    }

    /**
     * Stops the scan and connects over LE. Then connectCompleteCallback, connectFailCallback or
     * bleGattError tells how it went, and disconnectedCallback when the device drops later.
     */
    public void connectDevice(String mac) {
        // An invalid address or a missing Bluetooth service returns with no callback at all.
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return;
        }
        // Any running scan is stopped first, and helpers get stopScanCallBack(false) for it.
        stopScan();
        // An earlier connection to the same address is closed without callbacks, because it is no
        // longer the current GATT for that address.
        BluetoothGatt old = gatts.remove(mac);
        if (old != null) {
            old.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // autoConnect is false, so this is a direct connection attempt; its results come to
        // gattCallback.
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        // When connectGatt returns null, nothing is tracked and isConnecting stays as it was.
        if (gatt != null) {
            connectingMac = mac;
            gatts.put(mac, gatt);
        }
    }

    /** Disconnects and closes the connection; its events are no longer reported. */
    void release(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        String mac = gatt.getDevice().getAddress();
        // Only the GATT registered for the address is forgotten; a stale one is just closed, and
        // the current connection and connectingMac are left alone.
        if (gatts.get(mac) == gatt) {
            gatts.remove(mac);
            if (mac.equals(connectingMac)) {
                connectingMac = null;
            }
        }
        // After close, Android sends this GATT no further callbacks, the disconnection included.
        gatt.disconnect();
        gatt.close();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = adapter();
        // Null when Bluetooth is off, so scanDevice returns -1 and stopScan skips the platform
        // call.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private boolean isScannedName(String name) {
        // With no names, or an empty array, every device passes, including ones that have no name.
        if (scanNames == null || scanNames.length == 0) {
            return true;
        }
        for (String prefix : scanNames) {
            // A device with no name matches only when there is no filter.
            if (name != null && name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Calls every registered helper on the main thread. */
    private void each(Consumer<BleCallbackHelper> call) {
        List<BleCallbackHelper> helpers;
        synchronized (callbacks) {
            // Copied under the lock and called later, so a helper registered after the event is
            // raised does not see it, and one unregistered meanwhile still does.
            helpers = new ArrayList<>(callbacks.values());
        }
        // Posted even when already on the main thread, so helpers are always called after the
        // current handler message.
        handler.post(() -> {
            for (BleCallbackHelper helper : helpers) {
                call.accept(helper);
            }
        });
    }

    private boolean isCurrent(BluetoothGatt gatt) {
        // The identity check against the GATT registered for the address drops events from closed
        // or replaced connections.
        return gatts.get(gatt.getDevice().getAddress()) == gatt;
    }

    private void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (!isCurrent(gatt)) {
            return;
        }
        String mac = gatt.getDevice().getAddress();
        // The connection counts as complete only after service discovery succeeds.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // If discovery cannot start, the connection is closed, release clears connectingMac,
            // and helpers get bleGattError with GATT_FAILURE.
            if (!gatt.discoverServices()) {
                release(gatt);
                each(helper -> helper.bleGattError(mac, BluetoothGatt.GATT_FAILURE, gatt));
            }
        } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Read before release, which clears connectingMac.
            boolean connecting = mac.equals(connectingMac);
            release(gatt);
            // Also removes the device registered under this address, if there is one.
            DeviceConnectedBus2.getInstance(context).removeDevice(mac);
            if (connecting) {
                // A drop before discovery finished counts as a failed connect; after it, as a
                // disconnect.
                each(helper -> helper.connectFailCallback(gatt, status));
            } else {
                each(helper -> helper.disconnectedCallback(mac, status));
            }
        }
    }

    private void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (!isCurrent(gatt)) {
            return;
        }
        String mac = gatt.getDevice().getAddress();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            release(gatt);
            each(helper -> helper.bleGattError(mac, status, gatt));
            return;
        }
        // From now on a drop of this connection reports disconnectedCallback instead of
        // connectFailCallback.
        if (mac.equals(connectingMac)) {
            connectingMac = null;
        }
        each(helper -> helper.connectCompleteCallback(gatt));
    }

    /** The MTU, descriptor or write that the device's queue waits for has been answered. */
    private void onOperationDone(BluetoothGatt gatt) {
        BaseDevice device = DeviceConnectedBus2.getInstance(context).getDevice(gatt.getDevice().getAddress());
        // The GATT identity check keeps a stale connection's callbacks from advancing a new
        // device's queue.
        if (device != null && device.getBluetoothGatt() == gatt) {
            device.onGattOperationDone();
        }
    }

    private void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!isCurrent(gatt)) {
            return;
        }
        BaseDevice device = DeviceConnectedBus2.getInstance(context).getDevice(gatt.getDevice().getAddress());
        // Anything the device does not consume, including a notification matched to a pending
        // command, also goes to every helper.
        if (device != null && device.onNotify(characteristic, value)) {
            return;
        }
        each(helper -> helper.notifyValueCallBack(characteristic, gatt, value));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // getName can be null, so the name advertised in the scan record is tried next.
            String name = result.getDevice().getName();
            if (name == null && record != null) {
                name = record.getDeviceName();
            }
            // Results after a stop and results without a scan record are dropped; the filter uses
            // scanNames as it stands when the result arrives.
            if (!scanning || record == null || !isScannedName(name)) {
                return;
            }
            each(helper -> helper.scanDeviceCallBack(result.getDevice(), result.getRssi(), record.getBytes(), result));
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            // Reported to helpers as a stop without timeout; the failed start still counts toward
            // the limit of five per window.
            if (scanning) {
                scanning = false;
                handler.removeCallbacks(scanTimeout);
                each(helper -> helper.stopScanCallBack(false));
            }
        }
    };

    /** GATT events arrive on a binder thread; each is handled on the main thread. */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posting to the main thread keeps all of this class's state on that one thread; the
            // callback's own thread touches none of it.
            handler.post(() -> BleManager2.this.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> BleManager2.this.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Status is dropped: a failed MTU change still moves the device's queue on.
            handler.post(() -> onOperationDone(gatt));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> onOperationDone(gatt));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> onOperationDone(gatt));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> onNotify(gatt, characteristic, value));
        }

        /** Before Android 13 only this form is called. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Copied at once because the characteristic's value can be overwritten by the next
            // notification before the posted work runs.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue().clone());
        }
    };

    /** Bluetooth turned on or off; with it off, the scan and every connection are gone. */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the final on and off states act; the turning-on and turning-off states are
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                each(BleCallbackHelper::stateOn);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                // The scan is marked stopped without calling the scanner or sending
                // stopScanCallBack; helpers learn of it only through stateOff.
                scanning = false;
                handler.removeCallbacks(scanTimeout);
                // Registered devices are removed first, then any connection still in gatts, so
                // every GATT ends up closed; no disconnectedCallback is sent for them.
                DeviceConnectedBus2.getInstance(BleManager2.this.context).removeAllDevice();
                // Iterates a copy because release removes entries from gatts.
                for (BluetoothGatt gatt : new ArrayList<>(gatts.values())) {
                    release(gatt);
                }
                each(BleCallbackHelper::stateOff);
            }
        }
    };
}
