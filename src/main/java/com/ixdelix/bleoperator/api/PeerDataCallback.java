package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;
import com.ixdelix.bleoperator.util.HexUtil;

class PeerDataCallback extends com.ixdelix.bleoperator.connect.fastble.a.f {

    final MeasureManager manager;

    PeerDataCallback(MeasureManager var1) {
        this.manager = var1;
    }

    /**
     * Handles data packets for the 同方 device. Nothing is forwarded until a device exists.
     */
    @Override
    public void a(byte[] var1) {
        if (this.manager.device != null) {
            StringBuilder var2 = new StringBuilder();
            var2.append("同方设备-读数据");
            var2.append(HexUtil.toHexString(var1));
            DebugLog.debug("MeasureManager", var2.toString());

            // Only forward data that is not all zeros
            for (int var3 = 0; var3 < var1.length; ++var3) {
                if (var1[var3] != 0) {
                    this.manager.device.parseRawData(var1);
                    return;
                }
            }
        }

    }

    @Override
    public void a(BleException var1) {
        StringBuilder var2 = new StringBuilder();
        var2.append("同方设备-数据读失败");
        var2.append(var1.b());
        DebugLog.debug("MeasureManager", var2.toString());
    }
}
