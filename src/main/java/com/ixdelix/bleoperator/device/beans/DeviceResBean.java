/*
 * Holds one set of 11 raw resistance readings as ints and converts between that set and an
 * 11-element array in one fixed order. The varargs constructor fills the fields by position and
 * getArray returns them in the same order, so the two round-trip. Bl8OriginBean relies on getArray
 * always returning exactly 11 entries.
 */
package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

/**
 * 返回的原始电阻数据
 */
public class DeviceResBean implements Serializable {
    /**
     * 原始数据
     */
    private int zbl;
    /**
     * Like zbl, each field is stored as given, with no conversion or range check, and is 0 when
     * not supplied.
     */
    private int zba;
    private int zla;
    private int zra;
    private int zll;
    private int zrl;
    private int zlb;
    private int zrb;
    private int zlarl;
    private int zrall;
    private int ztr;

    /**
     * @return 返回的电阻数组
     */
    public int[] getArray() {
        // A new array is built on each call, so writing into it does not change this bean.
        return new int[]{zbl, zba, zla, zra, zll, zrl, zlb, zrb, zlarl, zrall, ztr};
    }

    /**
     * 输入的电阻数组要按顺序填入：zbl, zba, zla, zra, zll, zrl, zlb, zrb, zlarl, zrall, ztr
     */
    public DeviceResBean(int... values) {
        // Reads at most 11 values and ignores any extras. With fewer, say three, only zbl, zba and
        // zla are set and the other eight stay 0. new DeviceResBean() leaves all fields at 0, and
        // passing a null array throws NullPointerException at values.length.
        for (int i = 0; i < (11 < values.length ? 11 : values.length); i++) {
            // Index i selects the field at the same position it has in getArray.
            switch (i) {
                case 0:
                    zbl = values[i];
                    break;
                case 1:
                    zba = values[i];
                    break;
                case 2:
                    zla = values[i];
                    break;
                case 3:
                    zra = values[i];
                    break;
                case 4:
                    zll = values[i];
                    break;
                case 5:
                    zrl = values[i];
                    break;
                case 6:
                    zlb = values[i];
                    break;
                case 7:
                    zrb = values[i];
                    break;
                case 8:
                    zlarl = values[i];
                    break;
                case 9:
                    zrall = values[i];
                    break;
                case 10:
                    ztr = values[i];
                    break;
            }
        }
    }

    public int getZbl() {
        return zbl;
    }

    public void setZbl(int zbl) {
        this.zbl = zbl;
    }

    public int getZba() {
        return zba;
    }

    public void setZba(int zba) {
        this.zba = zba;
    }

    public int getZla() {
        return zla;
    }

    public void setZla(int zla) {
        this.zla = zla;
    }

    public int getZra() {
        return zra;
    }

    public void setZra(int zra) {
        this.zra = zra;
    }

    public int getZll() {
        return zll;
    }

    public void setZll(int zll) {
        this.zll = zll;
    }

    public int getZrl() {
        return zrl;
    }

    public void setZrl(int zrl) {
        this.zrl = zrl;
    }

    public int getZlb() {
        return zlb;
    }

    public void setZlb(int zlb) {
        this.zlb = zlb;
    }

    public int getZrb() {
        return zrb;
    }

    public void setZrb(int zrb) {
        this.zrb = zrb;
    }

    public int getZlarl() {
        return zlarl;
    }

    public void setZlarl(int zlarl) {
        this.zlarl = zlarl;
    }

    public int getZrall() {
        return zrall;
    }

    public void setZrall(int zrall) {
        this.zrall = zrall;
    }

    public int getZtr() {
        return ztr;
    }

    public void setZtr(int ztr) {
        this.ztr = ztr;
    }
}
