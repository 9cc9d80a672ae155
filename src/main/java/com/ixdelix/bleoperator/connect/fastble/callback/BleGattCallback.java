package com.ixdelix.bleoperator.connect.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * A connection's events: started, failed, connected with its services discovered, and
 * disconnected (active when the phone asked for it).
 */
public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device, BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status);
}
