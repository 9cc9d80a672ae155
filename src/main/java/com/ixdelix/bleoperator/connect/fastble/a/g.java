package com.ixdelix.bleoperator.connect.fastble.a;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Result of an MTU request: a(int) the MTU agreed, a(BleException) failed.
 */
public abstract class g {
    public abstract void a(int mtu);

    public abstract void a(BleException exception);
}
