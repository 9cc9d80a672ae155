package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of reading a characteristic: its value, or the failure.
 */
public abstract class BleCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
