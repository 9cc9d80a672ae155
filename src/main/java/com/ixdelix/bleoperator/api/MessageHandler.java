package com.ixdelix.bleoperator.api;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.enums.DeviceInfo;
import com.ixdelix.bleoperator.connect.fastble.a_2;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.util.DebugLog;

/**
 * Message codes: 1 disconnect, 2 connect failed, 3 report state, 4 and 5 device info, 6 timeout, 7
 * disable Bluetooth, 8 cleanup, 9 connect, 10 to 13 GATT steps.
 */
class MessageHandler extends Handler {

    final MeasureManager manager;

    MessageHandler(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public void handleMessage(Message var1) {
        switch (var1.what) {
            case 1:
                // The disconnecting state is queued, so it is reported after this message
                // finishes.
                this.manager.sendMessageDelayed(3, BleDeviceState.Ble_DisConnectting, 0);
                this.manager.resetState();
                // On hardware without Bluetooth support, only the state is reset.
                if (this.manager.isBluetoothSupported()) {
                    a_2.a().b(this.manager.bleData);
                    a_2.a().o();
                }
                break;
            case 2:
                a_2.a().p();
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.bluetoothStateCallback(BleDeviceState.Ble_Connect_Faile);
                }
                break;
            case 3:
                // With no stateCallback, states are neither reported nor logged.
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.bluetoothStateCallback((BleDeviceState) var1.obj);
                    StringBuilder var2 = new StringBuilder();
                    var2.append("上报状态");
                    var2.append(var1.obj);
                    DebugLog.debug("MeasureManager", var2.toString());
                }
                break;
            case 4:
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.deviceInfoCallback(DeviceInfo.Info_Search, (BluetoothDeviceBean) var1.obj);
                }
                break;
            case 5:
                if (this.manager.stateCallback != null) {
                    this.manager.stateCallback.deviceInfoCallback(DeviceInfo.Info_Connect, (BluetoothDeviceBean) var1.obj);
                }
                break;
            case 6:
                StringBuilder var3 = new StringBuilder();
                var3.append("设置数据超时");
                var3.append(this.manager.measureTimeoutMs);
                var3.append("ms");
                DebugLog.warn("MeasureManager", var3.toString());
                // With no errorCallback the timeout has no effect, and the device is not released
                // even if timeoutEnabled is set.
                if (this.manager.errorCallback != null) {
                    var3 = new StringBuilder();
                    var3.append("数据超时");
                    var3.append(this.manager.measureTimeoutMs);
                    var3.append("s未发送");
                    DebugLog.debug("MeasureManager", var3.toString());
                    this.manager.errorCallback.measureErrorCallback(ErrorType.Error_Bl_Tf_Scale_TimeOut);
                    // Release after a timeout happens only when timeoutEnabled is true.
                    if (this.manager.timeoutEnabled) {
                        this.manager.releaseDeviceDelayed();
                    }
                }
                break;
            case 7:
                a_2.a().p();
                // The adapter is switched off only when both checks hold. Ble_Disable is reported
                // after that.
                if (this.manager.isBluetoothSupported() && a_2.a().m()) {
                    // 主动关闭蓝牙后的提示
                    BluetoothAdapter.getDefaultAdapter().disable();
                    this.manager.handleState(BleDeviceState.Ble_Disable);
                }
                break;
            case 9:
                this.manager.connectAddress((String) var1.obj);
                break;
            case 10:
                // Must run before the lookups, since it fills the UUID lists read next. Each list
                // used needs at least one entry.
                DeviceUuidConfig.configureByName(((com.ixdelix.bleoperator.connect.fastble.data.b) var1.obj).a());
                a_2.a().a((com.ixdelix.bleoperator.connect.fastble.data.b) var1.obj, DeviceUuidConfig.serviceUuids.get(0).toString(), DeviceUuidConfig.notifyCharUuids.get(0).toString(), this.manager.dataCallback);
                break;
            case 11:
                a_2.a().a((com.ixdelix.bleoperator.connect.fastble.data.b) var1.obj, new MtuCallback(this));
                break;
            case 12:
                a_2.a().a((com.ixdelix.bleoperator.connect.fastble.data.b) var1.obj, DeviceUuidConfig.serviceUuids.get(0).toString(), DeviceUuidConfig.notifyCharUuids.get(0).toString(), this.manager.scanCallback);
                break;
            case 13:
                a_2.a().a((com.ixdelix.bleoperator.connect.fastble.data.b) var1.obj, DeviceUuidConfig.deviceInfoServiceUuids.get(0).toString(), DeviceUuidConfig.deviceInfoCharUuids.get(0).toString(), this.manager.connectCallback);
                break;
            // The last case, so no break is needed. Keep it last or add a break when adding cases
            // after it.
            case 8:
                DebugLog.debug("MeasureManager", "清理蓝牙状态");
                this.manager.resetState();
                // The scan is stopped only if one is running.
                if (this.manager.isScanning) {
                    a_2.a().k();
                }

                a_2.a().o();
                a_2.a().p();
                // Flags are forced false in case callbacks fired during cleanup set them again.
                this.manager.isScanning = false;
                this.manager.isConnected = false;
        }

    }
}
