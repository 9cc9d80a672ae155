/*
 * Orders device beans by descending RSSI, strongest first. Comparing a -40 bean with a -70 bean
 * returns -70 - (-40) = -30, so the -40 bean sorts first.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;

import java.util.Comparator;

class RssiComparator implements Comparator<BluetoothDeviceBean> {

    final MeasureManager manager;

    RssiComparator(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(BluetoothDeviceBean first, BluetoothDeviceBean second) {
        return second.getRssi() - first.getRssi();
    }
}
