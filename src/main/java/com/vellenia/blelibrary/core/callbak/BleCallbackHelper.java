/*
 * Defines the set of BLE events a listener can receive: scan results, scan end, connection
 * results, adapter state and notifications. Every hook is an empty method, so a subclass overrides
 * only the events it needs. Identity rests on getTagKey alone, through equals and hashCode, so two
 * helpers with the same key are equal in any hash-based collection, whatever their class.
 */
package com.vellenia.blelibrary.core.callbak;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;

/**
 * The BLE events a screen listens to, registered with BleManager2 and called on the main thread.
 * Every hook does nothing unless overridden. Helpers with the same tag key count as one: a newer
 * registration takes the older one's place.
 */
public abstract class BleCallbackHelper {

    /**
     * The key that equals and hashCode compare; subclasses decide what it is, and the class of the
     * helper plays no part.
     */
    protected abstract String getTagKey();

    /** The scan ended, by its time running out (timeout) or by stopScan. */
    public void stopScanCallBack(boolean timeout) {
    }

    /** A device whose name starts with one of the scanned names was seen. */
    public void scanDeviceCallBack(BluetoothDevice device, int rssi, byte[] scanRecord, ScanResult result) {
    }

    /** Connected and its services discovered. */
    public void connectCompleteCallback(BluetoothGatt gatt) {
    }

    /** The connection could not be made; errorCode is the GATT status, e.g. 133. */
    public void connectFailCallback(BluetoothGatt gatt, int errorCode) {
    }

    /** Connected, but its services could not be discovered; the connection is closed. */
    public void bleGattError(String mac, int errCode, BluetoothGatt gatt) {
    }

    /** A connected device dropped; status is the GATT status, e.g. 8 or 19. */
    public void disconnectedCallback(String mac, int status) {
    }

    public void stateOn() {
    }

    public void stateOff() {
    }

    /** A notification from a connected device. */
    public void notifyValueCallBack(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, byte[] value) {
    }

    @Override
    public boolean equals(Object o) {
        // Compares keys only, not classes: two different subclasses that return an equal key are
        // treated as the same helper.
        return o instanceof BleCallbackHelper && String.valueOf(getTagKey()).equals(((BleCallbackHelper) o).getTagKey());
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal helpers land in the same bucket and
        // a set keeps only one of them.
        return String.valueOf(getTagKey()).hashCode();
    }
}
