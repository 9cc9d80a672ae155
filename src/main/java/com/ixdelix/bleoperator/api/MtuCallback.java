package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

/**
 * Handles the result of the MTU request from message 11.
 */
class MtuCallback extends com.ixdelix.bleoperator.connect.fastble.a.g {

    final MessageHandler handler;

    MtuCallback(MessageHandler var1) {
        this.handler = var1;
    }

    @Override
    public void a(int var1) {
        // The value is kept only while connection data exists. A failure leaves the MTU unchanged.
        if (this.handler.manager.bleData != null) {
            this.handler.manager.bleData.a(var1);
        }

    }

    @Override
    public void a(BleException var1) {
    }
}
