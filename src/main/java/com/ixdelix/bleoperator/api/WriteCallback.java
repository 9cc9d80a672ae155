package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.util.DebugLog;

/**
 * Write results are only logged and are not passed to any manager callback.
 */
class WriteCallback extends com.ixdelix.bleoperator.connect.fastble.a.k {

    final MeasureManager manager;

    WriteCallback(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public void a(int var1, int var2, byte[] var3) {
        DebugLog.debug("MeasureManager", "写成功");
    }

    @Override
    public void a(BleException var1) {
        DebugLog.debug("MeasureManager", "写失败");
    }
}
