package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.util.DebugLog;

import java.util.Collections;
import java.util.List;

/**
 * Turns scan events into manager state and a sorted list of matching devices.
 */
class ScanCallback extends com.ixdelix.bleoperator.connect.fastble.a.i {

    final MeasureManager manager;

    ScanCallback(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public void a(boolean var1) {
        if (var1) {
            this.manager.isScanning = true;
            this.manager.searchDeviceList.clear();
            this.manager.handleState(BleDeviceState.Ble_Search_Starting);
            DebugLog.debug("MeasureManager", "开始扫描");
        } else {
            this.manager.isScanning = false;
            DebugLog.debug("MeasureManager", "停止扫描, 蓝牙未打开");
            this.manager.handleState(BleDeviceState.Ble_Search_Finshed);
        }

    }

    @Override
    public void a(com.ixdelix.bleoperator.connect.fastble.data.b var1) {
        super.a(var1);
    }

    @Override
    public void b(com.ixdelix.bleoperator.connect.fastble.data.b var1) {
        DebugLog.debug("MeasureManager", "扫描到 " + var1.a() + "  " + var1.b() + " " + var1.f());
        // Only names matching manager.deviceTypes are kept. Every matching report adds a new
        // entry, so one device may appear more than once.
        if (DeviceUuidConfig.nameMatchesTypes(var1.a(), this.manager.deviceTypes)) {
            BluetoothDeviceBean var2 = new BluetoothDeviceBean(var1);
            this.manager.searchDeviceList.add(var2);
            // Sorted strongest signal first after every add.
            Collections.sort(this.manager.searchDeviceList, new RssiComparator(this.manager));
            // Every match is listed, but only those at or above rssiThreshold are posted as
            // message 4.
            if (var1.f() >= this.manager.rssiThreshold) {
                this.manager.sendMessage(4, var2);
            }
        }

    }

    @Override
    public void a(List<com.ixdelix.bleoperator.connect.fastble.data.b> var1) {
        // The isScanning guard stops a second report if the scan already ended through the false
        // branch above.
        if (this.manager.isScanning) {
            this.manager.isScanning = false;
            // scanStopped tells an explicit stop apart from a scan that ran to its end.
            if (this.manager.scanStopped) {
                DebugLog.debug("MeasureManager", "停止扫描");
                this.manager.handleState(BleDeviceState.Ble_Search_Stop);
            } else {
                DebugLog.debug("MeasureManager", "结束扫描");
                this.manager.handleState(BleDeviceState.Ble_Search_Finshed);
            }
        }

    }
}
