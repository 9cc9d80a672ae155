/*
 * Wraps the caller's error callback. Every error type is forwarded to manager.errorCallback when
 * one is set, and the four calculation or overweight errors first cancel the pending
 * measurement-timeout message 6.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.enums.ErrorType;

class ErrorCallbackProxy implements MeasureErrorCallback {

    final MeasureManager manager;

    ErrorCallbackProxy(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void measureErrorCallback(ErrorType type) {
        switch (type) {
            case Error_Bl_Scale_Calculate_Lower:
            case Error_Bl_Scale_Calculate_Upper:
            case Error_Tf_Scale_Calculate:
            case Error_Bl_Scale_OverWeight:
                // There is no break, so these cases fall through to default and the error is still
                // forwarded after the timeout is cancelled.
                this.manager.removeMessage(6);
            default:
                if (this.manager.errorCallback != null) {
                    this.manager.errorCallback.measureErrorCallback(type);
                }

        }
    }
}
