// Stand-in for the sinocare multi-criteria meter SDK, which is not served: only the members the
// app calls. It finds meters with Android's LE scan, connects over GATT and reads the blood-pressure
// notification the meter sends. Its licence check always refuses.
package com.sinocare.multicriteriasdk.bean;

/** A blood-pressure reading, mmHg and beats per minute. */
public class SnDataBp {
    public final int bloodMeasureHigh;
    public final int bloodMeasureLow;
    public final int checkHeartRate;

    public SnDataBp(int bloodMeasureHigh, int bloodMeasureLow, int checkHeartRate) {
        this.bloodMeasureHigh = bloodMeasureHigh;
        this.bloodMeasureLow = bloodMeasureLow;
        this.checkHeartRate = checkHeartRate;
    }

    @Override
    public String toString() {
        return bloodMeasureHigh + "/" + bloodMeasureLow + " mmHg, " + checkHeartRate + " bpm";
    }
}
