/*
 * Only logs the outcome of a BLE write. The progress counts, data and failure details are not
 * passed to any other callback.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.callback.BleWriteCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;

class WriteCallback extends BleWriteCallback {

    final MeasureManager manager;

    WriteCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] data) {
        DebugLog.debug("MeasureManager", "写成功");
    }

    @Override
    public void onWriteFailure(BleException exception) {
        DebugLog.debug("MeasureManager", "写失败");
    }
}
