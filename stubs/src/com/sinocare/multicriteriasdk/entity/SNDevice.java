// Stand-in for the sinocare multi-criteria meter SDK, which is not served: only the members the
// app calls. It finds meters with Android's LE scan, connects over GATT and reads the blood-pressure
// notification the meter sends. Its licence check always refuses.
package com.sinocare.multicriteriasdk.entity;

public class SNDevice {
    /** The meter type: 7 is a blood-pressure meter. */
    private final int type;
    private final String mac;

    public SNDevice(int type, String mac) {
        this.type = type;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getDesc() {
        return (type == 7 ? "blood pressure meter " : "meter ") + mac;
    }

    @Override
    public String toString() {
        return getDesc();
    }
}
