package com.ixdelix.bleoperator.api.beans;

import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;

/**
 * A scale found by a scan or met on connection: its name, MAC, signal strength, the type its name
 * gives, and the serial number read from it (TF only).
 */
public class BluetoothDeviceBean {
    private final String name;
    private final String address;
    private final int rssi;
    private String sn;

    public BluetoothDeviceBean(BleDevice device) {
        name = device.getDeviceName();
        address = device.getDeviceAddress();
        rssi = device.getRssi();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public DeviceType getType() {
        return DeviceUuidConfig.typeForName(name);
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
