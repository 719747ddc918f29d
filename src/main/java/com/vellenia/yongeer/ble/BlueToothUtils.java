/*
 * Checks Bluetooth through the system BluetoothManager; a missing service or adapter gives false,
 * the same as an adapter that is switched off.
 */
package com.vellenia.yongeer.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BlueToothUtils {

    /** True when the device has Bluetooth and it is on. */
    public boolean checkBlue(Activity activity) {
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
