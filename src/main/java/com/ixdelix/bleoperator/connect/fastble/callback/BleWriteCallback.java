package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of a write: written (current of total packets, with the data), or failed.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] data);

    public abstract void onWriteFailure(BleException exception);
}
