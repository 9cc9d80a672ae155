package com.ixdelix.bleoperator.device.callback;

public interface SendCallback {
    /**
     * Sends a command's bytes to the scale; answers whether they were sent.
     */
    boolean send(byte[] buffer);
}
