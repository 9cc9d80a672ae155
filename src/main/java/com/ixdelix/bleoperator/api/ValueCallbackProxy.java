package com.ixdelix.bleoperator.api;

import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;
import com.ixdelix.bleoperator.device.enums.ValueType;

/**
 * Cancels the measurement timeout on final readings and passes every value on.
 */
class ValueCallbackProxy implements MeasureValueCallback {

    final MeasureManager manager;

    ValueCallbackProxy(MeasureManager var1) {
        this.manager = var1;
    }

    @Override
    public void measureValueCallback(ValueType var1, Object var2) {
        // These four types end a measurement, so timeout message 6 is removed.
        if (var1 == ValueType.Value_Bl_Stable || var1 == ValueType.Value_TF_Stable || var1 == ValueType.Value_TF_Instable || var1 == ValueType.Value_Bl_MotherBaby) {
            this.manager.removeMessage(6);
        }

        // With no valueCallback set, values are dropped.
        if (this.manager.valueCallback != null) {
            this.manager.valueCallback.measureValueCallback(var1, var2);
        }

    }
}
