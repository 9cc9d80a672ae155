package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of a write: a(current, total, data) written, a(BleException) failed.
 */
public abstract class BleWriteCallback {
    public abstract void a(int current, int total, byte[] data);

    public abstract void a(BleException exception);
}
