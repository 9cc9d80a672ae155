// Stand-in for the sinocare multi-criteria meter SDK, which is not served: only the members the
// app calls. It finds meters with Android's LE scan, connects over GATT and reads the blood-pressure
// notification the meter sends. Its licence check always refuses.
package com.sinocare.multicriteriasdk;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public interface SnCallBack {
    void onDataComing(SNDevice device, DeviceDetectionData data);

    void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state);
}
