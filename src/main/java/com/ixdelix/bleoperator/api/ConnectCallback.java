/*
 * Turns the BLE library's connection events into MeasureManager state for the one device whose
 * address is in manager.address. An event from any other device only removes that device and
 * changes no state. A start sets isConnected, and a success queues message 10 to subscribe to
 * notifications. A failure or disconnect either queues message 9 to reconnect after 1500 ms or
 * reports a final state, with connectCount and reconnectCount bounded by scanCount.
 */
package com.ixdelix.bleoperator.api;

import android.bluetooth.BluetoothGatt;

import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.fastble.callback.BleGattCallback;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;

class ConnectCallback extends BleGattCallback {

    final MeasureManager manager;

    ConnectCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStartConnect() {
        // isConnected is set when the attempt starts, not when it succeeds, so a failure or
        // disconnect during the attempt still passes the isConnected checks below.
        this.manager.isConnected = true;
        DebugLog.debug("MeasureManager", "开始连接");
        this.manager.handleState(BleDeviceState.Ble_Connect_Starting);
    }

    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        // Events for any other device are handed to removeDevice and change no state here.
        if (!device.getDeviceAddress().equals(this.manager.address)) {
            BleManager.getInstance().removeDevice(device);
        } else if (this.manager.isConnected) {
            this.manager.isConnected = false;
            BleManager.getInstance().destroy();
            // Any error code other than 100 is retried while connectCount is below scanCount. With
            // scanCount 3 and a count starting at 0, failures one to three each queue a reconnect,
            // and the fourth reports failure.
            if (exception.getCode() != 100 && this.manager.connectCount < this.manager.scanCount) {
                DebugLog.debug("MeasureManager", "连接异常，重连" + exception.getCode() + exception.getDescription());
                ++this.manager.connectCount;
                // Message 9 carries the address, and MessageHandler passes it to connectAddress
                // after the 1500 ms delay.
                this.manager.sendMessageDelayed(9, device.getDeviceAddress(), 1500);
            } else {
                DebugLog.debug("MeasureManager", "连接失败 ----" + exception.getDescription() + exception.getCode());
                // Message 2 ends the attempt: MessageHandler destroys the library state and
                // reports Ble_Connect_Faile.
                this.manager.handler.sendEmptyMessage(2);
            }

        }
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        if (!device.getDeviceAddress().equals(this.manager.address)) {
            BleManager.getInstance().removeDevice(device);
        } else {
            this.manager.isConnected = true;
            this.manager.isMeasuring = false;
            // If a disconnect was requested while connecting, the new link is released instead of
            // used.
            if (this.manager.disconnecting) {
                this.manager.releaseDeviceDelayed();
            } else {
                // Later handshake steps (subscribe, MTU, reads) and the callbacks all work from
                // bleData.
                this.manager.bleData = new BleDevice(device.getDevice());
                DebugLog.debug("MeasureManager", "连接 -- step0.建立物理连接:设备名" + this.manager.bleData.getDeviceName());
                // The handshake continues in SubscribeCallback.onNotifySuccess once message 10's
                // subscription completes.
                this.manager.sendMessageDelayed(10, this.manager.bleData, 0);
                DebugLog.debug("MeasureManager", "连接 -- step1.等待订阅:设备名" + this.manager.bleData.getDeviceName());
            }
        }
    }

    @Override
    public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {
        if (!device.getDeviceAddress().equals(this.manager.address)) {
            BleManager.getInstance().removeDevice(device);
        } else {
            // Cleared first, so later events from this device take the removeDevice branch above.
            this.manager.address = "";
            if (this.manager.isConnected) {
                this.manager.isConnected = false;
                // An active disconnect while not measuring is an ordinary disconnect. Anything
                // else counts as a loss and is retried up to scanCount times through
                // reconnectCount before Ble_Connect_Lost is reported.
                if (active && !this.manager.isMeasuring) {
                    this.manager.handleState(BleDeviceState.Ble_DisConnected);
                } else if (this.manager.reconnectCount < this.manager.scanCount) {
                    ++this.manager.reconnectCount;
                    DebugLog.debug("MeasureManager", "被动丢失,重连");
                    this.manager.sendMessageDelayed(9, device.getDeviceAddress(), 1500);
                } else {
                    DebugLog.debug("MeasureManager", "被动丢失");
                    this.manager.handleState(BleDeviceState.Ble_Connect_Lost);
                }
            }

        }
    }
}
