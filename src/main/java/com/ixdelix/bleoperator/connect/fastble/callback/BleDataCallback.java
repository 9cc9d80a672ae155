package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * A notification subscription: subscribed, failed, and each value the device notifies.
 */
public abstract class BleDataCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
