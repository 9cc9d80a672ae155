package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of reading a characteristic: a(byte[]) its value, a(BleException) the failure.
 */
public abstract class BleCallback {
    public abstract void a(byte[] data);

    public abstract void a(BleException exception);
}
