// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.bean;

public class BLEDevice {
    public String mDeviceAddress;
    public String mDeviceName;
    public int mRssi;
}
