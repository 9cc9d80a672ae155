package com.ixdelix.bleoperator.connect.fastble;

import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleDataCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleWriteCallback;
import com.ixdelix.bleoperator.connect.fastble.data.b;

/**
 * The one engine (FastBleHolder.instance) with the short names the SDK's callbacks call through
 * a_2.a(); BleManager.getInstance() is the same object.
 */
public class FastBleConnector extends BleManager {

    FastBleConnector() {
    }

    /** Subscribes to a characteristic's notifications. */
    public void a(b device, String service, String characteristic, BleDataCallback callback) {
        notify(device, service, characteristic, callback);
    }

    /** Reads a characteristic. */
    public void a(b device, String service, String characteristic, BleCallback callback) {
        read(device, service, characteristic, callback);
    }

    /** Writes to a characteristic. */
    public void a(b device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        write(device, service, characteristic, data, callback);
    }

    public void a(b device, com.ixdelix.bleoperator.connect.fastble.a.g callback) {
        setMtu(device, callback);
    }

    public void b(b device) {
        disconnect(device);
    }

    public void e(b device) {
        removeDevice(device);
    }

    public void o() {
        disconnectAllDevice();
    }

    public void p() {
        destroy();
    }

    public void k() {
        cancelScan();
    }

    public boolean m() {
        return isBlueEnable();
    }
}
