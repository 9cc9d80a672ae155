/*
 * Handles the notification subscription queued by message 10 and every notification after it. On
 * success it builds deviceBean from bleData, and Device_Bl_Scale_TF devices go on to the
 * serial-number read (message 13). Other types are reported connected at once, get a parser
 * through createDevice and a message-5 report, and start timeout message 6 unless measureTimeoutMs
 * is 0. Each notification payload goes to manager.device.parseRawData once a parser exists.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.fastble.callback.BleDataCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;

class SubscribeCallback extends BleDataCallback {

    final MeasureManager manager;

    SubscribeCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotifySuccess() {
        // This flag is false here and true on failure. It steers ConnectCallback.onDisConnected,
        // which reports a later active disconnect as Ble_DisConnected only while the flag is
        // false.
        this.manager.isMeasuring = false;
        DebugLog.debug("MeasureManager", "连接 -- step2.订阅成功");
        if (this.manager.bleData != null) {
            this.manager.deviceBean = new BluetoothDeviceBean(this.manager.bleData);
            if (this.manager.deviceBean.getType() == DeviceType.Device_Bl_Scale_TF) {
                DebugLog.debug("MeasureManager", "连接 -- step3.获取设备序列号中...");
                this.manager.sendMessageDelayed(13, this.manager.bleData, 0);
            } else {
                this.manager.handleState(BleDeviceState.Ble_Connect_Success);
                this.manager.createDevice(this.manager.deviceBean.getType());
                this.manager.sendMessage(5, this.manager.deviceBean);
                // Setting measureTimeoutMs to 0 for Device_Bl_Scale_NAIO8 skips the timeout start
                // just below.
                if (this.manager.deviceBean.getType() == DeviceType.Device_Bl_Scale_NAIO8) {
                    this.manager.measureTimeoutMs = 0;
                }

                if (this.manager.measureTimeoutMs != 0) {
                    DebugLog.debug("设备:" + this.manager.deviceBean.getName(), this.manager.measureTimeoutMs + "ms超时倒计时");
                    this.manager.sendDelayedWhat(6, this.manager.measureTimeoutMs);
                }
            }
        } else {
            // With no bleData the subscription cannot be used, so the device is released.
            this.manager.releaseDeviceDelayed();
        }

    }

    @Override
    public void onNotifyFailure(BleException exception) {
        this.manager.isMeasuring = true;
        if (this.manager.isConnected) {
            DebugLog.debug("MeasureManager", this.manager.bleData.getDeviceName() + "连接 -- step2.订阅失败，连接失败" + exception.getDescription());
            BleManager.getInstance().disconnectAllDevice();
            this.manager.sendDelayedWhat(2, 0);
        }
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Notifications that arrive before createDevice has set manager.device are dropped.
        if (this.manager.device != null) {
            this.manager.device.parseRawData(data);
        }

    }
}
