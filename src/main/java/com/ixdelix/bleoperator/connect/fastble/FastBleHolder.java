package com.ixdelix.bleoperator.connect.fastble;

/**
 * Holder for the shared FastBleConnector instance.
 */
class FastBleHolder {
    /**
     * Built once by JVM class initialization, on first access to FastBleHolder.
     */
    static final FastBleConnector instance = new FastBleConnector();
}
