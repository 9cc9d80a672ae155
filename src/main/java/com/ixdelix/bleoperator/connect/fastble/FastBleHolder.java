package com.ixdelix.bleoperator.connect.fastble;

/**
 * Holder for the shared BleManager instance.
 */
class FastBleHolder {
    /**
     * Built once by JVM class initialization, on first access to FastBleHolder.
     */
    static final BleManager instance = new BleManager();
}
