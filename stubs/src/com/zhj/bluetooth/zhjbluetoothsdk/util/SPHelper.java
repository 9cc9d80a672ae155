// Stand-in for the band SDK zhjbluetoothsdk, which is not served: only the members the app calls.
// It finds bands with Android's LE scan, connects over GATT and asks the band for its resting heart
// rate (write 0x01 to FFF2; the band notifies 0x01 and the rate on FFF1).
package com.zhj.bluetooth.zhjbluetoothsdk.util;

import android.content.Context;
import com.zhj.bluetooth.zhjbluetoothsdk.bean.BLEDevice;

/** Keeps the bound band in the SDK's preferences. */
public class SPHelper {
    private static final String NAME = "zhj_ble_device";

    public static void saveBLEDevice(Context context, BLEDevice device) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString("address", device == null ? null : device.mDeviceAddress)
                .putString("name", device == null ? null : device.mDeviceName)
                .apply();
    }

    public static String getBLEDeviceAddress(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("address", null);
    }
}
