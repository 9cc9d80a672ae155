package com.ixdelix.bleoperator.connect.callback;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.enums.DeviceInfo;

/**
 * Callback for BLE device state changes and device info updates.
 */
public interface BluetoothInfoCallback {
    /** Reports adapter, search and connection state transitions. */
    void bluetoothStateCallback(BleDeviceState state);

    /** Reports a device found by a search or met on connection. */
    void deviceInfoCallback(DeviceInfo status, BluetoothDeviceBean info);
}
