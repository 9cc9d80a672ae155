package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;

import java.util.Comparator;

/**
 * Sorts devices by signal strength, strongest first.
 */
class RssiComparator implements Comparator {

    final MeasureManager manager;

    RssiComparator(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public int compare(Object var1, Object var2) {
        BluetoothDeviceBean var3 = (BluetoothDeviceBean) var1;
        BluetoothDeviceBean var4 = (BluetoothDeviceBean) var2;
        // For example, rssi -40 and -70 give -70 - (-40) = -30, so the -40 device sorts first.
        return var4.getRssi() - var3.getRssi();
    }
}
