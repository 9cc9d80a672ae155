/*
 * Runs on the Looper of the thread that creates the BlScaleDevice, receiving what its postMessage
 * and postStartMeasure send and turning each what code into a value or error notification on that
 * device. Raw data (5) either completes the measurement at once, setting measureState to -46 and,
 * for resistance 0, re-posting itself as a weight-only result (0), or starts the native body
 * calculation. onNotify's calculate and error events arrive as a full result (-1) or an error
 * code. Each full result, weight-only result or limit error posts a start-measure message (9),
 * which calls BlProtocalManager.startMeasure 50 ms later.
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

class BlMessageHandler extends Handler {

    /**
     * The owning device: its callbacks, userInfo and measureState are used here, and its
     * postMessage feeds messages back into this handler.
     */
    final BlScaleDevice device;

    BlMessageHandler(BlScaleDevice device) {
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        ScaleBean result; //最终结果， 最近一次称重信息
        switch (msg.what) {
            case 2: //电量不足
                device.notifyError(ErrorType.Error_Bl_Scale_LackPower);
                break;
            case 1:  //不稳定体重
                device.notifyValue(ValueType.Value_Bl_Instable, msg.obj);
                break;
            case 5: //原始数据
                BlOriginBean origin = (BlOriginBean) msg.obj;
                // Rounded to hundredths: 62.3456 gives 6234.56, which Math.round turns into 6235,
                // then 62.35.
                origin.setWeight(Math.round(origin.getWeight() * 100.0F) / 100.0F);
                // The origin is reported before the busy check, so it is delivered even when the
                // branch below returns early.
                device.notifyValue(ValueType.Value_Bl_Stable_Origin, origin);
                // Resistance 21930 and 0 finish the measurement without a body calculation, but
                // only while measureState is not already -46, so a second final reading is
                // dropped.
                if (origin.getResistance() == 21930) { //母婴称
                    if (!device.canAcceptResult()) {
                        return;
                    }
                    device.measureState = -46; //已完成
                    device.notifyValue(ValueType.Value_Bl_MotherBaby, origin.getWeight());
                } else if (origin.getResistance() == 0) {
                    if (!device.canAcceptResult()) {
                        return;
                    }
                    device.measureState = -46; //已完成
                    // Comes back as case 0, which reports a weight-only ScaleBean and schedules
                    // startMeasure with false.
                    device.postMessage(0, origin.getWeight());
                } else {
                    DebugLog.log("BLMeasureJni", "计算" + origin.getWeight() + " " + origin.getResistance() + " " + device.userInfo.sex + " " + device.userInfo.age + " " + device.userInfo.stature);
                    // measureState stays unchanged here; onNotify sets it to -46 when it accepts
                    // the calculate or error event.
                    BlProtocalManager.getInstance().calculateData(device.userInfo.sex == 1, (short) device.userInfo.age, (short) device.userInfo.stature, origin.getWeight(), origin.getResistance());
                }
                break;
            case 6: //心率错误
                device.notifyError(ErrorType.Error_Bl_Scale_HeartRate);
                break;
            case 7: //开始心率测量
                device.notifyValue(ValueType.Value_Bl_HeartRate_Start, null);
                break;
            case 8: //心率测量结果
                device.notifyValue(ValueType.Value_Bl_HeartRate_Result, msg.obj);
                break;
            case 9: //开始测量
                // obj is the Boolean from postStartMeasure; true becomes byte 1 and false byte 0.
                BlProtocalManager.getInstance().startMeasure(5, (byte) (((Boolean) msg.obj) ? 1 : 0));
                break;
            case 10: //超载
                DebugLog.log("BLMeasureJni", "handler- 超重");
                device.notifyError(ErrorType.Error_Bl_Scale_OverWeight);
                break;
            case 14: //用户信息错误
                device.notifyError(ErrorType.Error_UserInfo);
                break;
            case -1: //稳定的数据，包含测量结果
                // Schedules case 9 with true 50 ms later, before the result is reported; the
                // weight-only and limit-error cases schedule it with false.
                device.postStartMeasure(true);
                final JniResult jniResult = (JniResult) msg.obj;
                // BL_Weight is rounded half up to two decimals and written back, so the ScaleBean
                // weight and the bean agree.
                jniResult.setBL_Weight(BlScaleDevice.roundTo(2, jniResult.getBL_Weight()));
                result = new ScaleBean(jniResult.getBL_Weight(), true, jniResult.getBean());
                device.notifyValue(ValueType.Value_Bl_Stable, result);
                break;
            case 0:    //稳定体重 -- 只有重量
                device.postStartMeasure(false);
                result = new ScaleBean((Float) msg.obj, false, null);
                device.notifyValue(ValueType.Value_Bl_Stable, result);
                break;
            case 3: //计算上限
                device.postStartMeasure(false);
                device.notifyError(ErrorType.Error_Bl_Scale_Calculate_Upper);
                break;
            case 4: //计算下限
                device.postStartMeasure(false);
                device.notifyError(ErrorType.Error_Bl_Scale_Calculate_Lower);
                break;
            default:
                break;
        }
    }
}
