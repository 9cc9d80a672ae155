/*
 * Runs Android Handler messages for an all-in-one scale measurement on the Looper of the thread
 * that creates it, switching on msg.what to turn each one into a value or error notification on
 * the AioScaleMeasure it holds. Stable results and raw data have their weight passed through
 * roundFloat with 2 and written back before they are reported. A raw-data message either finishes
 * the measurement itself, setting the device state to -46, or forwards weight and resistance with
 * the device's user info to the native BlProtocalManager calculator. Codes without a case are
 * ignored.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.api.beans.BlOriginBean;
import com.ixdelix.bleoperator.api.beans.ScaleBean;
import com.ixdelix.bleoperator.device.beans.JniResult;
import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.device.enums.ValueType;
import com.ixdelix.bleoperator.jni.BlProtocalManager;
import com.ixdelix.bleoperator.util.DebugLog;

class AioMessageHandler extends Handler {

    /**
     * The measurement object this handler reports through; its state field is written here when a
     * raw-data message ends a measurement.
     */
    final AioScaleMeasure device;

    AioMessageHandler(AioScaleMeasure device) {
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        ScaleBean result; //最终结果， 最近一次称重信息
        switch (msg.what) {
            case -1://稳定的数据，包含测量结果
                // A full result calls sendStatusDelayed with true, while the weight-only and
                // calculation-limit cases below pass false.
                device.sendStatusDelayed(true);
                final JniResult jniResult = (JniResult) msg.obj;
                // The weight is passed through roundFloat with 2 and written back, so the
                // ScaleBean and the bean carry the same value.
                jniResult.setBL_Weight(AioScaleMeasure.roundFloat(2, jniResult.getBL_Weight()));
                result = new ScaleBean(jniResult.getBL_Weight(), true, jniResult.getBean());
                device.notifyValue(ValueType.Value_Bl_Aio_Stable, result);
                break;
            case 0:    //稳定体重 -- 只有重量
                device.sendStatusDelayed(false);
                // obj must be a Float here, or the cast throws ClassCastException.
                result = new ScaleBean((Float) msg.obj, false, null);
                device.notifyValue(ValueType.Value_Bl_Aio_Stable, result);
                break;
            case 1:  //不稳定体重
                device.notifyValue(ValueType.Value_Bl_Aio_Instable, msg.obj);
                break;
            case 2: //电量不足
                device.notifyError(ErrorType.Error_Bl_Aio_Scale_LackPower);
                break;
            case 3: //计算上限
                device.sendStatusDelayed(false);
                device.notifyError(ErrorType.Error_Bl_Aio_Scale_Calculate_Upper);
                break;
            case 4: //计算下限
                device.sendStatusDelayed(false);
                device.notifyError(ErrorType.Error_Bl_Aio_Scale_Calculate_Lower);
                break;
            case 5: //原始数据
                BlOriginBean origin = (BlOriginBean) msg.obj;
                origin.setWeight(AioScaleMeasure.roundFloat(2, origin.getWeight()));
                // The raw origin is reported before the branch below, so it is delivered even when
                // the device is busy and the branch returns early.
                device.notifyValue(ValueType.Value_Bl_Aio_Stable_Origin, origin);
                // Resistance 21930 and 0 both end the measurement without a body calculation, but
                // only while isNotBusy returns true; then state becomes -46.
                if (origin.getResistance() == 21930) { //母婴称
                    if (!device.isNotBusy()) {
                        return;
                    }
                    device.state = -46; //已完成
                    device.notifyValue(ValueType.Value_Bl_Aio_MotherBaby, origin.getWeight());
                } else if (origin.getResistance() == 0) {
                    if (!device.isNotBusy()) {
                        return;
                    }
                    device.state = -46; //已完成
                    device.sendMessage(0, origin.getWeight());
                } else {
                    // Any other resistance goes to the native calculator with the stored user's
                    // sex (1 passed as true), stature and age.
                    BlProtocalManager.getInstance().calculateData(device.userInfo.sex == 1, (short) device.userInfo.stature, (short) device.userInfo.age, origin.getWeight(), origin.getResistance());
                }
                break;
            case 6: //心率错误
                device.notifyError(ErrorType.Error_Bl_Scale_HeartRate);
                break;
            case 9: //开始测量
                // obj must be a Boolean; true becomes byte 1 and false byte 0 for startMeasure.
                BlProtocalManager.getInstance().startMeasure(5, (byte) (((Boolean) msg.obj) ? 1 : 0));
                break;
            case 10: //超载
                DebugLog.log("BLAIOMeasureJni", "handler- 超重");
                device.notifyError(ErrorType.Error_Bl_Aio_Scale_OverWeight);
                break;
            case 14: //用户信息错误
                device.notifyError(ErrorType.Error_UserInfo);
                break;
            case 11: //关机
                device.notifyValue(ValueType.Value_Bl_Aio_Off, null);
                break;
            case 12: //开机
                device.notifyValue(ValueType.Value_Bl_Aio_On, null);
                break;
            default:
                break;
        }
    }

}
