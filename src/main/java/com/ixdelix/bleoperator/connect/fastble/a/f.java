package com.ixdelix.bleoperator.connect.fastble.a;

import com.ixdelix.bleoperator.connect.fastble.callback.BleCallback;

/**
 * The engine's read callback under its short name.
 */
public abstract class f extends BleCallback {
}
