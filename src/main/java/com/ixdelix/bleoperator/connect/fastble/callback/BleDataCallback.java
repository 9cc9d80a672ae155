package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * A notification subscription: a() subscribed, a(BleException) failed, a(byte[]) each value the
 * device notifies.
 */
public abstract class BleDataCallback {
    public abstract void a();

    public abstract void a(BleException exception);

    public abstract void a(byte[] data);
}
