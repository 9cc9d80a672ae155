/*
 * Stores the MTU negotiated by message 11 on the manager's current bleData, reaching the manager
 * through the handler that created this callback. A failed MTU request is ignored.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.connect.fastble.callback.BleMtuChangedCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;

class MtuCallback extends BleMtuChangedCallback {

    final MessageHandler handler;

    MtuCallback(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMtuChanged(int mtu) {
        // When bleData is null, the new MTU is dropped.
        if (this.handler.manager.bleData != null) {
            this.handler.manager.bleData.setMtu(mtu);
        }

    }

    @Override
    public void onSetMTUFailure(BleException exception) {
    }
}
