/*
 * Adapts the device layer's send requests to BLE: each command's bytes are written through
 * BleManager to the manager's device, and the manager's write callback receives the write's
 * outcome.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.uuid.DeviceUuidConfig;
import com.ixdelix.bleoperator.device.callback.SendCallback;

class DeviceSendCallback implements SendCallback {

    final MeasureManager manager;

    DeviceSendCallback(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean send(byte[] data) {
        // Only the first configured write service and characteristic are used, so both lists must
        // hold at least one UUID, or get(0) throws.
        BleManager.getInstance().write(this.manager.bleData, DeviceUuidConfig.writeServiceUuids.get(0).toString(), DeviceUuidConfig.writeCharUuids.get(0).toString(), data, this.manager.writeCallback);
        return false;
    }
}
