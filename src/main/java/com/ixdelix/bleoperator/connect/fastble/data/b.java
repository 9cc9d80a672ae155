package com.ixdelix.bleoperator.connect.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A device as the engine hands it around: a() name, b() MAC, d() the Android device, f() signal
 * strength at the scan, a(int) the MTU agreed on the link.
 */
public class b extends BleScanResult {
    private int mtu;

    public b(BluetoothDevice device) {
        super(device);
    }

    public b(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        super(device, rssi, scanRecord, timestamp);
    }

    public String a() {
        return getDeviceName();
    }

    public String b() {
        return getDeviceAddress();
    }

    public BluetoothDevice d() {
        return getDevice();
    }

    public int f() {
        return getRssi();
    }

    public void a(int mtu) {
        this.mtu = mtu;
    }
}
