package com.ixdelix.bleoperator.connect.fastble.callback;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of an MTU request: the MTU agreed, or the failure.
 */
public abstract class BleMtuChangedCallback {
    public abstract void onMtuChanged(int mtu);

    public abstract void onSetMTUFailure(BleException exception);
}
