/*
 * Feeds scan results into the manager. A successful start sets isScanning, clears searchDeviceList
 * and reports Ble_Search_Starting. Each scanned device whose name matches manager.deviceTypes is
 * added to the list, the list is re-sorted strongest first, and the device is reported through
 * message 4 if its RSSI reaches rssiThreshold. The end of a scan is reported once, as stopped or
 * finished depending on scanStopped.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.connect.enums.BleDeviceState;
import com.ixdelix.bleoperator.connect.fastble.callback.BleScanCallback;
import com.ixdelix.bleoperator.connect.fastble.data.BleDevice;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.util.DebugLog;

import java.util.Collections;
import java.util.List;

class ScanCallback extends BleScanCallback {

    final MeasureManager manager;

    ScanCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanStarted(boolean success) {
        if (success) {
            this.manager.isScanning = true;
            this.manager.searchDeviceList.clear();
            this.manager.handleState(BleDeviceState.Ble_Search_Starting);
            DebugLog.debug("MeasureManager", "开始扫描");
        } else {
            // A failed start is reported as Ble_Search_Finshed, so callers still see the search
            // end.
            this.manager.isScanning = false;
            DebugLog.debug("MeasureManager", "停止扫描, 蓝牙未打开");
            this.manager.handleState(BleDeviceState.Ble_Search_Finshed);
        }

    }

    @Override
    public void onLeScan(BleDevice device) {
        super.onLeScan(device);
    }

    @Override
    public void onScanning(BleDevice device) {
        DebugLog.debug("MeasureManager", "扫描到 " + device.getDeviceName() + "  " + device.getDeviceAddress() + " " + device.getRssi());
        if (DeviceUuidConfig.nameMatchesTypes(device.getDeviceName(), this.manager.deviceTypes)) {
            BluetoothDeviceBean bean = new BluetoothDeviceBean(device);
            this.manager.searchDeviceList.add(bean);
            // The whole list is re-sorted after each match, so it stays in descending RSSI order.
            Collections.sort(this.manager.searchDeviceList, new RssiComparator(this.manager));
            // The threshold filters only the message-4 report; a weaker device still enters
            // searchDeviceList. With rssiThreshold -80, a device at -85 is listed but not
            // reported.
            if (device.getRssi() >= this.manager.rssiThreshold) {
                this.manager.sendMessage(4, bean);
            }
        }

    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
        // This guard gives one finish report per scan and skips it after a failed start, which was
        // already reported in onScanStarted.
        if (this.manager.isScanning) {
            this.manager.isScanning = false;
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
