package com.ixdelix.bleoperator.connect.fastble.a;

import com.ixdelix.bleoperator.connect.fastble.callback.BleDataCallback;

/**
 * The engine's notify callback under its short name.
 */
public abstract class e extends BleDataCallback {
}
