/*
 * Builds a BleScanRule; the timeout is 10000 ms unless setScanTimeOut, which chains, changes it.
 */
package com.ixdelix.bleoperator.connect.fastble.scan;

public class BleScanRuleBuilder {
    private long scanTimeOut = 10000;

    public BleScanRuleBuilder setScanTimeOut(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
        return this;
    }

    public BleScanRule build() {
        return new BleScanRule(scanTimeOut);
    }
}
