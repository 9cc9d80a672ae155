/*
 * Forwards each measured value to manager.valueCallback when one is set. It first cancels timeout
 * message 6 for Value_Bl_Stable, Value_TF_Stable, Value_TF_Instable and Value_Bl_MotherBaby, the
 * types that end the wait for a result.
 */
package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;
import com.ixdelix.bleoperator.device.enums.ValueType;

class ValueCallbackProxy implements MeasureValueCallback {

    final MeasureManager manager;

    ValueCallbackProxy(MeasureManager manager) {
        this.manager = manager;
    }

    @Override
    public void measureValueCallback(ValueType type, Object value) {
        if (type == ValueType.Value_Bl_Stable || type == ValueType.Value_TF_Stable || type == ValueType.Value_TF_Instable || type == ValueType.Value_Bl_MotherBaby) {
            this.manager.removeMessage(6);
        }

        if (this.manager.valueCallback != null) {
            this.manager.valueCallback.measureValueCallback(type, value);
        }

    }
}
