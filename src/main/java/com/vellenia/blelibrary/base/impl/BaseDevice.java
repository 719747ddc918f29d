/*
 * Base class for one connected BLE device. It finds the subclass's service and characteristics on
 * the GATT, queues MTU requests, notification setup and command writes so that only one is in
 * flight at a time, and matches incoming notifications to pending replies. enqueue adds an
 * operation and posts runNext to the main thread. runNext keeps starting operations until one
 * starts, and onGattOperationDone, called when that operation's callback arrives, clears it and
 * starts the next. onNotify offers each notification first to analysisData, then to the oldest
 * waiting Reply whose UUID and leading bytes match.
 */
package com.vellenia.blelibrary.base.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One connected device: its GATT connection and the service, write and notify characteristics the
 * subclass names. GATT operations (MTU, notification, command writes) run one at a time on the
 * main thread, each after the previous one's callback, which BleManager2 passes on. Subclasses set
 * the flags below in their constructor, after this one has run.
 */
public abstract class BaseDevice<T> {
    private static final String TAG = "BaseDevice";
    /**
     * Standard Client Characteristic Configuration descriptor; writing to it is what switches
     * notifications on or off on the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The device's address; whoever wraps a new connection sets it. */
    public String mMac;
    /** Commands are written without response. */
    protected boolean writeTypeNoResponse;
    /** Each command is logged as hex. */
    protected boolean logShowHexCmd;
    /** The device passed the maker's own check; commands are sent only to such a device. */
    protected boolean sjtyDevicePass;
    /** The MTU asked for before notifications are turned on; 0 keeps the default. */
    protected int requestMtu;
    /**
     * Built once by initDeviceInfo during construction, before any subclass field initializers
     * have run.
     */
    protected T deviceInfo;
    protected final Context mContext;

    private final BluetoothGatt bluetoothGatt;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because enqueue may run on any thread, while runNext polls only on the main
     * thread.
     */
    private final Queue<GattOperation> operations = new ConcurrentLinkedQueue<>();
    /** The operation waiting for its callback; main thread only. */
    private GattOperation current;
    /**
     * Pending replies, oldest first, guarded by their own monitor because commands can be sent off
     * the main thread while notifications are matched on it.
     */
    private final List<Reply<?>> replies = new ArrayList<>();

    /**
     * initDeviceInfo is called here, so a subclass override still sees its own fields at their
     * default values.
     */
    public BaseDevice(Context context, BluetoothGatt bluetoothGatt) {
        this.mContext = context;
        this.bluetoothGatt = bluetoothGatt;
        this.deviceInfo = initDeviceInfo();
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public abstract String getServiceUUID();

    public abstract String getWriteUUID();

    public abstract String getNotifyUUID();

    /** A notification from the device; true when it is consumed here and goes no further. */
    public abstract boolean analysisData(String uuid, byte[] value, BluetoothGatt gatt);

    public abstract T getDeviceInfo();

    protected abstract T initDeviceInfo();

    /**
     * Queues the hex command (either case) for the write characteristic. When ret is given, the
     * next notification that parser accepts is read by it and handed to ret. False when the device
     * has no write characteristic or has not passed the check.
     */
    protected <R> boolean sendCommand(String hexCmd, AnalyticDataInterface.ReturnDataInterface<R> ret,
                                      AnalyticDataInterface<R> parser) {
        // Looked up on every call, so a null GATT, a missing service or a missing characteristic
        // gives false instead of an exception.
        BluetoothGattCharacteristic characteristic = characteristic(getWriteUUID());
        if (!sjtyDevicePass || characteristic == null) {
            return false;
        }
        if (logShowHexCmd) {
            Log.d(TAG, mMac + " sendCommand: " + hexCmd);
        }
        byte[] value = StringHexUtils.hexString2Bytes(hexCmd);
        // The reply is registered before the write is queued, so an answer cannot arrive before
        // something is waiting for it.
        if (ret != null && parser != null) {
            synchronized (replies) {
                replies.add(new Reply<>(parser, ret));
            }
        }
        enqueue(new GattOperation() {
            @Override
            boolean start() {
                // The write type is read when the operation starts, so changing
                // writeTypeNoResponse also affects commands already queued.
                int writeType = writeTypeNoResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
                // From Android 13 the value goes in the call and a status code comes back; older
                // versions take the value from the characteristic object.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return bluetoothGatt.writeCharacteristic(characteristic, value, writeType) == BluetoothStatusCodes.SUCCESS;
                }
                characteristic.setWriteType(writeType);
                characteristic.setValue(value);
                return bluetoothGatt.writeCharacteristic(characteristic);
            }
        });
        // True means queued, not written; a write that later fails to start is skipped with no
        // report to the caller.
        return true;
    }

    /**
     * Asks for requestMtu, then turns notifications of the notify characteristic on (or off) and
     * writes its client configuration descriptor; when that is written, done is told.
     */
    public void setMtuNotification(boolean enable, NotificationFilsh done) {
        // With requestMtu at 0 or less no MTU step is queued, and the notification step runs
        // first.
        if (requestMtu > 0) {
            enqueue(new GattOperation() {
                @Override
                boolean start() {
                    return bluetoothGatt.requestMtu(requestMtu);
                }
            });
        }
        enqueue(new GattOperation() {
            @Override
            boolean start() {
                // Looked up when the step runs, not when it is queued, so it sees the services
                // discovered by then.
                BluetoothGattCharacteristic notify = characteristic(getNotifyUUID());
                BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                // A missing descriptor or a refused setCharacteristicNotification means the step
                // does not start, so done is never called and the queue moves on.
                if (descriptor == null || !bluetoothGatt.setCharacteristicNotification(notify, enable)) {
                    Log.e(TAG, mMac + " setMtuNotification: no notification on " + getNotifyUUID());
                    return false;
                }
                byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return bluetoothGatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
                }
                descriptor.setValue(value);
                return bluetoothGatt.writeDescriptor(descriptor);
            }

            @Override
            void done() {
                if (done != null) {
                    done.notificationFilsh(getNotifyUUID());
                }
            }
        });
    }

    /** BleManager2 calls this on the main thread when the running operation's callback arrives. */
    public void onGattOperationDone() {
        // Cleared before done runs, so an operation that done enqueues can start in the runNext
        // call below.
        GattOperation finished = current;
        current = null;
        if (finished != null) {
            finished.done();
        }
        runNext();
    }

    /** BleManager2 hands each notification here on the main thread; true when it was consumed. */
    public boolean onNotify(BluetoothGattCharacteristic characteristic, byte[] value) {
        // The subclass sees every notification first; only what it does not consume can answer a
        // pending command.
        if (analysisData(characteristic.getUuid().toString(), value, bluetoothGatt)) {
            return true;
        }
        synchronized (replies) {
            // Oldest first, and only the first match is removed, so two pending replies with the
            // same UUID and prefix are answered in the order their commands were sent.
            for (Iterator<Reply<?>> it = replies.iterator(); it.hasNext(); ) {
                Reply<?> reply = it.next();
                if (reply.accepts(characteristic.getUuid(), value)) {
                    it.remove();
                    reply.deliver(value);
                    break;
                }
            }
        }
        // A matched reply still returns false, so BleManager2 also passes the notification on to
        // its helpers.
        return false;
    }

    private BluetoothGattCharacteristic characteristic(String uuid) {
        // The UUID strings from the subclass must be in standard form, since UUID.fromString
        // throws otherwise.
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    private void enqueue(GattOperation operation) {
        operations.add(operation);
        // Posting means the operation starts after the current main-thread message, never inside
        // the caller, even when the caller is on the main thread.
        mainHandler.post(this::runNext);
    }

    private void runNext() {
        // Loops only while operations fail to start; once one starts, current stays set until
        // onGattOperationDone.
        while (current == null && (current = operations.poll()) != null) {
            // An operation that did not start gets no callback, so the next one goes at once.
            if (!current.start()) {
                current = null;
            }
        }
    }

    /**
     * One queued GATT step: start begins it and reports whether Android accepted it; done runs
     * only after its callback has arrived.
     */
    private abstract static class GattOperation {
        abstract boolean start();

        void done() {
        }
    }

    private static class Reply<R> {
        private final AnalyticDataInterface<R> parser;
        private final AnalyticDataInterface.ReturnDataInterface<R> ret;

        Reply(AnalyticDataInterface<R> parser, AnalyticDataInterface.ReturnDataInterface<R> ret) {
            this.parser = parser;
            this.ret = ret;
        }

        /**
         * Matches when the notification came on the parser's UUID and begins with every byte of
         * getTopString; prefix {0x5A, 0x01} accepts {0x5A, 0x01, 0x10} but not {0x5A} or {0x5A,
         * 0x02}. An empty prefix accepts any notification on that UUID.
         */
        boolean accepts(UUID uuid, byte[] value) {
            byte[] top = parser.getTopString();
            if (!UUID.fromString(parser.notifiUuId()).equals(uuid) || value.length < top.length) {
                return false;
            }
            for (int i = 0; i < top.length; i++) {
                if (value[i] != top[i]) {
                    return false;
                }
            }
            return true;
        }

        void deliver(byte[] value) {
            // Parses on the thread that matched it, which is the main thread when called from
            // onNotify.
            ret.returnData(parser.analyticData(value));
        }
    }
}
