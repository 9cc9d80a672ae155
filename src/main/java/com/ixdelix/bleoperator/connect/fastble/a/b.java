package com.ixdelix.bleoperator.connect.fastble.a;

import android.bluetooth.BluetoothGatt;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * A connection's events: a() started, a(device, exception) failed, a(device, gatt, status)
 * connected with its services discovered, a(active, device, gatt, status) disconnected (active when
 * the phone asked for it).
 */
public abstract class b {
    public abstract void a();

    public abstract void a(com.ixdelix.bleoperator.connect.fastble.data.b device, BleException exception);

    public abstract void a(com.ixdelix.bleoperator.connect.fastble.data.b device, BluetoothGatt gatt, int status);

    public abstract void a(boolean active, com.ixdelix.bleoperator.connect.fastble.data.b device, BluetoothGatt gatt, int status);
}
