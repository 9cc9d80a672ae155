// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothDevice;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;
import java.util.List;

public interface OnLeScanListener {
    void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord);

    void onBatchScanResults(List<ScanResult> batchScanResults);

    void onScanCompleted();

    void onScanFailed(ScanBleException e);
}
