// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.ble;

public class BleCallbackWrapper {
    public void setSuccess() {
    }

    /** code 1: the SDK can be used; 0: no Bluetooth LE or Bluetooth is off. */
    public void complete(int code, Object result) {
    }
}
