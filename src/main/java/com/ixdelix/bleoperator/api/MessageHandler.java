/*
 * Runs the manager's BLE work on this handler's thread, chosen by message code. The codes are
 * disconnect (1), connect failure (2), state, search and connect reports (3 to 5), measurement
 * timeout (6), Bluetooth disable (7), full cleanup (8) and reconnect by address (9). The handshake
 * steps are subscribe (10), MTU (11), peer data read (12) and serial number read (13). The
 * callback classes in this package queue these codes through the manager. Reports for codes 3 to 5
 * do nothing when stateCallback is null.
 */
package com.ixdelix.bleoperator.api;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.enums.DeviceInfo;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.util.DebugLog;

class MessageHandler extends Handler {

    final MeasureManager manager;

    MessageHandler(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The state report is queued rather than sent directly, so it is delivered after
                // this disconnect work returns.
                this.manager.sendMessageDelayed(3, BleDeviceState.Ble_DisConnectting, 0);
                this.manager.resetState();
                if (this.manager.isBluetoothSupported()) {
                    // Disconnects the current device through bleData, then any other devices the
                    // library still holds.
                    BleManager.getInstance().disconnect(this.manager.bleData);
                    BleManager.getInstance().disconnectAllDevice();
                }
                break;
            case 2:
                BleManager.getInstance().destroy();
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.bluetoothStateCallback(BleDeviceState.Ble_Connect_Faile);
                }
                break;
            case 3:
                if (this.manager.stateCallback != null) {
                    // For code 3, msg.obj must be a BleDeviceState, or this cast throws
                    // ClassCastException.
                    this.manager.stateCallback.bluetoothStateCallback((BleDeviceState) msg.obj);
                    DebugLog.debug("MeasureManager", "上报状态" + msg.obj);
                }
                break;
            case 4:
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.deviceInfoCallback(DeviceInfo.Info_Search, (BluetoothDeviceBean) msg.obj);
                }
                break;
            case 5:
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.deviceInfoCallback(DeviceInfo.Info_Connect, (BluetoothDeviceBean) msg.obj);
                }
                break;
            case 6:
                // Fires measureTimeoutMs after the handshake unless a counted value or calculation
                // error has already removed it.
                DebugLog.warn("MeasureManager", "设置数据超时" + this.manager.measureTimeoutMs + "ms");
                if (this.manager.errorCallback != null) {
                    DebugLog.debug("MeasureManager", "数据超时" + this.manager.measureTimeoutMs + "s未发送");
                    this.manager.errorCallback.measureErrorCallback(ErrorType.Error_Bl_Tf_Scale_TimeOut);
                    // The device is released on timeout only when timeoutEnabled is set and an
                    // errorCallback is present.
                    if (this.manager.timeoutEnabled) {
                        this.manager.releaseDeviceDelayed();
                    }
                }
                break;
            case 7:
                BleManager.getInstance().destroy();
                // The adapter is disabled, and Ble_Disable reported, only when Bluetooth is
                // supported and currently enabled.
                if (this.manager.isBluetoothSupported() && BleManager.getInstance().isBlueEnable()) {
                    // 主动关闭蓝牙后的提示
                    BluetoothAdapter.getDefaultAdapter().disable();
                    this.manager.handleState(BleDeviceState.Ble_Disable);
                }
                break;
            case 9:
                this.manager.connectAddress((String) msg.obj);
                break;
            case 10:
                // DeviceUuidConfig is configured from this device's name first, so the first
                // service and notify-characteristic entries read next belong to it.
                DeviceUuidConfig.configureByName(((BleDevice) msg.obj).getDeviceName());
                BleManager.getInstance().notify((BleDevice) msg.obj, DeviceUuidConfig.serviceUuids.get(0).toString(), DeviceUuidConfig.notifyCharUuids.get(0).toString(), this.manager.dataCallback);
                break;
            case 11:
                BleManager.getInstance().setMtu((BleDevice) msg.obj, new MtuCallback(this));
                break;
            case 12:
                // Reads the same characteristic used for notifications; the result goes to
                // manager.peerDataCallback.
                BleManager.getInstance().read((BleDevice) msg.obj, DeviceUuidConfig.serviceUuids.get(0).toString(), DeviceUuidConfig.notifyCharUuids.get(0).toString(), this.manager.peerDataCallback);
                break;
            case 13:
                // Reads the serial number from the device-information service; the result goes to
                // manager.serialNumberCallback.
                BleManager.getInstance().read((BleDevice) msg.obj, DeviceUuidConfig.deviceInfoServiceUuids.get(0).toString(), DeviceUuidConfig.deviceInfoCharUuids.get(0).toString(), this.manager.serialNumberCallback);
                break;
            // Full cleanup: resets state, cancels a running scan, drops all connections and clears
            // both the scanning and connected flags.
            case 8:
                DebugLog.debug("MeasureManager", "清理蓝牙状态");
                this.manager.resetState();
                if (this.manager.isScanning) {
                    BleManager.getInstance().cancelScan();
                }

                BleManager.getInstance().disconnectAllDevice();
                BleManager.getInstance().destroy();
                this.manager.isScanning = false;
                this.manager.isConnected = false;
        }

    }
}
