package com.ixdelix.bleoperator.connect.enums;

/**
 * BLE adapter and connection state enumeration.
 * Used by BluetoothInfoCallback to report hardware/connection state changes.
 */
public enum BleDeviceState {
    /**
     * Declaration order fixes ordinal(); append new states at the end if ordinals are stored or
     * compared.
     */
    Ble_Enabled,            // BLE adapter is on
    Ble_Disable,            // BLE adapter is off
    Ble_Search_Starting,    // Scanning started
    Ble_Search_Finshed,     // Scanning finished
    Ble_Search_Stop,        // Scanning stopped
    Ble_Connect_Starting,   // Connection attempt in progress
    Ble_Connect_Success,    // Connected
    Ble_Connect_Faile,      // Connection failed
    Ble_DisConnectting,     // Disconnecting in progress
    Ble_DisConnected,       // Disconnected
    Ble_Connect_Lost,       // Connection lost unexpectedly
    Ble_Not_Support         // BLE not supported on this device
}
