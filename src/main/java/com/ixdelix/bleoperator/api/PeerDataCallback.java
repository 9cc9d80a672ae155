/*
 * Receives the result of the message-12 read of the notify characteristic and hands it to the
 * manager's device parser. Data is dropped when manager.device is null or every byte is zero, and
 * failures are only logged.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;
import com.ixdelix.bleoperator.util.HexUtil;

class PeerDataCallback extends BleCallback {

    final MeasureManager manager;

    PeerDataCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReadSuccess(byte[] data) {
        if (this.manager.device != null) {
            DebugLog.debug("MeasureManager", "同方设备-读数据" + HexUtil.toHexString(data));

            // Only forward data that is not all zeros
            for (int i = 0; i < data.length; ++i) {
                if (data[i] != 0) {
                    this.manager.device.parseRawData(data);
                    return;
                }
            }
        }

    }

    @Override
    public void onReadFailure(BleException exception) {
        DebugLog.debug("MeasureManager", "同方设备-数据读失败" + exception.getDescription());
    }
}
