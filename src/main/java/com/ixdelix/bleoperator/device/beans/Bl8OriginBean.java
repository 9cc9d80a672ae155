/*
 * Holds one reading as a weight plus three DeviceResBean resistance sets, and getResArray flattens
 * the three sets into a single 33-value array in the order hz5, hz50, hz250.
 */
package com.ixdelix.bleoperator.device.beans;

import android.util.Log;

import java.io.Serializable;

public class Bl8OriginBean implements Serializable {

    private float weight;
    private DeviceResBean hz5;
    private DeviceResBean hz50;
    private DeviceResBean hz250;

    public int[] getResArray() {
        int size = 33;
        int[] res = new int[size];

        // Each set gives 11 values, copied to offset i * 11: hz5 fills 0 to 10, hz50 fills 11 to
        // 21 and hz250 fills 22 to 32. A null set throws NullPointerException here.
        DeviceResBean[] beans = new DeviceResBean[]{hz5, hz50, hz250};
        int perM = 11;
        for (int i = 0; i < beans.length; i++) {
            System.arraycopy(beans[i].getArray(), 0, res, i * perM, perM);
        }
        // Builds a space-separated copy of all 33 values only for the error-level log; the
        // returned array is not affected.
        String s = "";
        for (int i = 0; i < size; i++) {
            s += " " + res[i];
        }
        Log.e("电阻数组", s);
        return res;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public DeviceResBean getHz5() {
        return hz5;
    }

    public void setHz5(DeviceResBean hz5) {
        this.hz5 = hz5;
    }

    public DeviceResBean getHz50() {
        return hz50;
    }

    public void setHz50(DeviceResBean hz50) {
        this.hz50 = hz50;
    }

    public DeviceResBean getHz250() {
        return hz250;
    }

    public void setHz250(DeviceResBean hz250) {
        this.hz250 = hz250;
    }
}
