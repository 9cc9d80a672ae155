package com.ixdelix.bleoperator.connect.enums;

/**
 * Kind of device report passed to BluetoothInfoCallback: from a search or from a connection.
 */
public enum DeviceInfo {
    /**
     * Declaration order fixes ordinal(); append new kinds at the end.
     */
    Info_Search,
    Info_Connect
}
