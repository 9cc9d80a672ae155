/*
 * Completes the handshake for devices that need a serial number. A successful message-13 read
 * builds deviceBean from bleData with the serial and reports Ble_Connect_Success. It then
 * schedules the peer data read (message 12) 200 ms later, creates the parser for the bean's type,
 * and reports the device through message 5. When measureTimeoutMs is non-zero it also starts
 * timeout message 6. A failed read while connected drops all connections and queues message 2.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;
import com.ixdelix.bleoperator.util.HexUtil;

class SerialNumberCallback extends BleCallback {

    final MeasureManager manager;

    SerialNumberCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReadSuccess(byte[] data) {
        DebugLog.debug("MeasureManager", "连接 -- step4.获取设备序列号成功" + HexUtil.toSerialString(data));
        // When bleData is null, nothing is built and no success is reported.
        if (this.manager.bleData != null) {
            this.manager.deviceBean = new BluetoothDeviceBean(this.manager.bleData);
            this.manager.deviceBean.setSn(HexUtil.toSerialString(data));
            this.manager.handleState(BleDeviceState.Ble_Connect_Success);
            this.manager.sendMessageDelayed(12, this.manager.bleData, 200);
            this.manager.createDevice(this.manager.deviceBean.getType());
            this.manager.sendMessage(5, this.manager.deviceBean);
            if (this.manager.measureTimeoutMs != 0) {
                DebugLog.debug("设备:" + this.manager.deviceBean.getName(), this.manager.measureTimeoutMs + "ms超时倒计时");
                this.manager.sendDelayedWhat(6, this.manager.measureTimeoutMs);
            }
        }

    }

    @Override
    public void onReadFailure(BleException exception) {
        // Failures that arrive after isConnected was cleared are ignored.
        if (this.manager.isConnected) {
            DebugLog.debug("MeasureManager", this.manager.bleData.getDeviceName() + "连接 -- step4.序列号读失败，连接失败" + exception.getDescription());
            BleManager.getInstance().disconnectAllDevice();
            this.manager.sendDelayedWhat(2, 0);
        }
    }
}
