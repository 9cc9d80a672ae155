/*
 * Runs on the Looper of the thread that built it. It turns message code 0 into a stable value, 1
 * into an unstable value and 2 into an overweight error on the owning FoodScaleDevice; other codes
 * are ignored.
 */
package com.ixdelix.bleoperator.device.food;

import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.device.enums.ValueType;

class FoodScaleHandler extends Handler {
    final FoodScaleDevice owner;

    FoodScaleHandler(FoodScaleDevice owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.dispatchValue(ValueType.Value_Bl_Food_Stable, msg.obj);
                break;
            case 1:
                owner.dispatchValue(ValueType.Value_Bl_Food_Instable, msg.obj);
                break;
            case 2:
                owner.dispatchError(ErrorType.Error_Bl_Food_OverWeight);
                break;
            default:
                break;
        }
    }
}
