// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.zhj.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.zhj.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;

public interface OnLeWriteCharacteristicListener {
    void onSuccess(HandlerBleDataResult result);

    void onFailed(WriteBleException e);
}
