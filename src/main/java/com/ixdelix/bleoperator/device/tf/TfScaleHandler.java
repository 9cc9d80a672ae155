/*
 * Runs on the Looper of its creating thread and acts on the owning TfScaleDevice. It maps code 0
 * to a stable result value, 1 to an unstable weight value, 14 to a user info error and 2 to a
 * calculation error. With no default case, other codes do nothing.
 */
package com.ixdelix.bleoperator.device.tf;

import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.device.enums.ValueType;

class TfScaleHandler extends Handler {
    final TfScaleDevice owner;

    TfScaleHandler(TfScaleDevice owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.dispatchValue(ValueType.Value_TF_Stable, msg.obj);
                break;
            case 1:
                owner.dispatchValue(ValueType.Value_TF_Instable, msg.obj);
                break;
            case 14:
                owner.dispatchError(ErrorType.Error_UserInfo);
                break;
            case 2:
                owner.dispatchError(ErrorType.Error_Tf_Scale_Calculate);
                break;
        }
    }
}
