package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.a_2;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.device.callback.ChecksumVerifier;

class BytesFilterCallback implements ChecksumVerifier {

    final MeasureManager manager;

    BytesFilterCallback(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public boolean verify(byte[] var1) {
        // Writes the bytes to the first write service and characteristic. The result arrives later
        // through writeCallback.
        a_2.a().a(this.manager.bleData, DeviceUuidConfig.writeServiceUuids.get(0).toString(), DeviceUuidConfig.writeCharUuids.get(0).toString(), var1, this.manager.writeCallback);
        // Always answers false, whatever the write does.
        return false;
    }
}
