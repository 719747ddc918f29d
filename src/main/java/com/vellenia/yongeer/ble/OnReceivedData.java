package com.vellenia.yongeer.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

//      相当于扫描结果的监听
public interface OnReceivedData {
    //连接成功
    void onConnectSuccessfully(BluetoothGatt mBluetoothGatt);

    //连接断开
    void onDisConnection(BluetoothGatt mBluetoothGatt);

    //扫描到连接的设备
    void onScanSuccessfully(BluetoothDevice mBluetoothDevice);

    //参数改变回调
    void onConnectionUpdated(BluetoothGatt gatt, int interval,
                             int latency, int timeout, int status);

    //数据实时更新
    void onNotifyData(BluetoothGatt gatt, String uuid);

    //  服务不是自己需要的
    void noDiscoverServer(BluetoothGatt bluetoothGatt);

    // 出错
    void onError(BluetoothGatt bluetoothGatt);


}
