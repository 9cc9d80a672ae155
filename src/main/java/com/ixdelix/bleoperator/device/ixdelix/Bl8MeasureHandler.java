/*
 * Turns the message codes posted by Bl8ScaleMeasure into value and error callbacks on that owner.
 * It runs on the looper of the thread that builds it, because the default Handler constructor is
 * called implicitly. Most codes map straight to a ValueType or ErrorType. Codes one, five, six and
 * ten also drive the progress timer or start a body calculation in the protocol engine.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import android.os.Handler;
import android.os.Message;

import com.ixdelix.bleoperator.device.beans.Bl8OriginBean;
import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.device.enums.ValueType;
import com.ixdelix.bleoperator.jni.BlProtocalManager;

class Bl8MeasureHandler extends Handler {
    final Bl8ScaleMeasure owner;
    Bl8MeasureHandler(Bl8ScaleMeasure owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.notifyValue(ValueType.Value_Bl8_Instable_Weight, msg.obj);
                break;
            case 1:
                owner.notifyValue(ValueType.Value_Bl8_Stable_Weight, msg.obj);
                // A stable weight restarts the resistance progress at zero. The reset value is
                // reported first, then the 700 ms timer is started.
                owner.sendMessage(9, owner.setProgress(0));
                owner.startProgress(true);
                break;
            case 4:
                owner.notifyError(ErrorType.Error_Bl8_Scale_OverWeight);
                break;
            case 5://receive come from 8Res
                Bl8OriginBean oribean = (Bl8OriginBean) msg.obj;
                owner.notifyValue(ValueType.Value_Bl8_Scale_Origin, oribean);//mark origin value
                // The eight-electrode data is reported as it is, then sent with the user info
                // stored by setUserInfo2 for the eight-electrode calculation.
                owner.bl8calculate(owner.userInfo.sex, (short) owner.userInfo.stature, (short) owner.userInfo.age, oribean);
                break;
            case 6:
                // A resistance error stops the progress timer before the error is reported.
                owner.startProgress(false);
                owner.notifyError(ErrorType.Error_Bl8_Scale_Res);
                break;
            case 7:
                owner.notifyValue(ValueType.Value_Bl8_Eight_Res_Result, msg.obj);
                break;
            case 8:
                owner.notifyError(ErrorType.Error_Bl8_Scale_Eight_Res_Calculate);
                break;
            case 9:
                owner.notifyValue(ValueType.Value_Bl8_Res_progress, msg.obj);
                break;
            case 10://receive come from 4Res
                Bl8OriginBean oriBean4 = (Bl8OriginBean) msg.obj;
                owner.notifyValue(ValueType.Value_Bl8_Scale_Origin, oriBean4);
                // Four-electrode data goes to a different engine call. That call takes the weight
                // and the value from getHz50().getZbl() instead of the whole bean, and sex 1 is
                // passed as true.
                BlProtocalManager.getInstance().bl8calculateDataWhen4Res(owner.userInfo.sex == 1, (short) owner.userInfo.stature, (short) owner.userInfo.age,oriBean4.getWeight(),oriBean4.getHz50().getZbl());//计算4极接口
                break;
            case 11://result come from 4Res.json
                owner.notifyValue(ValueType.Value_Bl8_Four_Res_Result, msg.obj);
                break;
            case 12://receive come from 4Res
                owner.notifyError(ErrorType.Error_Bl8_Scale_Four_Res_Calculate_Upper);
                break;
            case 13://receive come from 4Res
                owner.notifyError(ErrorType.Error_Bl8_Scale_Four_Res_Calculate_Lower);
                break;
            case 14:
                owner.notifyError(ErrorType.Error_UserInfo);
                break;
        }
    }
}
