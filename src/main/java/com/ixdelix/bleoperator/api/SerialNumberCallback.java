package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.a_2;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;
import com.ixdelix.bleoperator.util.HexUtil;

class SerialNumberCallback extends com.ixdelix.bleoperator.connect.fastble.a.f {

    final MeasureManager manager;

    SerialNumberCallback(MeasureManager var1) {
        this.manager = var1;
    }

    /**
     * Step 4 of the TF connect: the serial number is read, then the connection is finished.
     */
    @Override
    public void a(byte[] var1) {
        StringBuilder var2 = new StringBuilder();
        var2.append("连接 -- step4.获取设备序列号成功");
        var2.append(HexUtil.toSerialString(var1));
        DebugLog.debug("MeasureManager", var2.toString());
        // Without bleData nothing is reported and the read result is discarded.
        if (this.manager.bleData != null) {
            this.manager.deviceBean = new BluetoothDeviceBean(this.manager.bleData);
            this.manager.deviceBean.setSn(HexUtil.toSerialString(var1));
            this.manager.handleState(BleDeviceState.Ble_Connect_Success);
            // Message 12 runs 200 ms after success is reported.
            this.manager.sendMessageDelayed(12, this.manager.bleData, 200);
            this.manager.createDevice(this.manager.deviceBean.getType());
            this.manager.sendMessage(5, this.manager.deviceBean);
            // A timeout of 0 means no data timeout is armed.
            if (this.manager.measureTimeoutMs != 0) {
                var2 = new StringBuilder();
                var2.append("设备:");
                var2.append(this.manager.deviceBean.getName());
                DebugLog.debug(var2.toString(), this.manager.measureTimeoutMs + "ms超时倒计时");
                this.manager.sendDelayedWhat(6, this.manager.measureTimeoutMs);
            }
        }

    }

    @Override
    public void a(BleException var1) {
        // Only an open attempt is failed. Message 2 then reports Ble_Connect_Faile.
        if (this.manager.isConnected) {
            StringBuilder var2 = new StringBuilder();
            var2.append(this.manager.bleData.a());
            var2.append("连接 -- step4.序列号读失败，连接失败");
            var2.append(var1.b());
            DebugLog.debug("MeasureManager", var2.toString());
            a_2.a().o();
            this.manager.sendDelayedWhat(2, 0);
        }
    }
}
