package com.ixdelix.bleoperator.connect.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A device as the engine hands it around: what the scan heard of it, and the MTU agreed on the
 * link.
 */
public class BleDevice extends BleScanResult {
    private int mtu;

    public BleDevice(BluetoothDevice device) {
        super(device);
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        super(device, rssi, scanRecord, timestamp);
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }
}
