package com.ixdelix.bleoperator.connect.fastble.a;

import com.ixdelix.bleoperator.connect.fastble.callback.BleWriteCallback;

/**
 * The engine's write callback under its short name.
 */
public abstract class k extends BleWriteCallback {
}
