package com.ixdelix.bleoperator.device.callback;

public interface ChecksumVerifier {
    /**
     * Decides whether the received buffer passes its integrity check.
     */
    boolean verify(byte[] buffer);
}
