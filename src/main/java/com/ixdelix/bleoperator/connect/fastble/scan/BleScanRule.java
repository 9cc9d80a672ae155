package com.ixdelix.bleoperator.connect.fastble.scan;

/**
 * How a scan runs: how long, in milliseconds, before it ends by itself.
 */
public class BleScanRule {
    final long scanTimeOut;

    BleScanRule(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }
}
